/*
 * Builds OkHttp client builders that share one setup. create stores the application context and
 * picks a cookie manager; getOkHttpClient then returns a builder wired to a shared dispatcher, a
 * shared connection pool, a custom SSL socket factory and hostname verifier, and a cookie jar. The
 * jar reads and writes cookies through the cookie manager and adds each entry of mCookies to every
 * request. Each non-constructor method first asks InstantFixClassMap for an IncrementalChange and,
 * when one is returned, hands the call to it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.ele.star.common.waimaihostutils.HttpDNS.OkHttpClientFactory;
import me.ele.star.common.waimaihostutils.Https.WMHostnameVerifier;
import me.ele.star.common.waimaihostutils.Https.WMSSLSocketClient;
import me.ele.star.common.waimaihostutils.cookie.CookieManager;
import me.ele.star.common.waimaihostutils.cookie.PersistentCookieStore;
import me.ele.star.common.waimaihostutils.utils.HttpUtils;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class WMOkHttpClient {

    public static OkHttpClientFactory factory;
    public static WMOkHttpClient instance;

    public Context applicationContext;

    public CookieManager cookieManager;

    public static Dispatcher dispatcher;

    public static ConnectionPool connectionPool;

    public PersistentCookieStore persistentCookieStore;

    /**
     * Extra name-value pairs sent as cookies on every request, whatever its URL; the map starts
     * empty, so nothing extra is sent until entries are put in.
     */
    public Map<String, String> mCookies = new HashMap<>();

    public WMOkHttpClient() {
        // The lookup result is discarded, so construction does nothing else.
        InstantFixClassMap.get(6821, 32779);
    }

    public WMOkHttpClient create(Context context) {

        IncrementalChange change = InstantFixClassMap.get(6821, 32780);
        if (change != null) {
            return (WMOkHttpClient) change._access$dispatch(32780, new Object[]{this, context});
        } else {
            // Keeping the application context, not the passed one, avoids holding a shorter-lived
            // context such as an activity.
            applicationContext = context.getApplicationContext();
            cookieManager = HttpUtils.COOKIE_MANAGER;
            if (cookieManager == null) {
                cookieManager = new CookieManager();
            }
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            // The store is fetched only once per object; later create calls reuse it.
            if (persistentCookieStore == null) {
                persistentCookieStore = PersistentCookieStore.getInstance(context.getApplicationContext());
            }
            // Re-reading the shared manager means a non-null HttpUtils.COOKIE_MANAGER is always
            // the one kept; otherwise a new manager backed by the persistent store replaces the
            // one made above.
            cookieManager = HttpUtils.COOKIE_MANAGER;
            if (cookieManager == null) {
                cookieManager = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
            }
            // Returning this allows chaining, e.g.
            // getInstance().create(context).getOkHttpClient(url).
            return this;
        }
    }

    public OkHttpClient.Builder getOkHttpClient(String url) {
        IncrementalChange change = InstantFixClassMap.get(6821, 32781);
        if (change != null) {
            return (OkHttpClient.Builder) change._access$dispatch(32781, new Object[]{this, url});
        } else if (applicationContext == null) {

            // Without a prior create call there is no context for the factory, so callers get null
            // and must check for it.
            return null;
        } else {
            // A new factory is made on every call and stored in the static field, replacing any
            // earlier one.
            factory = new OkHttpClientFactory(applicationContext);
            return factory.createOkHttpClient()
                    .dispatcher(getDispatcher())
                    .connectionPool(getConnectionPool())
                    .sslSocketFactory(WMSSLSocketClient.getInstance().getSSLSocketFactory(), WMSSLSocketClient.getInstance().getTrustManager())
                    .hostnameVerifier(new WMHostnameVerifier(Uri.parse(url).getHost()))
                    .cookieJar(new WMCookieJar(cookieManager));
        }
    }

    /**
     * A non-static inner class, so loadForRequest reads the enclosing object's mCookies each time
     * a request is made.
     */
    public class WMCookieJar implements CookieJar {
        public final CookieManager cookieHandler;

        public WMCookieJar(CookieManager cookieHandler) {
            InstantFixClassMap.get(6820, 32776);
            this.cookieHandler = cookieHandler;
        }

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            IncrementalChange change = InstantFixClassMap.get(6820, 32777);
            if (change != null) {
                change._access$dispatch(32777, new Object[]{this, httpUrl, list});
                return;
            }
            // Exceptions from the cookie manager are printed and swallowed, so a failed save does
            // not fail the response.
            try {
                cookieHandler.put(httpUrl.uri(), list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            IncrementalChange change = InstantFixClassMap.get(6820, 32778);
            if (change != null) {
                return (List<Cookie>) change._access$dispatch(32778, new Object[]{this, httpUrl});
            }
            List<Cookie> cookies = null;
            try {
                cookies = cookieHandler.get(httpUrl.uri());
                // An empty list stands in when the manager has none, so the extra cookies can
                // still be added.
                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                if (mCookies != null && mCookies.size() > 0) {
                    Set<Map.Entry<String, String>> entrySet = mCookies.entrySet();
                    for (Map.Entry<String, String> en : entrySet) {
                        if (en != null) {
                            // Every extra cookie gets the same fixed domain and the path /,
                            // regardless of the request's host.
                            Cookie.Builder builder = new Cookie.Builder().domain("delivery.example").path("/");
                            String key = en.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                builder.name(key);
                            } else {
                                builder.name("");
                            }
                            String value = en.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                builder.value(value);
                            } else {
                                builder.value("");
                            }
                            cookies.add(builder.build());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After an exception, the cookies gathered so far are returned, or null when the
            // manager's get call itself threw.
            return cookies;
        }
    }

    /**
     * Class-level synchronization lets concurrent first calls create only one Dispatcher, which
     * every builder then shares.
     */
    private static synchronized Dispatcher getDispatcher() {
        IncrementalChange change = InstantFixClassMap.get(6821, 32783);
        if (change != null) {
            return (Dispatcher) change._access$dispatch(32783, new Object[0]);
        } else if (dispatcher == null) {
            dispatcher = new Dispatcher();

        }
        return dispatcher;
    }

    private static synchronized ConnectionPool getConnectionPool() {
        IncrementalChange change = InstantFixClassMap.get(6821, 32784);
        if (change != null) {
            return (ConnectionPool) change._access$dispatch(32784, new Object[0]);
        }
        if (connectionPool == null) {
            // Keeps up to 10 idle connections, each for at most 3 minutes, shared by every builder
            // made here.
            connectionPool = new ConnectionPool(10, 3, TimeUnit.MINUTES);
        }
        return connectionPool;
    }

    /**
     * Only returns the object; create must still be called on it before getOkHttpClient returns a
     * builder.
     */
    public static synchronized WMOkHttpClient getInstance() {
        IncrementalChange change = InstantFixClassMap.get(6821, 32782);
        if (change != null) {
            return (WMOkHttpClient) change._access$dispatch(32782, new Object[0]);
        }
        if (instance == null) {
            instance = new WMOkHttpClient();
        }
        return instance;
    }
}
