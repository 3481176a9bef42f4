// Stand-in for the Weex engine's node factory type (com.taobao.android.weex_framework.ui.UINodeCreator), written from its callers.
package com.taobao.android.weex_framework.ui;

import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;

/**
 * Makes the node of one element type for an instance, with the node's ref as its id.
 */
public interface UINodeCreator<T> {

    T create(MUSDKInstance instance, int ref, @Nullable MUSProps styles, @Nullable MUSProps attrs);
}
