/*
 * Supplies a NativeTemplateModel for a parsed template description, sized by screen and item
 * width, and is given the refresher set through init.
 */
package com.alibaba.android.mist.mist_flutter_core.ext;

import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;
import com.lorrezo.dynamic.mistx.NativeTemplateModel;

public interface INativeTemplateModelProvider {
    NativeTemplateModel provide(@NonNull FlutterTemplateInfo templateInfo, long screenWidth, long itemWidth, IMistItemRefresher itemRefresher);
}
