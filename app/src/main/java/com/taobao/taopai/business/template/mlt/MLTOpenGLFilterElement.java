/*
 * OpenGL filter tagged "gl-filter" with a named Property; it has no getter of its own, so the name
 * is reachable only through the public property field.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTOpenGLFilterElement.TYPE)
public class MLTOpenGLFilterElement extends MLTFilter {
    public static final String TYPE = "gl-filter";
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
        return new MLTOpenGLFilterElement.Property();
    }
}
