/*
 * Keeps a lookup of converters by name, with a replaceable default used whenever a name is empty
 * or has no registered converter; "standard" is registered when the manager is created.
 */
package com.taobao.android.searchbaseframe.datasource.converter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ConverterManager {
    @NonNull
    private Map<String,AbsConverter> mConverters = new HashMap<>();
    @NonNull
    private AbsConverter sDefault = new StandardConverter();

    public ConverterManager(){
        mConverters.put(StandardConverter.CONVERTER_NAME,new StandardConverter());
    }

    @NonNull
    public AbsConverter getConverter(String converterName){
        if(TextUtils.isEmpty(converterName)){
            return sDefault;
        }
        AbsConverter converter = mConverters.get(converterName);
        // An empty, null or unknown name yields the default: getConverter("x") with only
        // "standard" registered returns sDefault.
        return converter==null? sDefault:converter;
    }

    public void setDefault(@NonNull AbsConverter converter){
        this.sDefault = converter;
    }

    public void setConverter(String converterName,AbsConverter converter){
        mConverters.put(converterName,converter);
    }
}
