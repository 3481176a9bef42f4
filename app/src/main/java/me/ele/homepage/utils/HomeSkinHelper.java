/*
 * Reads home page colors from SkinManager by key path and relays skin change broadcasts to one
 * listener. getColor, hasValue and hasAll fetch each value with an empty default and treat an
 * empty result as missing. A single instance, built lazily on the first getInstance call, is the
 * receiver: register subscribes it to the in-process skin-changed broadcast and stores the
 * listener, onReceive calls that listener, and unregister drops both. The registered flag lets
 * register take effect only once until unregister runs, and the reverse.
 */
package me.ele.homepage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.unifyui.SkinManager;

public class HomeSkinHelper extends BroadcastReceiver {

    private static transient IpChange $ipChange;
    /**
     * Key paths into the skin data, each passed unchanged to getValueByKeyPath.
     */
    public static final String headerSelectColor = "HomePage.header.select_color";
    public static final String headerDividerColor = "HomePage.header.divider_color";
    public static final String searchBarBorderColor = "HomePage.search_bar.border_color";
    public static final String searchBarScanColor = "HomePage.search_bar.scan_color";
    public static final String searchBarSearchBtnTextColor = "HomePage.search_bar.search_btn_text_color";
    public static final String searchBarSearchBtnBorderColor = "HomePage.search_bar.search_btn_border_color";
    public static final String searchBarSearchBtnBgStartColor = "HomePage.search_bar.search_btn_bg_start_color";
    public static final String searchBarSearchBtnBgEndColor = "HomePage.search_bar.search_btn_bg_end_color";
    public static final String loadingColor = "HomePage.loading.color";
    private static final String TAG = "HomeSkinHelper";

    public static HomeSkinHelper getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46826")) {
            return (HomeSkinHelper) change.ipc$dispatch("46826", new Object[0]);
        }
        return HomeSkinHelper.SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder, and class loading makes that
     * creation happen once.
     */
    private static final class SingletonHolder {

        private static final HomeSkinHelper INSTANCE = new HomeSkinHelper();
    }

    public int getColor(String key, int defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46831")) {
            return (int) change.ipc$dispatch("46831", new Object[]{this, key, Integer.valueOf(defValue)});
        }
        String val = (String) SkinManager.getInstance().getValueByKeyPath(key, "");
        // Example: "#FF5500" parses to that color; an empty or null value gives defValue; a value
        // Color.parseColor cannot read, such as "red1", throws IllegalArgumentException to the
        // caller.
        return TextUtils.isEmpty(val) ? defValue : Color.parseColor(val);
    }

    public boolean hasValue(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46849")) {
            return (boolean) change.ipc$dispatch("46849", new Object[]{this, key});
        }
        CharSequence val = (CharSequence) SkinManager.getInstance().getValueByKeyPath(key, "");
        return !TextUtils.isEmpty(val);
    }

    public boolean hasSelectColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46814")) {
            return (boolean) change.ipc$dispatch("46814", new Object[]{this});
        }
        return hasValue(headerSelectColor);
    }

    public boolean hasAll(String... keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46857")) {
            return (boolean) change.ipc$dispatch("46857", new Object[]{this, keys});
        }
        // No keys counts as false, not as all present.
        if (keys == null || keys.length == 0) {
            return false;
        }
        boolean has = true;
        // Stops at the first missing key: for headerSelectColor and headerDividerColor with the
        // divider value empty, it returns false after two lookups.
        for (String key : keys) {
            if (!hasValue(key)) {
                has = false;
                break;
            }
        }
        return has;
    }

    private boolean registered;
    private SkinChangeListener listener;

    public void register(Context context, SkinChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46866")) {
            change.ipc$dispatch("46866", new Object[]{this, context, listener});
            return;
        }
        Log.i(TAG, "register");
        // While registered, a second register returns here and keeps the first listener; the new
        // one is ignored until unregister runs.
        if (registered) {
            return;
        }
        // The flag and listener are set even when context is null, in which case no receiver is
        // added and no broadcast will arrive.
        registered = true;

        this.listener = listener;

        if (context != null) {
            // LocalBroadcastManager delivers only broadcasts sent through it inside this process.
            final IntentFilter intentFilter = new IntentFilter("eleme_global_skin_changed");
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46892")) {
            change.ipc$dispatch("46892", new Object[]{this, context});
            return;
        }
        Log.i(TAG, "destory");
        if (!registered) {
            return;
        }
        registered = false;

        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        // Clearing the listener turns any later onReceive into a log line only.
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46861")) {
            change.ipc$dispatch("46861", new Object[]{this, context, intent});
            return;
        }
        Log.i(TAG, "onReceive, listener enable is " + (listener != null));
        // listener is null before register and after unregister, so broadcasts arriving then are
        // dropped.
        if (listener != null) {
            listener.onSkinChanged();
        }
    }

    public interface SkinChangeListener {

        void onSkinChanged();

    }
}
