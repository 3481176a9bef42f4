// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnPostCollectBatch).
package com.taobao.android.muise_annotations;

/** The method that runs after a batch of attribute changes was collected. */
public @interface OnPostCollectBatch {
}
