/*
 * Stand-in for the maker's network client SDK's network-layer ErrorConstant: the negative status codes of exchanges that got no answer.
 */
package anet.channel.util;

public final class ErrorConstant {

    public static final int ERROR_UNKNOWN = -100;
    public static final int ERROR_NO_NETWORK = -200;
    public static final int ERROR_CONN_TIME_OUT = -400;
    public static final int ERROR_IO_EXCEPTION = -404;

    private ErrorConstant() {
    }

    public static String getErrMsg(int code) {
        switch (code) {
            case ERROR_NO_NETWORK:
                return "no network";
            case ERROR_CONN_TIME_OUT:
                return "connection timed out";
            case ERROR_IO_EXCEPTION:
                return "I/O error";
            case ERROR_UNKNOWN:
                return "unknown error";
            default:
                return code < 0 ? "network error" : "";
        }
    }
}
