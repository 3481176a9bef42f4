/*
 * Lets code find a checkout page from a string token without holding the page in memory. Pages
 * register under their getToken() value and are kept through weak references in a map owned by the
 * single instance. getByToken and getByExtraParams read that map, and unregister removes an entry.
 * A page that is garbage collected without unregistering still leaves its key in the map, and
 * lookups for that key then return null.
 */
package me.ele.echeckout.ultronage.biz.tokencache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronPresenter;
import me.ele.router.Request2;

public class WeakTokenRegistry {
    private static transient IpChange $ipChange;
    private final Map<String, WeakReference<CheckoutPage>> tokenRefs = new HashMap<>();

    private static class SingletonHolder {
        private static final WeakTokenRegistry INSTANCE = new WeakTokenRegistry();
    }

    public static WeakTokenRegistry getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17811")) {
            return (WeakTokenRegistry) ipChange.ipc$dispatch("17811", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private WeakTokenRegistry() {
    }

    public void register(@NonNull AlscUltronPresenter checkoutPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17821")) {
            ipChange.ipc$dispatch("17821", new Object[]{this, checkoutPage});
        } else if (!this.tokenRefs.containsKey(checkoutPage.getToken())) {
            this.tokenRefs.put(checkoutPage.getToken(), new WeakReference<>(checkoutPage));
        }
    }

    public void unregister(@NonNull AlscUltronPresenter checkoutPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17824")) {
            ipChange.ipc$dispatch("17824", new Object[]{this, checkoutPage});
        } else {
            // Removes by token alone, so a page whose register call was ignored still removes the
            // entry of the page that holds the same token.
            this.tokenRefs.remove(checkoutPage.getToken());
        }
    }

    @Nullable
    public CheckoutPage getByToken(String token) {
        WeakReference<CheckoutPage> weakReference;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17792")) {
            return (CheckoutPage) ipChange.ipc$dispatch("17792", new Object[]{this, token});
        } else if (!TextUtils.isEmpty(token) && this.tokenRefs.containsKey(token) && (weakReference = this.tokenRefs.get(token)) != null) {
            return weakReference.get();
        } else {
            return null;
        }
    }

    @Nullable
    public CheckoutPage getByExtraParams(Request2 request) {
        IpChange ipChange = $ipChange;
        // The token is read from the request's "dynamicNativeExtraParams" string; a null request
        // gives null.
        return AndroidInstantRuntime.support(ipChange, "17801") ? (CheckoutPage) ipChange.ipc$dispatch("17801", new Object[]{this, request}) : request != null ? getByToken(request.getString("dynamicNativeExtraParams")) : null;
    }
}
