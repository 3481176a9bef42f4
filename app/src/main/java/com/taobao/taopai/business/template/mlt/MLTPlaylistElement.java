/*
 * Producer tagged "playlist" that holds child producers in array order; list defaults to an empty
 * array, so visitors can iterate it without null checks.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTPlaylistElement.TYPE)
@Keep
public class MLTPlaylistElement extends MLTProducer {
    public static final String TYPE = "playlist";

    @NonNull
    public MLTProducer[] list = MLTProducer.EMPTY_ARRAY;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
