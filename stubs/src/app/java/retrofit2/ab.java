// Stand-in for retrofit2.ab, the maker's renamed retrofit2.Call. It wraps a real Call, so execute and
// enqueue go out through OkHttp.
package retrofit2;

import java.io.IOException;

public class ab<T> {

    final Call<T> call;

    public ab(Call<T> call) {
        this.call = call;
    }

    /** enqueue(callback) */
    public void a(final ad<T> callback) {
        call.enqueue(recording(callback));
    }

    /** The same enqueue under its plain name, as the account and marketing versions call it. */
    public void enqueue(ad<T> callback) {
        a(callback);
    }

    /**
     * The same enqueue for the program's own callback: start, then success with the body of a
     * successful answer, else failure with the HTTP status (or the transport error).
     */
    public void enqueue(final me.ele.Callback2<T> callback) {
        callback.start();
        call.enqueue(recording(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    callback.failure(new me.ele.ApiError(response.code(), null, response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.failure(new me.ele.ApiError(t));
            }
        }));
    }

    /** execute() */
    public ai<T> a() throws IOException {
        Response<T> response = call.execute();
        ah.put(response);
        return new ai<>(response);
    }

    /** cancel() */
    public void c() {
        call.cancel();
    }

    /** isCanceled() */
    public boolean d() {
        return call.isCanceled();
    }

    /** Hands the answer on to callback after noting its request id for ah. */
    static <T> Callback<T> recording(final Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                ah.put(response);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        };
    }
}
