package me.ele.android.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The call adapter factory that every client adds after the caller's own: a service method that
 * returns {@code Call2<T>} gets the call itself, with {@code T} as the response type.
 */
public final class DefaultCallAdapterFactory extends CallAdapter.CallAdapterFactory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations) {
        if (getRawType(returnType) != Call2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call2<Foo> or Call2<? extends Foo>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call2<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call2<?> adapt(Call2<Object> call) {
                return call;
            }
        };
    }
}
