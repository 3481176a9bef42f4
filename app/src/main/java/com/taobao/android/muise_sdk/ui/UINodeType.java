/*
 * Kinds a UI node can be: view, drawable, layout, or none.
 */
package com.taobao.android.muise_sdk.ui;

import com.android.alibaba.ip.runtime.IpChange;

public enum UINodeType {
    VIEW,
    DRAWABLE,
    LAYOUT,
    NONE;

    public static transient volatile IpChange $ipChange;
}
