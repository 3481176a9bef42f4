package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.Map;

/** A group of system-info fields: the names it answers, and their values put into a map. */
public interface FieldGroup {
    List<String> getFieldNames();

    void onCreate(Context context);

    void putFieldValues(Context context, App app, Map<String, Object> map);

    void onRelease(Context context);
}
