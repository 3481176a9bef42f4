/*
 * Holds one cookie's attributes as a serializable record and renders them as a Set-Cookie style
 * string, always writing name, value, Domain and Path, and adding Expires, Secure, HttpOnly and
 * Max-Age only when set.
 */
package me.ele.havana.cookies;

import java.io.Serializable;
import java.util.Date;

import okhttp3.internal.http.HttpDate;

public class StoredCookie implements Serializable {

    public long expires;

    public long maxAge;

    public String value;

    public String domain;

    public String path;

    public String name;

    public boolean httpOnly;

    public boolean secure;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("=");
        sb.append(value);
        sb.append("; ");
        sb.append("Domain=");
        sb.append(domain);
        // Expires is treated as epoch milliseconds and formatted as an HTTP date; zero or negative
        // means no Expires attribute, and a formatting error is only printed.
        if (expires > 0) {
            try {
                sb.append("; ");
                sb.append("Expires=");
                sb.append(HttpDate.format(new Date(expires)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        sb.append("; ");
        sb.append("Path=");
        sb.append(path);
        if (secure) {
            sb.append("; ");
            sb.append("Secure");
        }
        if (httpOnly) {
            sb.append("; ");
            sb.append("HttpOnly");
        }
        // A maxAge of zero or below is left out, so a cookie with maxAge 0 renders with no Max-Age
        // attribute.
        if (maxAge > 0) {
            try {
                sb.append("; ");
                sb.append("Max-Age=");
                sb.append(maxAge);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
