// Stand-in for retrofit2.ai, the maker's renamed retrofit2.Response (what ab.a() returns).
package retrofit2;

public class ai<T> {

    final Response<T> response;

    public ai(Response<T> response) {
        this.response = response;
    }

    /** isSuccessful() */
    public boolean e() {
        return response.isSuccessful();
    }

    /** body() */
    public T f() {
        return response.body();
    }
}
