// Stand-in for retrofit2.ad, the maker's renamed retrofit2.Callback (the callback that ab.a takes).
package retrofit2;

public interface ad<T> extends Callback<T> {
}
