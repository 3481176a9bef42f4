// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

/**
 * A widget bound to one mod type, so that a list of header widgets can be matched to mods.
 */
public interface TypedWidget {
    String getItemType();
}
