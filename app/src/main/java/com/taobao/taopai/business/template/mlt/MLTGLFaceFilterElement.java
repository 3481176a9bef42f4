/*
 * Filter tagged "face-striker-filter" whose Property carries a name. getResourceId returns that
 * name as the resource id, or null when no property is set, and accept routes to the visitor
 * overload for this class.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTGLFaceFilterElement.TYPE)
public class MLTGLFaceFilterElement extends MLTFilter {
    public static final String TYPE = "face-striker-filter";
    public Property property;

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected MLTFilter.Property newProperty() {
        return new MLTGLFaceFilterElement.Property();
    }

    public String getResourceId() {
        return property != null ? property.name : null;
    }
}
