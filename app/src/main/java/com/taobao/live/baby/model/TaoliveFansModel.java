/*
 * One stats entry: an icon and its display text.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveFansModel implements INetDataObject {
    public String icon;
    public String text;
}
