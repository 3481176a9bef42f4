/*
 * Hosts an EMagex container page that reports a fixed spmb and page name, records when it was
 * created, and attaches a JustWatchedLifecycle observer to its own lifecycle. The delegate it
 * builds feeds the container the launching intent's extras with a scene_name entry added. Each
 * overridden method first yields to the $ipChange hook when AndroidInstantRuntime supports its
 * key.
 */
package me.ele.foodchannel.page;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.foodchannel.justwatch.JustWatchedLifecycle;

public class WMChannelNativeActivity extends EMagexActivity {
    private static transient IpChange $ipChange;

    public static final String TAG = "WMChannelNativeActivity";

    /**
     * Static, so it is shared by every instance: it stays 0 until the first onCreate, and each
     * later onCreate overwrites it.
     */
    public static long launchTimeMillis = 0;

    private JustWatchedLifecycle justWatchedLifecycle;

    static {
        ReportUtil.addClassCallTime(111141829);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4217")) {
            change.ipc$dispatch("4217", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Taken after super.onCreate returns, so the time excludes the base container's setup.
        launchTimeMillis = System.currentTimeMillis();
        // The just-watched card binds its views to this and detaches it when the card is hidden.
        justWatchedLifecycle = new JustWatchedLifecycle(this, savedInstanceState);
        getLifecycle().addObserver(justWatchedLifecycle);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public JustWatchedLifecycle getJustWatchedLifecycle() {
        return justWatchedLifecycle;
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4214")) {
            return (String) change.ipc$dispatch("4214", new Object[]{this});
        }
        return "bx121387";
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4212")) {
            return (String) change.ipc$dispatch("4212", new Object[]{this});
        }
        return "Page_ShopList";
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4218")) {
            return (LMagexActivityDelegate) change.ipc$dispatch("4218", new Object[]{this});
        }
        return new EMagexActivityDelegate(this) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-566883566);
            }

            @Override
            protected Bundle getInitParams() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "4142")) {
                    return (Bundle) change.ipc$dispatch("4142", new Object[]{this});
                }
                // When the intent carries no extras, an empty Bundle is used so that the put below
                // always has a target.
                Bundle bundle = WMChannelNativeActivity.this.getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Set last, so it replaces any scene_name the caller already passed in the extras.
                bundle.putString("scene_name", "ELEME_WM_CHANNEL_PAGE");
                return bundle;
            }
        };
    }
}
