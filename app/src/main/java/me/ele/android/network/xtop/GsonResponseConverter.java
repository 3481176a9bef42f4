/*
 * Converts an HTTP response body into an XtopResponse with one shared Gson instance. The result
 * type comes from an explicit Type or from a listener's generic interface. Any exception while
 * parsing becomes an error XtopResponse carrying the status, headers, exception message and raw
 * body.
 */
package me.ele.android.network.xtop;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.util.StringUtils2;

public class GsonResponseConverter<T> implements Converter2<Response2, XtopResponse<T>> {
    private static Gson gson;
    private final Type[] typeArguments;

    public GsonResponseConverter(XtopListener<T> listener) {
        // Reads the first interface declared by the listener's own class, so that class must
        // directly implement XtopListener<Foo> to yield Foo. A class with no declared interfaces
        // throws ArrayIndexOutOfBoundsException here.
        this(listener.getClass().getGenericInterfaces()[0]);
    }

    public GsonResponseConverter(Type responseBodyType) {
        if (responseBodyType instanceof ParameterizedType) {
            this.typeArguments = ((ParameterizedType) responseBodyType).getActualTypeArguments();
        } else {
            this.typeArguments = new Type[]{responseBodyType};
        }
    }

    @Nullable
    @Override
    public XtopResponse<T> convert(Response2 value) {
        // Built outside the try, so an argument count that doesn't match XtopResponse's single
        // type parameter throws to the caller and is not turned into an error response.
        TypeToken<?> responseType = TypeToken.getParameterized(XtopResponse.class, this.typeArguments);
        try {
            return (XtopResponse<T>) getGson().fromJson(value.getBody(), responseType.getType());
        } catch (Throwable e) {
            XtopResponse<T> xtopResponse = new XtopResponse<T>();
            xtopResponse.setHttpCode(value.getCode());
            String respDesc = e.getMessage();

            if (StringUtils2.isNotBlank(respDesc)) {
                xtopResponse.setBytes(respDesc.getBytes());
            }
            if (value.getHeaderFields() != null) {
                xtopResponse.setHeaderFields(value.getHeaderFields());
            }

            xtopResponse.setResult(null);
            xtopResponse.setCode(value.getCode());

            XtopResponse.XtopError xtopError = new XtopResponse.XtopError();
            xtopError.setCode(String.valueOf(value.getCode()));
            xtopError.setMessage(respDesc);
            xtopError.setDetail(value.getBody());
            xtopResponse.setError(xtopError);
            return xtopResponse;
        }
    }

    /**
     * Lazily creates a default Gson shared by every converter. The check is unsynchronized, so
     * concurrent first calls may each build one.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
