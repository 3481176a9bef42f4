/*
 * Contract for supplying a template's content as a string from its FlutterTemplateInfo.
 */
package com.alibaba.android.mist.mist_flutter_core.provider;

import android.support.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;

/**
 * 用于根据模板信息提供模板内容
 */
public interface IFlutterTemplateContentProvider {
    String provide(@NonNull FlutterTemplateInfo templateInfo);
}
