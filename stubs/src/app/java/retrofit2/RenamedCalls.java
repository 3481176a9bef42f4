// Part of the retrofit2 stand-ins: the CallAdapter.Factory that gives a service method its renamed
// call type (ab, w, g, bl) around Retrofit's own Call, so each request is still sent by OkHttp.
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class RenamedCalls extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(returnType);
        if (raw != ab.class && raw != w.class && raw != g.class && raw != bl.class) {
            return null;
        }
        final Type body = returnType instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return body;
            }

            @Override
            public Object adapt(Call<Object> call) {
                if (raw == w.class) return new w<>(call);
                if (raw == g.class) return new g<>(call);
                if (raw == bl.class) return new bl<>(call);
                return new ab<>(call);
            }
        };
    }
}
