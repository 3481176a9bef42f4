// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnBindInstance).
package com.taobao.android.muise_annotations;

/** The method that runs when a node is bound to its instance. */
public @interface OnBindInstance {
}
