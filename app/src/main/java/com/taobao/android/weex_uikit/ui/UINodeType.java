package com.taobao.android.weex_uikit.ui;

/**
 * Node kinds, as the program's own com.taobao.android.muise_sdk.ui.UINodeType declares them: a
 * node mounts a view, draws a drawable, or only lays out its children.
 */
public enum UINodeType {
    VIEW,
    DRAWABLE,
    LAYOUT,
    NONE
}
