/*
 * Keeps okhttp cookies in an in-memory set and mirrors them to SharedPreferences as hex-encoded
 * serialized strings. The constructor reads every stored entry back through
 * CookieSerializer.decode and feeds it to addCookie, so the set starts with the persistent cookies
 * from disk. saveCookie later parses a Set-Cookie value, adds it to the set and writes it under
 * cookieKey. CookieWrapper decides set membership, so a new cookie with the same name, domain,
 * path, secure and hostOnly replaces the old one. The public readers build header strings or
 * filtered lists from the set under one static lock, and clearCookies empties both the set and the
 * preferences.
 */
package me.ele.base.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    /**
     * When AndroidInstantRuntime.support accepts this handler, each method passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Static, so using it as the lock serializes the public methods across every instance of the
     * store, not just within one.
     */
    private static final Object[] EMPTY_ARGS = new Object[0];
    public static final String APP_DOMAIN = "shop.example";
    public static final String EMPTY = "";

    private final SharedPreferences prefs;
    /**
     * In-memory view of the cookies; identity comes from CookieWrapper.equals and hashCode, not
     * from Cookie itself.
     */
    private final Set<CookieWrapper> cookies;

    public PersistentCookieStore(SharedPreferences prefs) {
        this.cookies = new HashSet<CookieWrapper>();
        this.prefs = prefs;
        // Runs inside the constructor without taking the lock.
        loadCookies();
    }

    public PersistentCookieStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this(context.getSharedPreferences("CookiePersistenceV2", 0));
    }

    private void loadCookies() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[] {this});
            return;
        }

        // getStoredCookies has already dropped entries that failed to decode; addCookie then drops
        // those that are not persistent.
        final List<Cookie> cookies = getStoredCookies();
        for (Cookie cookie : cookies) {
            addCookie(cookie);
        }
    }

    private void addCookie(Cookie cookie) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[] {this, cookie});
            return;
        }

        // Session cookies are never kept in memory. The remove comes before the add because
        // HashSet.add leaves an existing equal element in place, so without it a refreshed value
        // or expiry would be ignored.
        if (cookie.persistent()) {
            final CookieWrapper wrapper = new CookieWrapper(cookie);
            cookies.remove(wrapper);
            cookies.add(wrapper);
        }
    }

    public List<Cookie> getStoredCookies() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (List<Cookie>) ipChange$.ipc$dispatch("", new Object[] {this});
        }

        // Reads straight from preferences, not from the in-memory set, and takes no lock; every
        // value is cast to String.
        final List<Cookie> cookies = new ArrayList<Cookie>(prefs.getAll().size());
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            final String encodedCookie = (String) entry.getValue();
            final Cookie cookie = new CookieSerializer().decode(encodedCookie);
            // decode returns null when deserialization fails; such entries are skipped here but
            // remain in preferences.
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public boolean hasValidCookies() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (Boolean) ipChange$.ipc$dispatch("", new Object[] {this});
        }

        // Returns true at the first unexpired cookie that passes both name checks and has either a
        // path other than "/" or a domain containing one of the two constants past index 1; any
        // Throwable is printed and the result is false.
        synchronized (EMPTY_ARGS) {
            try {
                for (CookieWrapper wrapper : cookies) {
                    final Cookie cookie = wrapper.getCookie();
                    // expiresAt is in epoch milliseconds, the same unit as
                    // System.currentTimeMillis.
                    if (cookie.expiresAt() < System.currentTimeMillis()) {
                        continue;
                    }

                    if (StringUtils2.isEmpty(cookie.name().trim())) {
                        continue;
                    }

                    if (!StringUtils2.equalsIgnoreNull(EMPTY, cookie.name().trim())) {
                        continue;
                    }

                    if (StringUtils2.isNotEmpty(cookie.path())) {
                        final String path = cookie.path().trim();
                        if (StringUtils2.isNotEmpty(path) && !StringUtils2.equalsIgnoreNull("/", path)) {
                            return true;
                        }
                    }

                    if (StringUtils2.isNotEmpty(cookie.domain())) {
                        final String domain = cookie.domain().trim();
                        if (StringUtils2.isNotEmpty(domain)) {
                            if (domain.indexOf(EMPTY) > 1) {
                                return true;
                            } else if (domain.indexOf(APP_DOMAIN) > 1) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return false;
        }
    }

    public List<Cookie> getValidCookies() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (List<Cookie>) ipChange$.ipc$dispatch("", new Object[] {this});
        }

        synchronized (EMPTY_ARGS) {
            try {
                // Keys on trimmed name plus trimmed domain and keeps only the latest expiry: two
                // "sid" cookies for one domain expiring at 1000 and 2000 leave just the 2000 one,
                // whatever the set's iteration order.
                final Map<String/*name|domain*/, Cookie> validMap = new HashMap<String, Cookie>();
                for (CookieWrapper wrapper : cookies) {
                    final Cookie cookie = wrapper.getCookie();
                    if (cookie.expiresAt() < System.currentTimeMillis()) {
                        continue;
                    }

                    if (StringUtils2.isEmpty(cookie.name().trim())) {
                        continue;
                    }

                    final String key = cookie.name().trim() + "|" + cookie.domain().trim();
                    if (!validMap.containsKey(key)) {
                        validMap.put(key, cookie);
                    } else {
                        if (validMap.get(key).expiresAt() < cookie.expiresAt()) {
                            validMap.put(key, cookie);
                        }
                    }
                }

                // Callers get null rather than an empty list when no cookie survives, and also
                // when any exception is thrown.
                if (CollectionUtils2.isMapEmpty(validMap)) {
                    return null;
                }

                final List<Cookie> cookies = new ArrayList<Cookie>(validMap.size());
                for (Cookie cookie : validMap.values()) {
                    String domain = cookie.domain().trim();
                    if (domain.indexOf(EMPTY) > -1) {
                        domain = EMPTY;
                    } else if (domain.indexOf(APP_DOMAIN) > -1) {
                        domain = EMPTY;
                    }
                    // Each result is rebuilt from the trimmed name and value, the possibly
                    // replaced domain and the same expiry only; path, secure, httpOnly and
                    // hostOnly take the builder's defaults.
                    cookies.add(new Cookie.Builder()
                            .name(cookie.name().trim())
                            .value(cookie.value().trim())
                            .domain(domain)
                            .expiresAt(cookie.expiresAt())
                            .build());
                }
                return cookies;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }
    }

    public String getCookieHeader(String url) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (String) ipChange$.ipc$dispatch("", new Object[] {this, url});
        }

        synchronized (EMPTY_ARGS) {
            try {
                final StringBuilder cookieHeader = new StringBuilder();

                // An unparsable url gives null here; the matches call below then throws, and the
                // catch returns EMPTY.
                final HttpUrl httpUrl = HttpUrl.parse(url);

                for (CookieWrapper wrapper : cookies) {
                    if (wrapper.getCookie().matches(httpUrl)) {
                        // Cookie.toString renders the Set-Cookie form, including attributes such
                        // as expires and path, not just name=value.
                        cookieHeader.append(wrapper.getCookie().toString());
                        cookieHeader.append("; ");
                    }
                }

                //Crop trailing ;
                if (cookieHeader.length() > 2) {
                    // A length above 2 means at least one cookie was appended, e.g. "a=1; "
                    // becomes "a=1"; with no match the empty string is returned.
                    cookieHeader.delete(cookieHeader.length() - 2, cookieHeader.length());
                }
                return cookieHeader.toString();
            } catch (Exception e) {
                return EMPTY;
            }
        }
    }

    public String buildCookieHeader(String url) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (String) ipChange$.ipc$dispatch("", new Object[] {this, url});
        }

        synchronized (EMPTY_ARGS) {
            try {
                // Unlike getCookieHeader, a null httpUrl does not throw here: the null checks make
                // every cookie fail to match, and the header comes out empty.
                final HttpUrl httpUrl = HttpUrl.parse(url);

                boolean hasInvalidCookies = false;
                final List<Cookie> validCookies = new ArrayList<Cookie>();
                for (CookieWrapper wrapper : cookies) {
                    // Expired cookies are never sent; an expired one that matches the URL and has
                    // the specific name and the value "shop" only sets hasInvalidCookies.
                    if (wrapper.getCookie().expiresAt() < System.currentTimeMillis()) {
                        if (httpUrl != null && wrapper.getCookie().matches(httpUrl)) {
                            if (EMPTY.equals(wrapper.getCookie().name().trim())
                                    && "shop".equals(wrapper.getCookie().value().trim())) {
                                hasInvalidCookies = true;
                            }
                        }
                        continue;
                    }

                    if (httpUrl != null && wrapper.getCookie().matches(httpUrl)) {
                        validCookies.add(wrapper.getCookie());
                    }
                }

                final StringBuilder cookieHeader = new StringBuilder();
                // Output is plain name=value pairs joined by "; ", e.g. a=1 and b=2 give "a=1;
                // b=2", in the HashSet's iteration order.
                if (!CollectionUtils2.isCollectionEmpty(validCookies)) {
                    for (Cookie cookie : validCookies) {
                        cookieHeader.append(cookie.name());
                        cookieHeader.append('=');
                        cookieHeader.append(cookie.value());
                        cookieHeader.append("; ");
                    }

                    //Crop trailing ;
                    cookieHeader.delete(cookieHeader.length() - 2, cookieHeader.length());
                } else if (hasInvalidCookies) {
                    // Written only when no unexpired cookie matched and a matching marker cookie
                    // had expired.
                    cookieHeader.append("empty=");
                }
                return cookieHeader.toString();
            } catch (Exception e) {
                return EMPTY;
            }
        }
    }

    public void saveCookie(String url, String cookieValue) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[] {this, url, cookieValue});
            return;
        }

        synchronized (EMPTY_ARGS) {
            // Cookie.parse returns null when the value cannot be parsed as a cookie for this url,
            // and then nothing is stored.
            final Cookie cookie = Cookie.parse(HttpUrl.parse(url), cookieValue);
            if (cookie == null) {
                return;
            }
            // addCookie keeps only persistent cookies in memory, but the preference write below
            // happens either way; a session cookie stored this way decodes without an expiry and
            // is dropped again at the next load.
            addCookie(cookie);

            //Save cookie into persistent store
            final SharedPreferences.Editor prefsWriter = prefs.edit();
            // cookieKey leaves out hostOnly, so two cookies the set tells apart only by hostOnly
            // share one preference entry and the later write wins.
            prefsWriter.putString(cookieKey(cookie), new CookieSerializer().encode(cookie));
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            prefsWriter.apply();
        }
    }

    public void clearCookies() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[] {this});
            return;
        }

        synchronized (EMPTY_ARGS) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
            // Clears the in-memory set as well as the stored copies, so later reads and headers
            // start empty.
            cookies.clear();
        }
    }

    private static String cookieKey(Cookie cookie) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (String) ipChange$.ipc$dispatch("", new Object[] {cookie});
        }

        return (cookie.secure() ? "https" : "http")
                + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * 对Cookie进行一层封装，按name、domain、path、secure、hostOnly实现equals和hashCode，
     * 用于在Collection中判断Cookie是否重复
     */
    public static class CookieWrapper {
        private static transient /* synthetic */ IpChange $ipChange;

        private Cookie cookie;

        /**
         * Wraps each cookie in input order; the list may hold entries that equals treats as the
         * same.
         */
        static List<CookieWrapper> wrapAll(Collection<Cookie> cookies) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (List<CookieWrapper>) ipChange$.ipc$dispatch("", new Object[] {cookies});
            }

            final List<CookieWrapper> wrappers = new ArrayList<CookieWrapper>(cookies.size());
            for (Cookie cookie : cookies) {
                wrappers.add(new CookieWrapper(cookie));
            }
            return wrappers;
        }

        CookieWrapper(Cookie cookie) {
            this.cookie = cookie;
        }

        Cookie getCookie() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (Cookie) ipChange$.ipc$dispatch("", new Object[] {this});
            }

            return cookie;
        }

        @Override
        public boolean equals(Object other) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (Boolean) ipChange$.ipc$dispatch("", new Object[] {this, other});
            }

            if (!(other instanceof CookieWrapper)) {
                return false;
            }
            CookieWrapper that = (CookieWrapper) other;
            // Value and expiry are ignored, which lets addCookie replace an older cookie of the
            // same identity; strings are compared with equals, so case matters.
            return that.cookie.name().equals(this.cookie.name())
                    && that.cookie.domain().equals(this.cookie.domain())
                    && that.cookie.path().equals(this.cookie.path())
                    && that.cookie.secure() == this.cookie.secure()
                    && that.cookie.hostOnly() == this.cookie.hostOnly();
        }

        @Override
        public int hashCode() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (Integer) ipChange$.ipc$dispatch("", new Object[] {this});
            }

            // Combines the same five fields as equals, so equal wrappers hash equally as HashSet
            // requires; a secure flag contributes 0 and a non-secure one 1.
            int hash = 17;
            hash = 31 * hash + cookie.name().hashCode();
            hash = 31 * hash + cookie.domain().hashCode();
            hash = 31 * hash + cookie.path().hashCode();
            hash = 31 * hash + (cookie.secure() ? 0 : 1);
            hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
            return hash;
        }
    }

    /**
     * {@link okhttp3.Cookie}不是在Java.io.Serializable中序列化。我们在这里将它保存在一个快速序列化协议中
     */
    public static class CookieSerializer implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;

        private static final long serialVersionUID = -8594045714036645534L;

        /**
         * Written in place of the expiry for non-persistent cookies; readObject then leaves the
         * expiry unset.
         */
        private static long NO_EXPIRY = -1L;

        /**
         * Transient, so default serialization skips it; the private writeObject and readObject
         * carry its fields instead.
         */
        private transient Cookie cookie;

        public String encode(Cookie cookie) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (String) ipChange$.ipc$dispatch("", new Object[] {this, cookie});
            }

            // The cookie is stored on this serializer before writeObject(this), which makes Java
            // serialization call the private writeObject below.
            this.cookie = cookie;
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            ObjectOutputStream outputStream = null;
            try {
                outputStream = new ObjectOutputStream(os);
                outputStream.writeObject(this);
            } catch (IOException e) {
                // An IOException while writing yields null instead of a hex string.
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return toHex(os.toByteArray());
        }

        private static String toHex(byte[] bytes) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (String) ipChange$.ipc$dispatch("", new Object[] {bytes});
            }

            // Each byte becomes two lowercase hex digits: -1 masks to 255 and gives "ff", and 10
            // gives "0a" thanks to the padding zero.
            final StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte element : bytes) {
                int v = element & 0xFF;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        }

        public Cookie decode(String encodedCookie) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (Cookie) ipChange$.ipc$dispatch("", new Object[] {this, encodedCookie});
            }

            // fromHex runs outside the try, so an odd-length string throws here instead of
            // producing null.
            final byte[] bytes = fromHex(encodedCookie);
            final ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            Cookie cookie = null;
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(is);
                // readObject on the stream rebuilds a CookieSerializer through its private
                // readObject; any failure, including an unexpected class, is printed and leaves
                // the result null.
                cookie = ((CookieSerializer) in.readObject()).cookie;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            return cookie;
        }

        private static byte[] fromHex(String hexString) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (byte[]) ipChange$.ipc$dispatch("", new Object[] {hexString});
            }

            final int len = hexString.length();
            // Two characters per byte, e.g. "0aff" decodes to {10, -1}.
            byte[] buffer = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                buffer[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
            }
            return buffer;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                ipChange$.ipc$dispatch("", new Object[] {this, out});
                return;
            }

            // This field order is the stored format; readObject must read the same types in the
            // same order or stored cookies stop decoding.
            out.writeObject(cookie.name());
            out.writeObject(cookie.value());
            out.writeLong(cookie.persistent() ? cookie.expiresAt() : NO_EXPIRY);
            out.writeObject(cookie.domain());
            out.writeObject(cookie.path());
            out.writeBoolean(cookie.secure());
            out.writeBoolean(cookie.httpOnly());
            out.writeBoolean(cookie.hostOnly());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                ipChange$.ipc$dispatch("", new Object[] {this, in});
                return;
            }

            final Cookie.Builder builder = new Cookie.Builder();
            builder.name((String) in.readObject());
            builder.value((String) in.readObject());
            long expiresAt = in.readLong();
            if (expiresAt != NO_EXPIRY) {
                builder.expiresAt(expiresAt);
            }
            final String domain = (String) in.readObject();
            // The domain is kept in a local because a host-only cookie needs it again after the
            // flags are read.
            builder.domain(domain);
            builder.path((String) in.readObject());
            if (in.readBoolean()) builder.secure();
            if (in.readBoolean()) builder.httpOnly();
            // hostOnlyDomain replaces the domain set above and marks the cookie host-only.
            if (in.readBoolean()) builder.hostOnlyDomain(domain);
            cookie = builder.build();
        }
    }
}
