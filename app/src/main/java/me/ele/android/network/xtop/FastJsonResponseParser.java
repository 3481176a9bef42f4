/*
 * Turns an Xtop HTTP response body into a typed XtopResponse with fastjson, and never throws from
 * parsing. The type given at construction fixes the generic arguments that replace T in
 * XtopResponse<T>. Any failure while parsing is caught and turned into a failure XtopResponse
 * built from the HTTP status, the exception message and the raw body.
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

/**
 * Xtop 返回解析类
 */
public class FastJsonResponseParser<T> implements Converter2<Response2, XtopResponse<T>> {

    /**
     * The types that replace the type variables of XtopResponse, in order; this is fixed once in
     * the constructor and reused for every response.
     */
    private final Type[] typeArguments;

    public FastJsonResponseParser(Type type) {
        // A parameterized type gives its actual arguments: XtopCallback<Foo> gives {Foo}. Any
        // other type is used as the single argument: Foo.class gives {Foo}, so the body parses as
        // XtopResponse<Foo>.
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            typeArguments = parameterizedType.getActualTypeArguments();
        } else {
            typeArguments = new Type[]{type};
        }
    }

    /**
     * xtop 返回数据解析
     *
     * @param response,the rest response resource
     * @return XtopResponse<T>.
     */
    @Nullable
    @Override
    public XtopResponse<T> convert(Response2 response) {
        try {
            // The anonymous TypeReference, built with typeArguments, swaps T for the concrete
            // types so that fastjson builds nested results of the right class. The feature flag
            // turns off fastjson's circular-reference handling for this parse.
            XtopResponse<T> result = JSON.parseObject(response.getBody(), new TypeReference<XtopResponse<T>>(typeArguments) {
            }, Feature.DisableCircularReferenceDetect);
            return result;
        } catch (Throwable ex) {
            // Builds the failure result: HTTP status as both httpCode and code, exception message
            // as bytes and error message, raw body as error detail, and no result.
            XtopResponse<T> parseResult = new XtopResponse<>();
            parseResult.setHttpCode(response.getCode());
            String error = ex.getMessage();
            if (StringUtils2.isNotBlank(error)) {
                parseResult.setBytes(error.getBytes());
            }

            if (response.getHeaderFields() != null) {
                parseResult.setHeaderFields(response.getHeaderFields());
            }

            parseResult.setResult(null);
            parseResult.setCode(response.getCode());
            XtopResponse.Error err = new XtopResponse.Error();
            err.setCode(String.valueOf(response.getCode()));
            err.setMessage(error);
            err.setDetail(response.getBody());
            parseResult.setError(err);
            return parseResult;
        }
    }

}
