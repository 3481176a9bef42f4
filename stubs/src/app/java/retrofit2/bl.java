// Stand-in for retrofit2.bl, the maker's renamed retrofit2.Call as the 001_me batch and search services
// return it. It wraps a real Call, so enqueue goes out through OkHttp.
package retrofit2;

public class bl<T> {

    final Call<T> call;

    public bl(Call<T> call) {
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
}
