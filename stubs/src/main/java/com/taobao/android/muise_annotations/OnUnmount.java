// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnUnmount).
package com.taobao.android.muise_annotations;

/** The method that unbinds a node from its mounted content. */
public @interface OnUnmount {
}
