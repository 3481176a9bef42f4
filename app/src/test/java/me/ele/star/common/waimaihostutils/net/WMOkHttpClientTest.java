package me.ele.star.common.waimaihostutils.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WMOkHttpClientTest {

    private static List<String> names(List<Cookie> cookies) {
        List<String> names = new ArrayList<>();
        for (Cookie cookie : cookies) {
            names.add(cookie.name() + "=" + cookie.value());
        }
        return names;
    }

    @Test
    public void sendsBackTheCookiesOfTheSiteThatSetThemWithTheExtraCookies() {
        WMOkHttpClient client = new WMOkHttpClient().create(RuntimeEnvironment.getApplication());
        WMOkHttpClient.WMCookieJar jar = client.new WMCookieJar(client.cookieManager);
        HttpUrl login = HttpUrl.get("https://shop.delivery.example/login");
        Cookie session = new Cookie.Builder().domain("delivery.example").path("/").name("SID").value("s42")
                .expiresAt(System.currentTimeMillis() + 3_600_000L).build();
        jar.saveFromResponse(login, Collections.singletonList(session));
        client.mCookies.put("city", "sh");

        assertEquals(List.of("SID=s42", "city=sh"),
                names(jar.loadForRequest(HttpUrl.get("https://api.delivery.example/orders"))));
        assertEquals(List.of("city=sh"), names(jar.loadForRequest(HttpUrl.get("https://other.example/"))));
    }
}
