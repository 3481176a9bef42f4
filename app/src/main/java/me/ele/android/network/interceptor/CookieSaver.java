/*
 * Parses cookies from response headers for a URL and stores them in a cookie jar on the default
 * dispatcher executor. Parsing runs on the caller's thread and only the jar write is deferred, so
 * the caller returns before the jar is updated. A request sent right away may not yet see these
 * cookies.
 */
package me.ele.android.network.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.network.Cookie2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.dispatcher.Dispatcher2;

import okio.ByteString;

public final class CookieSaver {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final ByteString QUOTED_CHARS;
    private static final ByteString DELIMITER_CHARS;

    static {
        ReportUtil.addClassCallTime(402509749);
        QUOTED_CHARS = ByteString.encodeUtf8("\"\\");
        DELIMITER_CHARS = ByteString.encodeUtf8("\t ,=");
    }

    private CookieSaver() {
    }

    public static void saveCookies(final CookieJar2 cookieJar, final HttpUrl2 url, Headers2 headers2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116109")) {
            ipChange.ipc$dispatch("116109", new Object[]{cookieJar, url, headers2});
        } else if (cookieJar != CookieJar2.NO_COOKIE) {
            final List<Cookie2> cookies = Cookie2.parseAll(url, headers2);
            // Nothing is queued when no cookie parses, which saves a task per response.
            if (!cookies.isEmpty()) {
                Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("saveCookie") {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(264813314);
                    }

                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "116144")) {
                            ipChange.ipc$dispatch("116144", new Object[]{this});
                        } else {
                            // url and cookies are captured final locals, so the task stores
                            // exactly the list parsed above.
                            cookieJar.saveFromResponse(url, cookies);
                        }
                    }
                });
            }
        }
    }
}
