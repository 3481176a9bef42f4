// Stand-in for the sign-in SDK's cookie (com.taobao.login4android.session.cookies.LoginCookie).
package com.taobao.login4android.session.cookies;

/** One session cookie; {@link #toString()} gives its Set-Cookie form. */
public class LoginCookie {
    public String name;
    public String value;
    public String domain;
    public String path;
    public long expires = -1;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('=').append(value == null ? "" : value);
        if (domain != null) {
            sb.append("; Domain=").append(domain);
        }
        if (path != null) {
            sb.append("; Path=").append(path);
        }
        if (expires >= 0) {
            sb.append("; Expires=").append(LoginCookieUtils.formatDate(expires));
        }
        return sb.toString();
    }
}
