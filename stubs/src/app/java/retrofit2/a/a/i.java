// Stand-in for retrofit2.a.a.i, the maker's renamed RxJava 1 call adapter factory
// (retrofit2.adapter.rxjava.RxJavaCallAdapterFactory): a service method that returns
// rx.Observable<T> runs its Call when subscribed and emits the body, or HttpException on an
// unsuccessful response.
package retrofit2.a.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;

public final class i extends CallAdapter.Factory {

    /** create() */
    public static i a() {
        return new i();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Observable return type gives null here so that another factory is tried, unlike
        // Retrofit's RxJava 1 factory, which throws.
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return body;
            }

            @Override
            public Observable<Object> adapt(final Call<Object> call) {
                // In this stub, unsubscribing does not cancel the call, unlike Retrofit's RxJava 1
                // factory, which cancels it.
                return Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Response<Object> response = call.clone().execute();
                        if (!response.isSuccessful()) {
                            throw new HttpException(response);
                        }
                        return response.body();
                    }
                });
            }
        };
    }
}
