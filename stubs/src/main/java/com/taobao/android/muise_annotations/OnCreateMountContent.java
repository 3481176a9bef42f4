// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnCreateMountContent).
package com.taobao.android.muise_annotations;

/** The method that creates a node's mounted view or drawable. */
public @interface OnCreateMountContent {
}
