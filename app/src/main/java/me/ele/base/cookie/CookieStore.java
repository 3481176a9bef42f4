/*
 * Keeps persistent HTTP cookies in an in-memory set and mirrors each one as a hex string of
 * Java-serialized data in SharedPreferences. The constructor loads every stored entry through
 * CookieSerializer.decode and storeCookie. saveCookie parses a Set-Cookie header, updates the set
 * and writes the entry under cookieKey. The read methods build header strings or cookie lists from
 * the set. CookieWrapper gives the set its identity, and every public method that reads or changes
 * the set synchronizes on one static lock. Every method other than the constructors first offers
 * its call to $ipChange and returns that result when it takes it.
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

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore {
    public static final String BLANK = "";
    public static final String SITE_DOMAIN = "acme.example";
    /**
     * Static, so all CookieStore instances share one monitor, even when they use different
     * preference files; the empty array only serves as the object to lock on.
     */
    private static final Object[] lock = new Object[0];
    /**
     * When this is set and supports a method's key, that method passes its arguments to it and
     * returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds only persistent cookies, because storeCookie filters the rest. It holds at most one
     * cookie per name, domain, path, secure and hostOnly combination, as CookieWrapper.equals
     * defines. The HashSet is not synchronized itself; the public methods guard it with lock, and
     * restore fills it inside the constructor.
     */
    private final Set<CookieWrapper> cookies = new HashSet();
    private final SharedPreferences prefs;

    /** Serializes a cookie to a hex string and back, for storage in SharedPreferences. */
    public static class CookieSerializer implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Written in place of expiresAt for non-persistent cookies; readObject leaves the expiry
         * unset when it reads this value back.
         */
        private static long NO_EXPIRY = -1;
        /**
         * Must stay unchanged. Otherwise entries already stored fail to deserialize, decode
         * returns null for them and loadPersisted drops them.
         */
        private static final long serialVersionUID = -8594045714036645534L;
        /**
         * Transient because writeObject and readObject handle the cookie field by field. It only
         * carries the cookie from encode into writeObject, and from readObject out to decode.
         */
        private transient Cookie cookie;

        /**
         * Stores the cookie in the field, then writeObject(this) calls the private writeObject
         * below. Returns null if the stream throws IOException; otherwise it returns hex with two
         * characters per serialized byte.
         */
        public String encode(Cookie value) {
            if (AndroidInstantRuntime.support($ipChange, "86479")) {
                return (String) $ipChange.ipc$dispatch("86479", new Object[]{this, value});
            }
            this.cookie = value;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(outputStream);
                objectOutputStream.writeObject(this);
            } catch (IOException e) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                return null;
            } catch (Throwable th) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw th;
            }
            // Closing flushes the block data buffered by ObjectOutputStream, so it has to happen
            // before toByteArray or the last longs and booleans could be missing.
            try {
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return toHex(outputStream.toByteArray());
        }

        private static String toHex(byte[] bytes) {
            if (AndroidInstantRuntime.support($ipChange, "86470")) {
                return (String) $ipChange.ipc$dispatch("86470", new Object[]{bytes});
            }
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns negative bytes into 128–255, so byte -1 becomes "ff" rather than a
                // sign-extended "ffffffff".
                int c = b & 255;
                // Values below 16 would give one hex digit, so a leading zero keeps every byte at
                // two characters: 10 becomes "0a", which fromHex relies on.
                if (c < 16) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(c));
            }
            return builder.toString();
        }

        /**
         * Any Exception while reading, such as a type mismatch or corrupt data, is printed and
         * yields null. fromHex runs outside the try, so an odd-length string throws out of decode
         * instead.
         */
        public Cookie decode(String encodedCookie) {
            ObjectInputStream objectInputStream;
            if (AndroidInstantRuntime.support($ipChange, "86475")) {
                return (Cookie) $ipChange.ipc$dispatch("86475", new Object[]{this, encodedCookie});
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(fromHex(encodedCookie));
            Cookie result = null;
            objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(inputStream);
                // readObject on the stream calls the private readObject below, which rebuilds the
                // cookie into the new instance's field.
                result = ((CookieSerializer) objectInputStream.readObject()).cookie;
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
            } catch (Throwable th) {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
                throw th;
            }
            return result;
        }

        private static byte[] fromHex(String hex) {
            if (AndroidInstantRuntime.support($ipChange, "86486")) {
                return (byte[]) $ipChange.ipc$dispatch("86486", new Object[]{hex});
            }
            // Expects an even-length string of hex digits. For example, "0a" gives (0<<4)+10 = 10,
            // and "ff" gives (15<<4)+15 = 255, stored as byte -1.
            int len = hex.length();
            byte[] data = new byte[(len / 2)];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
            }
            return data;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            if (AndroidInstantRuntime.support($ipChange, "86493")) {
                $ipChange.ipc$dispatch("86493", new Object[]{this, out});
                return;
            }
            // The order of fields here must match readObject exactly, because the stream has no
            // field names; reordering would break every entry already stored.
            out.writeObject(this.cookie.name());
            out.writeObject(this.cookie.value());
            out.writeLong(this.cookie.persistent() ? this.cookie.expiresAt() : NO_EXPIRY);
            out.writeObject(this.cookie.domain());
            out.writeObject(this.cookie.path());
            out.writeBoolean(this.cookie.secure());
            out.writeBoolean(this.cookie.httpOnly());
            out.writeBoolean(this.cookie.hostOnly());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            if (AndroidInstantRuntime.support($ipChange, "86491")) {
                $ipChange.ipc$dispatch("86491", new Object[]{this, in});
                return;
            }
            Cookie.Builder builder = new Cookie.Builder();
            builder.name((String) in.readObject());
            builder.value((String) in.readObject());
            long expiresAt = in.readLong();
            // Calling expiresAt on the builder is what makes the rebuilt cookie persistent. A
            // cookie saved with NO_EXPIRY therefore comes back non-persistent, and storeCookie
            // ignores it during restore.
            if (expiresAt != NO_EXPIRY) {
                builder.expiresAt(expiresAt);
            }
            String domain = (String) in.readObject();
            builder.domain(domain);
            builder.path((String) in.readObject());
            if (in.readBoolean()) {
                builder.secure();
            }
            if (in.readBoolean()) {
                builder.httpOnly();
            }
            // hostOnlyDomain replaces the domain set above with a host-only domain of the same
            // value.
            if (in.readBoolean()) {
                builder.hostOnlyDomain(domain);
            }
            this.cookie = builder.build();
        }
    }

    /**
     * Restores stored cookies at once. A non-String value or odd-length hex in the preferences
     * makes loadPersisted, and so the constructor, throw.
     */
    public CookieStore(SharedPreferences preferences) {
        this.prefs = preferences;
        restore();
    }

    public CookieStore(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        this(ctx.getSharedPreferences("CookiePersistenceV2", 0));
    }

    private void restore() {
        if (AndroidInstantRuntime.support($ipChange, "86417")) {
            $ipChange.ipc$dispatch("86417", new Object[]{this});
            return;
        }
        // Stored entries go through storeCookie, so non-persistent ones are dropped and later
        // duplicates replace earlier ones.
        for (Cookie cookie : loadPersisted()) {
            storeCookie(cookie);
        }
    }

    private void storeCookie(Cookie cookie) {
        if (AndroidInstantRuntime.support($ipChange, "86429")) {
            $ipChange.ipc$dispatch("86429", new Object[]{this, cookie});
        } else if (cookie.persistent()) {
            CookieWrapper wrapped = new CookieWrapper(cookie);
            // HashSet.add keeps an existing equal element. Without the remove, a new value or
            // expiry for the same name, domain and path would be lost.
            this.cookies.remove(wrapped);
            this.cookies.add(wrapped);
        }
    }

    public List<Cookie> loadPersisted() {
        if (AndroidInstantRuntime.support($ipChange, "86422")) {
            return (List) $ipChange.ipc$dispatch("86422", new Object[]{this});
        }
        // Each stored value is cast to String and decoded afresh. Entries that decode to null are
        // skipped rather than removed from the preferences.
        List<Cookie> persisted = new ArrayList<>(this.prefs.getAll().size());
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            Cookie cookie = new CookieSerializer().decode((String) entry.getValue());
            if (cookie != null) {
                persisted.add(cookie);
            }
        }
        return persisted;
    }

    public boolean hasValidCookie() {
        if (AndroidInstantRuntime.support($ipChange, "86412")) {
            return ((Boolean) $ipChange.ipc$dispatch("86412", new Object[]{this})).booleanValue();
        }
        synchronized (lock) {
            try {
                // Expired cookies and cookies with blank names are skipped before the name, path
                // and domain checks. Any Throwable in the loop is printed and reported as false.
                for (CookieWrapper wrapper : this.cookies) {
                    Cookie cookie = wrapper.getCookie();
                    if (cookie.expiresAt() < System.currentTimeMillis() || StringUtils2.isEmpty(cookie.name().trim())) {
                        continue;
                    }
                    if (StringUtils2.equalsNullSafe("", cookie.name().trim())) {
                        String pathForMatch = BLANK;
                        if (StringUtils2.isNotEmpty(cookie.path())) {
                            pathForMatch = cookie.path().trim();
                        }
                        if (StringUtils2.isNotEmpty(pathForMatch) && !StringUtils2.equalsNullSafe("/", pathForMatch)) {
                            return true;
                        }
                        String domainForMatch = "";
                        if (StringUtils2.isNotEmpty(cookie.domain())) {
                            domainForMatch = cookie.domain().trim();
                        }
                        if (!StringUtils2.isNotEmpty(domainForMatch)) {
                            continue;
                        } else if (domainForMatch.indexOf("") > 1) {
                            return true;
                        } else {
                            if (domainForMatch.indexOf(SITE_DOMAIN) > 1) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
    }

    public List<Cookie> getValidCookies() {
        if (AndroidInstantRuntime.support($ipChange, "86410")) {
            return (List) $ipChange.ipc$dispatch("86410", new Object[]{this});
        }
        synchronized (lock) {
            try {
                // keep the latest-expiring cookie per name and domain
                Map<String, Cookie> cookieMap = new HashMap<>();
                for (CookieWrapper wrapper : this.cookies) {
                    Cookie cookie = wrapper.getCookie();
                    // A cookie is live when expiresAt >= now, so one that expires at exactly this
                    // millisecond still counts.
                    if (cookie.expiresAt() >= System.currentTimeMillis() && !StringUtils2.isEmpty(cookie.name().trim())) {
                        // Path is not part of the key. Cookies "sid" on "a.com" with paths "/" and
                        // "/x" expiring at 1000 and 2000 share the key "sid|a.com", and only the
                        // one expiring at 2000 is kept.
                        String cookieKey = cookie.name().trim() + "|" + cookie.domain().trim();
                        if (!cookieMap.containsKey(cookieKey)) {
                            cookieMap.put(cookieKey, cookie);
                        } else if (cookieMap.get(cookieKey).expiresAt() < cookie.expiresAt()) {
                            cookieMap.put(cookieKey, cookie);
                        }
                    }
                }
                // Returns null rather than an empty list, both when nothing is live and when a
                // Throwable is caught, so callers must check for null.
                if (CollectionUtils2.isEmpty(cookieMap)) {
                    return null;
                }
                List<Cookie> cks = new ArrayList<>(cookieMap.size());
                for (Cookie validCookie : cookieMap.values()) {
                    String domain = validCookie.domain().trim();
                    if (domain.indexOf("") > -1) {
                        domain = "";
                    } else if (domain.indexOf(SITE_DOMAIN) > -1) {
                        domain = "";
                    }
                    // The rebuilt cookie carries only the trimmed name and value, the rewritten
                    // domain and expiresAt. Path, secure, httpOnly and hostOnly take the builder's
                    // defaults.
                    cks.add(new Cookie.Builder().name(validCookie.name().trim()).value(validCookie.value().trim()).domain(domain).expiresAt(validCookie.expiresAt()).build());
                }
                return cks;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
    }

    public String cookieHeaderFor(String url) {
        if (AndroidInstantRuntime.support($ipChange, "86404")) {
            return (String) $ipChange.ipc$dispatch("86404", new Object[]{this, url});
        }
        synchronized (lock) {
            try {
                StringBuilder result = new StringBuilder();
                HttpUrl u = HttpUrl.parse(url);
                for (CookieWrapper wrapper : this.cookies) {
                    // Cookie.matches tests domain, path and the secure flag against the URL, not
                    // expiry, so expired cookies still in the set can be appended here.
                    if (wrapper.getCookie().matches(u)) {
                        // toString gives the full Set-Cookie form with attributes such as path and
                        // domain, not just name=value.
                        result.append(wrapper.getCookie().toString()).append("; ");
                    }
                }
                // Removes the trailing "; " left by the loop; an empty result stays empty.
                if (result.length() > 2) {
                    result.delete(result.length() - 2, result.length());
                }
                return result.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public String requestCookieHeaderFor(String url) {
        if (AndroidInstantRuntime.support($ipChange, "86401")) {
            return (String) $ipChange.ipc$dispatch("86401", new Object[]{this, url});
        }
        synchronized (lock) {
            try {
                StringBuilder result = new StringBuilder();
                // Set only by an expired cookie that matches the URL and passes the name and value
                // check; it is used only when no live cookie matches.
                boolean needEmpty = false;
                HttpUrl u = HttpUrl.parse(url);
                List<Cookie> urlMatch = new ArrayList<>();
                for (CookieWrapper wrapper : this.cookies) {
                    if (wrapper.getCookie().expiresAt() < System.currentTimeMillis()) {
                        // With an unparseable URL, u is null and nothing is collected, so the
                        // result is "".
                        if (u != null) {
                            if (wrapper.getCookie().matches(u) && "".equals(wrapper.getCookie().name().trim()) && "acme".equals(wrapper.getCookie().value().trim())) {
                                needEmpty = true;
                            }
                        }
                    } else if (u != null && wrapper.getCookie().matches(u)) {
                        urlMatch.add(wrapper.getCookie());
                    }
                }
                if (!CollectionUtils2.isEmpty(urlMatch)) {
                    for (Cookie cookie : urlMatch) {
                        // Two matching cookies a=1 and b=2 give "a=1; b=2; ", and the delete below
                        // trims it to "a=1; b=2".
                        result.append(cookie.name()).append('=').append(cookie.value()).append("; ");
                    }
                    result.delete(result.length() - 2, result.length());
                } else if (needEmpty) {
                    result.append("empty=");
                }
                return result.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void saveCookie(String url, String responseHeader) {
        if (AndroidInstantRuntime.support($ipChange, "86398")) {
            $ipChange.ipc$dispatch("86398", new Object[]{this, url, responseHeader});
            return;
        }
        synchronized (lock) {
            // Parses one Set-Cookie header value relative to the URL and returns null when the
            // header cannot be read as a cookie, in which case nothing changes.
            Cookie cookie = Cookie.parse(HttpUrl.parse(url), responseHeader);
            if (cookie == null) {
                return;
            }
            // The in-memory set is updated first. The preference entry is written even for a
            // non-persistent cookie that storeCookie skipped, and restore drops that entry again
            // on the next load.
            storeCookie(cookie);
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(cookieKey(cookie), new CookieSerializer().encode(cookie));
            // apply writes to disk asynchronously, but the in-memory set is already current for
            // readers.
            editor.apply();
        }
    }

    public void clearAll() {
        if (AndroidInstantRuntime.support($ipChange, "86425")) {
            $ipChange.ipc$dispatch("86425", new Object[]{this});
            return;
        }
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.clear();
            editor.apply();
            // Both the stored entries and the in-memory set are cleared under the lock, so no
            // reader sees one cleared without the other.
            this.cookies.clear();
        }
    }

    private static String cookieKey(Cookie cookie) {
        if (AndroidInstantRuntime.support($ipChange, "86399")) {
            return (String) $ipChange.ipc$dispatch("86399", new Object[]{cookie});
        }
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /** Wraps a cookie so that cookies with the same name, domain, path and flags compare equal. */
    public static class CookieWrapper {
        private static transient IpChange $ipChange;
        private Cookie cookie;

        static List<CookieWrapper> wrap(Collection<Cookie> cookies) {
            if (AndroidInstantRuntime.support($ipChange, "86460")) {
                return (List) $ipChange.ipc$dispatch("86460", new Object[]{cookies});
            }
            List<CookieWrapper> wrapped = new ArrayList<>(cookies.size());
            for (Cookie cookie : cookies) {
                wrapped.add(new CookieWrapper(cookie));
            }
            return wrapped;
        }

        CookieWrapper(Cookie value) {
            this.cookie = value;
        }

        Cookie getCookie() {
            if (AndroidInstantRuntime.support($ipChange, "86449")) {
                return (Cookie) $ipChange.ipc$dispatch("86449", new Object[]{this});
            }
            return this.cookie;
        }

        @Override
        public boolean equals(Object other) {
            if (AndroidInstantRuntime.support($ipChange, "86439")) {
                return ((Boolean) $ipChange.ipc$dispatch("86439", new Object[]{this, other})).booleanValue();
            } else if (!(other instanceof CookieWrapper)) {
                return false;
            } else {
                CookieWrapper wrapped = (CookieWrapper) other;
                // Value and expiry are ignored, which lets storeCookie replace an older cookie
                // with a newer one of the same identity.
                return wrapped.cookie.name().equals(this.cookie.name()) && wrapped.cookie.domain().equals(this.cookie.domain()) && wrapped.cookie.path().equals(this.cookie.path()) && wrapped.cookie.secure() == this.cookie.secure() && wrapped.cookie.hostOnly() == this.cookie.hostOnly();
            }
        }

        @Override
        public int hashCode() {
            if (AndroidInstantRuntime.support($ipChange, "86455")) {
                return ((Integer) $ipChange.ipc$dispatch("86455", new Object[]{this})).intValue();
            }
            // Built from the same five fields as equals, so equal wrappers hash alike; 527 is
            // 17*31, the usual seed after the first multiply.
            return ((((527 + this.cookie.name().hashCode()) * 31 + this.cookie.domain().hashCode()) * 31 + this.cookie.path().hashCode()) * 31 + (!this.cookie.secure() ? 1 : 0)) * 31 + (!this.cookie.hostOnly() ? 1 : 0);
        }
    }
}
