/*
 * Gives subclasses page analytics, system bar tinting and a loading dialog. onCreate builds the
 * dialog and turns analytics to manual page tracking. onResume then reports page appearance under
 * getUTReportName with location, city and device id properties. onPause resends those properties
 * before reporting disappearance. The bar is tinted on every onStart through the overridable
 * initSystemBar, and dialog show and dismiss are posted to a handler rather than run inline.
 */
package me.ele.star.common.waimaihostutils.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.android.common.util.CommonParam;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.utils.SystemBarUtils;
import me.ele.star.common.waimaihostutils.widget.CustomProgressDialog;

public abstract class BaseActivity extends Activity {

    protected Dialog loadingDialog;
    /**
     * Built without a looper argument, so it binds to the thread that creates the activity; posts
     * from any thread run there.
     */
    private Handler loadingHandler = new Handler();

    private Map<String, String> utParamMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.loadingDialog = CustomProgressDialog.createDialog(this);
        // Auto page tracking is off, which is why onResume and onPause report page appear and
        // disappear by hand.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    public void initSystemBar() {
        SystemBarUtils.tintWhiteSystemBar(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSystemBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getUTReportName();
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, pageName);
        // The map is reused: cleared and refilled on each resume so the values reflect the current
        // location and city.
        if (utParamMap == null) {
            utParamMap = new HashMap<>();
        } else {
            utParamMap.clear();
        }
        utParamMap.put("latitude", String.valueOf(HostBridge.getLat()));
        utParamMap.put("longitude", String.valueOf(HostBridge.getLng()));
        utParamMap.put("city_id", String.valueOf(HostBridge.getCityId()));

        utParamMap.put("eleme_device_id", CommonParam.getCUID(this));
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageName, utParamMap);
    }

    /**
     * Defaults to the runtime class's simple name; overriding it changes the page name for both
     * onResume and onPause.
     */
    protected String getUTReportName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();

        String pageName = getUTReportName();
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageName, utParamMap);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals", "UnusedDeclaration"})
    public <T extends View> T $(int viewId) {
        return (T) super.findViewById(viewId);
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(final boolean canCancel) {
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check makes repeated calls show the dialog only once; any
                    // exception while showing is printed and swallowed.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.setCanceledOnTouchOutside(canCancel);
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismissing only a showing dialog makes extra calls harmless; exceptions are
                    // printed and swallowed as when showing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
