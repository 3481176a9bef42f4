/*
 * Holds one cookie's attributes in public fields so it can be written with Java serialization.
 * toString renders them as a Set-Cookie-style header value. Name, value, domain and path always
 * appear, and the optional attributes appear only when set. For example, name "a", value "b",
 * domain "x", path "/", secure true, and expires and maxAge both 0 give "a=b; Domain=x; Path=/;
 * Secure".
 */
package me.ele.havana.cookies;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Date;

import okhttp3.internal.http.HttpDate;

public class SerializableCookie implements Serializable {

    private static transient IpChange $ipChange;

    public String name;

    public String value;

    /**
     * Epoch time in milliseconds, as passed to new Date; zero or a negative value leaves Expires
     * out.
     */
    public long expires;

    public String domain;

    public boolean secure;

    public boolean httpOnly;

    public String path;

    /**
     * A value of zero or less leaves Max-Age out.
     */
    public long maxAge;

    @Override
    public String toString() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68005")) {
            return (String) $ipChange.ipc$dispatch("68005", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name).append("=").append(value).append("; ");
        sb.append("Domain=").append(domain);
        if (expires > 0) {
            try {
                // HttpDate.format renders the timestamp as an HTTP date string; if it throws, the
                // stack trace is printed and the method continues.
                sb.append("; ").append("Expires=").append(HttpDate.format(new Date(expires)));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        sb.append("; ").append("Path=").append(path);
        if (secure) {
            sb.append("; ").append("Secure");
        }
        if (httpOnly) {
            sb.append("; ").append("HttpOnly");
        }
        if (maxAge > 0) {
            try {
                sb.append("; ").append("Max-Age=").append(maxAge);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return sb.toString();
    }

}
