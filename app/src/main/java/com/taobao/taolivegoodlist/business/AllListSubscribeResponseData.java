package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The data of a product subscribe answer; the callers read only whether it came. */
public class AllListSubscribeResponseData implements INetDataObject {
}
