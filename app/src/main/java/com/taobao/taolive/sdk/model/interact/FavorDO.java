package com.taobao.taolive.sdk.model.interact;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The data of a like request's answer; the callers read only the counts they sent. */
public class FavorDO implements INetDataObject {
}
