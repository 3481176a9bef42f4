/*
 * Turns an HTTP response body into an XtopResponse with FastJSON, binding its generic result to
 * the type given at construction. When parsing throws, it instead returns an error XtopResponse
 * built from the status code, headers, exception message and raw body.
 */
package me.ele.android.network.xtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.util.StringUtils2;

public class FastJsonResponseConverter<T> implements Converter2<Response2, XtopResponse<T>> {
    /**
     * Fills XtopResponse's T: List<Order> gives [Order], and a plain Order class also gives
     * [Order] through the else branch.
     */
    private final Type[] typeArguments;

    public FastJsonResponseConverter(Type responseBodyType) {
        if (responseBodyType instanceof ParameterizedType) {
            this.typeArguments = ((ParameterizedType) responseBodyType).getActualTypeArguments();
        } else {
            this.typeArguments = new Type[]{responseBodyType};
        }
    }

    @Nullable
    @Override
    public XtopResponse<T> convert(Response2 value) {
        try {
            final String content = value.getBody();
            // The anonymous subclass with explicit arguments makes FastJSON put typeArguments in
            // place of T, so erasure does not lose the result type.
            TypeReference<XtopResponse<T>> responseType = new TypeReference<XtopResponse<T>>(typeArguments) {
            };
            return JSON.parseObject(content, responseType, Feature.DisableCircularReferenceDetect);
        } catch (Throwable e) {
            // Any failure yields a non-null error response. For a 502, httpCode and code hold 502,
            // the error code is "502", the message is the exception text and the detail is the raw
            // body.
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
}
