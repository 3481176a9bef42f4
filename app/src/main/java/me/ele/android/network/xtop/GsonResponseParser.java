/*
 * Turns an Xtop HTTP response body into a typed XtopResponse with Gson. The target type is fixed
 * when the parser is built, either directly or from the generic declaration of a callback's class.
 * Every convert call rebuilds the full XtopResponse<...> type and parses with one Gson instance
 * that is created on first use and then shared. When parsing throws, it returns a failure
 * XtopResponse made from the HTTP status, the exception message and the raw body instead.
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

/**
 * Get response parse parameter type using gson
 */
public class GsonResponseParser<T> implements Converter2<Response2, XtopResponse<T>> {

    /**
     * Type arguments for XtopResponse, in declaration order, set once by the constructor.
     */
    private final Type[] typeArguments;
    /**
     * Shared by all parser instances and created lazily by getGson.
     */
    private static Gson gson;

    public GsonResponseParser(XtopCallback<T> remoteCallback) {
        // Reads the first generic interface declared by the callback's concrete class, so its type
        // arguments become the parse target; for a class implementing XtopCallback<Foo>, the body
        // parses as XtopResponse<Foo>.
        this(remoteCallback.getClass().getGenericInterfaces()[0]);
    }

    public GsonResponseParser(Type type) {
        // XtopCallback<Foo> yields {Foo}, and a plain Foo.class yields {Foo}.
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
        // Rebuilds the parameterized type XtopResponse<typeArguments...> on each call, since Gson
        // needs the full generic type to deserialize nested results.
        TypeToken<?> type = TypeToken.getParameterized(XtopResponse.class, typeArguments);
        try {
            XtopResponse<T> result = getGson().fromJson(response.getBody(), type.getType());
            return result;
        } catch (Throwable ex) {
            // Any Throwable from parsing ends here. The caller gets a response with no result,
            // code and httpCode set to the HTTP status, and an Error whose detail holds the
            // unparsed body.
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

    /**
     * Creates the Gson instance on first call and returns that same instance afterwards.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

}
