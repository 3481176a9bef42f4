package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.Map;

/**
 * Body of a text comment message (type 10105): the text and its extra parameters.
 */
public class TextMessage implements INetDataObject {
    public String message;
    public Map<String, String> params;
}
