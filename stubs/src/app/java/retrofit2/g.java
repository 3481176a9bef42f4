// Stand-in for retrofit2.g, the maker's renamed retrofit2.Call as the WeChat service returns it. It holds
// the real Call; no caller sends it yet.
package retrofit2;

public class g<T> {

    final Call<T> call;

    public g(Call<T> call) {
        this.call = call;
    }
}
