// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnNodeCreate).
package com.taobao.android.muise_annotations;

/** The method that runs when a node is created. */
public @interface OnNodeCreate {
}
