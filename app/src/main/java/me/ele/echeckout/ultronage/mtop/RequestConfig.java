/*
 * Immutable bundle of the API name, version and the two request flags that CreateOrderRequest and
 * MtopRequest2 copy in their constructors.
 */
package me.ele.echeckout.ultronage.mtop;

public class RequestConfig {
    public final String apiName;
    public final String version;
    public final boolean needEcode;
    public final boolean needSession;

    /**
     * Shorthand that sets both needEcode and needSession to true.
     */
    public RequestConfig(String apiName, String version) {
        this(apiName, version, true, true);
    }

    public RequestConfig(String apiName, String version, boolean needEcode, boolean needSession) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        this.needSession = needSession;
    }
}
