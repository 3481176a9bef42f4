// Stand-in for fastjson's com.alibaba.fastjson.TypeReference (the maker's JSON library); the work is done by Gson.
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type through an anonymous subclass: new TypeReference&lt;List&lt;Foo&gt;&gt;() {}. */
public class TypeReference<T> {

    protected final Type type;

    protected TypeReference() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            throw new JSONException("TypeReference needs a type argument");
        }
        this.type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
