// Stand-in for retrofit2.y, the maker's renamed retrofit2.Callback (the callback that w.a takes).
package retrofit2;

public interface y<T> extends Callback<T> {
}
