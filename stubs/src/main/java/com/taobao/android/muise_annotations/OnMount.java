// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnMount).
package com.taobao.android.muise_annotations;

/** The method that binds a node to its mounted content. */
public @interface OnMount {
}
