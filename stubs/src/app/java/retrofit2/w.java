// Stand-in for retrofit2.w, the maker's renamed retrofit2.Call in the 001_me version. It wraps a real
// Call, so enqueue goes out through OkHttp.
package retrofit2;

public class w<T> {

    final Call<T> call;

    public w(Call<T> call) {
        this.call = call;
    }

    /** enqueue(callback) */
    public void a(final y<T> callback) {
        call.enqueue(ab.recording(callback));
    }

    /** cancel() */
    public void c() {
        call.cancel();
    }

    /** isCanceled() */
    public boolean d() {
        return call.isCanceled();
    }
}
