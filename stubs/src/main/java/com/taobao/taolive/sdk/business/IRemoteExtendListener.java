// Stand-in for the live SDK's request progress callback (com.taobao.taolive.sdk.business.IRemoteExtendListener).
package com.taobao.taolive.sdk.business;

/** Told when the answer of a room-detail request starts to be parsed. */
public interface IRemoteExtendListener {

    void dataParseBegin(long timeStart);
}
