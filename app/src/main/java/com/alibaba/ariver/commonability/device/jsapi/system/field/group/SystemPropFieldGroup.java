package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Field group of static system info fields: api level, brand, system version,
 * platform and model.
 */
public class SystemPropFieldGroup extends StaticFieldGroup {

    /**
     * The name of the "apiLevel" field
     */
    private static final String API_LEVEL = "apiLevel";
    
    /**
     * The name of the "brand" field
     */
    private static final String BRAND = "brand";

    /**
     * The name of the "system" field
     */
    private static final String SYSTEM = "system";
    
    /**
     * The name of the "platform" field
     */
    private static final String PLATFORM = "platform";
    
    /**
     * The name of the "model" field
     */
    private static final String MODEL = "model";
    
    @Override
    public List<String> getFieldNames() {
        // Each of these five names must have a matching key written in putStaticValues; the
        // capacity is the field count.
        List<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add(API_LEVEL);
        fieldNames.add(BRAND);
        fieldNames.add(SYSTEM);
        fieldNames.add(PLATFORM);
        fieldNames.add(MODEL);
        return fieldNames;
    }
    
    @Override
    protected void putStaticValues(Context context, App app, Map<String, Object> result) {
        // apiLevel is an integer, while system is the release string.
        result.put(API_LEVEL, Build.VERSION.SDK_INT);
        result.put(BRAND, Build.BRAND);
        result.put(SYSTEM, Build.VERSION.RELEASE);
        // The model is never Build.MODEL alone: the manufacturer "acme" and model "X1" give "acme
        // X1".
        result.put(MODEL, Build.MANUFACTURER + " " + Build.MODEL);
        // Platform is a fixed constant, not read from the device.
        result.put(PLATFORM, "Android");
    }
    
}
