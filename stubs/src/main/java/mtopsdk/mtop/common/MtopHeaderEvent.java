/*
 * Stand-in for the maker's network client SDK's MtopHeaderEvent: a response's status and headers.
 */
package mtopsdk.mtop.common;

import java.util.List;
import java.util.Map;

public class MtopHeaderEvent extends MtopEvent {

    private final int code;
    private final Map<String, List<String>> headers;

    public MtopHeaderEvent(int code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeader() {
        return headers;
    }
}
