package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The short video cut from a live for one slice. */
public class SimpleSubVideoDO implements INetDataObject {
}
