/*
 * Base activity that stores a persisted scalpel flag in a static field before the parent onCreate,
 * builds a progress dialog, and tints the system bar on each start. Loading-dialog show and
 * dismiss requests are posted to a Handler, checked against the dialog's current state when they
 * run, and any exception they throw is printed and swallowed.
 */
package me.ele.star.common.waimaihostutils.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import me.ele.base.ui.BaseActivity;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.utils.SystemBarUtils;
import me.ele.star.common.waimaihostutils.widget.CustomProgressDialog;

public abstract class BaseFragmentActivity extends BaseActivity {
    public static final boolean logFlag = false;
    /**
     * Static, so all instances share one value, and each onCreate overwrites it.
     */
    public static boolean scalpelEnable = false;
    public Dialog loadingDialog;
    /**
     * Created during construction, so it posts to the Looper of the thread that constructs the
     * activity.
     */
    public Handler loadingHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag already holds the stored value while the parent's
        // setup runs.
        scalpelEnable = getScalpelEnable();
        super.onCreate(savedInstanceState);

        // Until this runs loadingDialog is null, and posted show or dismiss requests do nothing.
        loadingDialog = CustomProgressDialog.createDialog(this);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }


    public void initSystemBar() {
        SystemBarUtils.tintWhiteSystemBar(this);
    }


    public static boolean getScalpelEnable() {
        SharedPreferences preferences = HostBridge.getApplicationContext().getSharedPreferences("scalpel", Context.MODE_PRIVATE);
        // An absent key yields false.
        boolean scalpelEnable = preferences.getBoolean("scalpel_key", false);
        return scalpelEnable;
    }

    @Override
    public void setContentView(int contentViewID) {
        super.setContentView(contentViewID);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked, so a mismatched view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) super.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every onStart, including each return to the foreground.
        initSystemBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return getUTReportName();
    }

    public String getUTReportName() {
        // A subclass named OrderActivity reports "OrderActivity" unless it overrides this.
        return this.getClass().getSimpleName();
    }


    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(final boolean canCancel) {
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The state is tested when the Runnable runs, so repeated calls while the
                    // dialog is showing change nothing.
                    if (null != loadingDialog && !loadingDialog.isShowing()) {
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
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
