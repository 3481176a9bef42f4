/*
 * Supplies the favour parameters to the subpage presenter's build as an extra-parameter map. For
 * each of favourCollectParam and favourRequestParam it resolves a cache key, using an override
 * from the launching intent's extras when one is present. It then reads the order cache's
 * restaurant-node action map, where the value may be a String or a soft or weak reference to one.
 * Missing, cleared or other-typed values come out as empty strings. When the cache marks
 * favourCollectParam as received, a count event records whether it was found.
 */
package me.ele.booking.ui.redpackage.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageConfigModel;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpagePresenter;
import me.ele.echeckout.ultronage.subpage.alscsubpage.IAlscSubPageView;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WMRedpackagePresenterV2 extends AlscSubpagePresenter {
    private static transient IpChange $ipChange;
    private String TAG = "WMRedpackagePresenterV2";

    public WMRedpackagePresenterV2(@NonNull IAlscSubPageView view, @NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull LayoutTypeProvider magexContainer, @Nullable Intent intent, @NonNull AlscSubpageConfigModel configModel, @NonNull String pageName) {
        super(view, activity, lifecycle, magexContainer, intent, configModel, pageName);
    }

    @Override
    protected Map<String, String> getBuildExtraParams() {
        if (AndroidInstantRuntime.support($ipChange, "31178")) {
            return (Map) $ipChange.ipc$dispatch("31178", new Object[]{this});
        }
        WmLogger.log(this.TAG, "getBuildExtraParams");
        String favourCollectParam = getFavourParam("favourCollectParam");
        String favourRequestParam = getFavourParam("favourRequestParam");
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("favourCollectParam", favourCollectParam);
        extraMap.put("favourRequestParam", favourRequestParam);
        // Only favourCollectParam is reported. favourRequestParam is sent but never tracked.
        if (OrderCache.getInstance().isReceivedFavourCollectParam()) {
            trackFavourCollectParam(!TextUtils.isEmpty(favourCollectParam));
        }
        return extraMap;
    }

    private String getFavourParam(String key) {
        if (AndroidInstantRuntime.support($ipChange, "31182")) {
            return (String) $ipChange.ipc$dispatch("31182", new Object[]{this, key});
        }
        Bundle bundle = null;
        // intent is nullable, so without it bundle stays null and both parameters use their
        // default keys.
        if (this.intent != null) {
            bundle = this.intent.getExtras();
        }
        // The intent may carry an alternative cache key for each parameter
        if ("favourCollectParam".equals(key)) {
            String favourCollectParamCacheKey = bundle != null ? bundle.getString("favourCollectParamCacheKey") : null;
            // An empty or missing override keeps the default key. For example, an extra of "abc"
            // makes the lookup use "abc" instead of "favourCollectParam".
            if (!TextUtils.isEmpty(favourCollectParamCacheKey)) {
                key = favourCollectParamCacheKey;
            }
        } else if ("favourRequestParam".equals(key)) {
            String favourRequestParamCacheKey = bundle != null ? bundle.getString("favourRequestParamCacheKey") : null;
            if (!TextUtils.isEmpty(favourRequestParamCacheKey)) {
                key = favourRequestParamCacheKey;
            }
        }
        Object paramObj = OrderCache.getInstance().getRestaurantNodeActionCache().get(key);
        String favourParam = "";
        if (paramObj != null) {
            // A cleared reference returns null, and objects of any other type are ignored. Both
            // cases end as "" through the check below.
            if ((paramObj instanceof SoftReference) || (paramObj instanceof WeakReference)) {
                favourParam = (String) ((Reference) paramObj).get();
            } else if (paramObj instanceof String) {
                favourParam = (String) paramObj;
            }
        }
        // Callers therefore never receive null, only a value or an empty string.
        return TextUtils.isEmpty(favourParam) ? "" : favourParam;
    }

    private void trackFavourCollectParam(boolean favourCollectParamIsValid) {
        if (AndroidInstantRuntime.support($ipChange, "31185")) {
            $ipChange.ipc$dispatch("31185", new Object[]{this, Boolean.valueOf(favourCollectParamIsValid)});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "favourCollectParam");
        // Uses the same event and content values as the non-V2 presenter, so both paths feed one
        // checkout count at Error level.
        params.put("content", favourCollectParamIsValid ? "findFavourCollectParam" : "favourCollectParamEmpty");
        SlsUtils.slsTrackCount("checkout", params, null, true, LogLevel2.Error.value);
    }
}
