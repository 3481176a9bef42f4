// Stand-in for retrofit2.o, the maker's API error handed to ApiErrorHandler (e.g. an invalid token);
// a() is the server's message.
package retrofit2;

public class o extends Exception {

    public o(String message) {
        super(message);
    }

    public String a() {
        return getMessage();
    }
}
