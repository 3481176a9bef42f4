// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.api;

/** What a share carries: text and an image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
