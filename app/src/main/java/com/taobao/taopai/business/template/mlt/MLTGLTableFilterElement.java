/*
 * Filter tagged "gl-table-filter" whose Property holds a name. getResourceId returns that name, or
 * null when the property is absent, and accept routes to the visitor overload for this class.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTGLTableFilterElement.TYPE)
public class MLTGLTableFilterElement extends MLTFilter {
    public static final String TYPE = "gl-table-filter";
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
    protected MLTGLTableFilterElement.Property newProperty() {
        return new MLTGLTableFilterElement.Property();
    }

    public String getResourceId(){
        return property!= null ? property.name : null;
    }
}
