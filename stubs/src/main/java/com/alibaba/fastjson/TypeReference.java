// Stand-in for fastjson's com.alibaba.fastjson.TypeReference (the maker's JSON library); the work is done by Gson.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/** Captures a generic type through an anonymous subclass: new TypeReference&lt;List&lt;Foo&gt;&gt;() {}. */
public class TypeReference<T> {

    protected final Type type;

    protected TypeReference() {
        this.type = captured();
    }

    /**
     * The captured type with its type variables replaced, in order of appearance, by the given types:
     * new TypeReference&lt;Response&lt;T&gt;&gt;(dataType) {} reads as Response&lt;dataType&gt;.
     */
    protected TypeReference(Type... actualTypeArguments) {
        Type captured = captured();
        this.type = actualTypeArguments == null ? captured : replace(captured, actualTypeArguments, new int[1]);
    }

    private Type captured() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            throw new JSONException("TypeReference needs a type argument");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    private static Type replace(Type type, Type[] actual, int[] next) {
        if (type instanceof TypeVariable) {
            return next[0] < actual.length ? actual[next[0]++] : type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] args = pt.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = replace(args[i], actual, next);
            }
            return new ParameterizedTypeImpl(args, pt.getOwnerType(), pt.getRawType());
        }
        return type;
    }

    public Type getType() {
        return type;
    }
}
