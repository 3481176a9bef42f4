// Stand-in for retrofit2.an, the maker's per-key answer inside a batch result: the status code and
// body of one request of the batch, filled by Gson from the batch response.
package retrofit2;

public class an<T> {

    private int code;
    private T body;

    /** The request's status code. */
    public int a() {
        return code;
    }

    /** The request's body. */
    public T b() {
        return body;
    }
}
