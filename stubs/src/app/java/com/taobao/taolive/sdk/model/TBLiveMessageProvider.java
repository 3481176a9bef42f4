// Stand-in for the live SDK's message provider of replays and pre-lives (com.taobao.taolive.sdk.model.TBLiveMessageProvider).
package com.taobao.taolive.sdk.model;

/** The provider of a room that is not live now; it behaves as TBMessageProvider. */
public class TBLiveMessageProvider extends TBMessageProvider {

    public TBLiveMessageProvider(int type, String topic, String anchorSideKey, String accountId,
                                 boolean fetchCommentsUseLMSDK, boolean useMtop, boolean forceUseCdn,
                                 boolean isAnchor, boolean notLive, boolean anchor, boolean fetchCdnType,
                                 IMessageListener listener) {
        super(type, topic, anchorSideKey, fetchCommentsUseLMSDK, useMtop, forceUseCdn, isAnchor, listener);
    }

    /** Asks for the next comments of the replay; with no message server none come. */
    public void pullChatMessage() {
    }
}
