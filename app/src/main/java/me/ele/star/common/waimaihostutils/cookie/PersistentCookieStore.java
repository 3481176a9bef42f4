package me.ele.star.common.waimaihostutils.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

/**
 * Keeps OkHttp cookies in memory and in a private preferences file, so they survive a restart.
 * A cookie is stored under its name, domain and path; a new cookie with the same key replaces the
 * old one. Session cookies (not persistent) are kept in memory only.
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "WMCookiePrefs";
    private static final String COOKIE_KEY_PREFIX = "cookie_";

    private static PersistentCookieStore instance;

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    public static synchronized PersistentCookieStore getInstance(Context context) {
        if (instance == null) {
            instance = new PersistentCookieStore(context.getApplicationContext());
        }
        return instance;
    }

    private PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Stored cookies that cannot be decoded or have expired are dropped from the file.
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(COOKIE_KEY_PREFIX)) {
                continue;
            }
            Cookie cookie = decodeCookie(String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < now) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    /**
     * Stores the cookie, or removes the stored one with the same key when the cookie has already
     * expired (that is how a server deletes a cookie).
     */
    public void add(Cookie cookie) {
        String key = cookieKey(cookie);
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        cookies.put(key, cookie);
        if (cookie.persistent()) {
            String encoded = encodeCookie(cookie);
            if (encoded != null) {
                prefs.edit().putString(key, encoded).apply();
            }
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * All cookies that have not expired; expired ones are removed on the way.
     */
    public List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            if (entry.getValue().expiresAt() < now) {
                cookies.remove(entry.getKey());
                prefs.edit().remove(entry.getKey()).apply();
            } else {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    public void removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String cookieKey(Cookie cookie) {
        return COOKIE_KEY_PREFIX + cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encodeCookie(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            return toHex(bytes.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decodeCookie(String hex) {
        if (TextUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(fromHex(hex)));
            SerializableOkHttpCookies stored = (SerializableOkHttpCookies) in.readObject();
            in.close();
            return stored.getCookies();
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
