/*
 * Hosts a Flutter page in the FlutterBoost activity and adds three things at creation. It reports
 * the activity to the shared ALiFlutterInstanceManager, sends an analytics hit describing the
 * page, and, when the ALiFlutter config supplies a locale getter, forces the resources' locale to
 * it. It also builds the splash screen from the config's drawable id and duration, and returns
 * none when the id is -1 or the drawable cannot be loaded.
 */
package com.alibaba.aliflutter.container;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;

import java.util.Locale;
import java.util.Map;

public class ALiFlutterActivity extends BoostFlutterActivity {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id string, each method
     * here passes its receiver and arguments to ipc$dispatch and returns that outcome instead of
     * running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1628368267);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108973319")) {
            ipChange.ipc$dispatch("108973319", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(this, "onCreate");
        updateReportData();
        // The locale is overridden only when the config provides a getter. Configuration.setLocale
        // exists from API 17, so older versions assign the public locale field instead.
        if (ALiFlutter.getInstance().getConfig().localeGetter != null) {
            Configuration configuration = getResources().getConfiguration();
            Locale systemLocale = ALiFlutter.getInstance().getConfig().localeGetter.getCurrentLocale();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(systemLocale);
            } else {
                configuration.locale = systemLocale;
            }
            // The edited configuration has no effect until it is written back to the resources
            // together with the current display metrics.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Hook flutter`s splash screen ,we can draw a custom splash screen
     */
    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-2131888424")) {
            return (SplashScreen) ipChange.ipc$dispatch("-2131888424", new Object[]{this});
        }
        Drawable splashDrawable = null;
        try {
            int resId = ALiFlutter.getInstance().getConfig().splashDrawableId;
            // A value of -1 in the config means no splash screen, so null is returned.
            if (resId == -1) {
                return null;
            }
            // Above API 21 the drawable is resolved against this activity's theme; at API 21 and
            // below the one-argument form is used.
            if (Build.VERSION.SDK_INT > 21) {
                splashDrawable = getResources().getDrawable(resId, getTheme());
            } else {
                splashDrawable = getResources().getDrawable(resId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return splashDrawable != null ? new DrawableSplashScreen(splashDrawable, ImageView.ScaleType.CENTER, ALiFlutter.getInstance().getConfig().splashDuration) : null;
    }

    /**
     * Sends one custom analytics hit per creation and then asks ALiFlutter to report its init
     * data. Any throwable is caught and logged, so reporting never aborts onCreate.
     */
    private  void updateReportData(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"2126513985")){
            ipChange.ipc$dispatch("2126513985",new Object[]{this});
            return ;
        }
        try {
            Map params = getContainerUrlParams();
            // This fallback is kept when the params have no "_f_origin_url" entry or the entry is
            // not a String; a null value fails instanceof too.
            String originUrl = "defaultFlutterUrl";
            if(params.get("_f_origin_url") instanceof String){
                originUrl = (String)params.get("_f_origin_url");
            }
            String url = getContainerUrl();
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
                    "AliFlutterPage");
            builder.setEventPage(url);
            builder.setProperty("url", originUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            ALiFlutter.getInstance().reportInitData();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
