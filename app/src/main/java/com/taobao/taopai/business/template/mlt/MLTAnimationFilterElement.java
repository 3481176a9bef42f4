/*
 * Describes an animation filter in a template, tagged "animation-filter" for fastjson's type-based
 * decoding. The animation's name and its free-form parameters live in a nested Property and are
 * read back through getters that return null when no property is set. The element dispatches
 * itself to a filter visitor.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.Map;

@JSONType(typeName = MLTAnimationFilterElement.TYPE)
@Keep
public class MLTAnimationFilterElement extends MLTFilter<MLTAnimationFilterElement.Property> {
    public static final String TYPE = "animation-filter";
    /**
     * Shared zero-length array for returning an empty result without allocating.
     */
    public static final MLTAnimationFilterElement[] EMPTY_ARRAY = new MLTAnimationFilterElement[0];

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
        public Map<String, Object> params;
    }

    @Nullable
    public String getAnimationID() {
        return property != null ? property.name : null;
    }

    @Nullable
    public Map<String, Object> getParameters() {
        return property != null ? property.params : null;
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected MLTAnimationFilterElement.Property newProperty() {
        return new MLTAnimationFilterElement.Property();
    }
}
