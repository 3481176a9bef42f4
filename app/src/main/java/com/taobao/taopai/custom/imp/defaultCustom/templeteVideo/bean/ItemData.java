/*
 * Holder pairing a title, a video URL and a cover image URL with an integer id.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.bean;

public class ItemData {
    public String title;
    public String videoUrl;
    public String coverImageUrl;
    public int tmpId;
}
