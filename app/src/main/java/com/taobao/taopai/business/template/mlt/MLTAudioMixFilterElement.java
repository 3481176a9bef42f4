/*
 * Marks an audio-mix filter under the JSON type tag "audio-mix"; its Property adds nothing to the
 * base track field, and visiting dispatches to the visitor's overload for this class.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTAudioMixFilterElement.TYPE)
public class MLTAudioMixFilterElement extends MLTFilter<MLTAudioMixFilterElement.Property> {
    public static final String TYPE = "audio-mix";

    public static class Property extends MLTFilter.Property {
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected MLTAudioMixFilterElement.Property newProperty() {
        return null;
    }
}
