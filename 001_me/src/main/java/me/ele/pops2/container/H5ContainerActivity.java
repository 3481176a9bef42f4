/*
 * Hosts a web pop layer in a transparent activity. onCreate reads every launch option from the
 * intent extras, makes the window and status bar transparent, builds a WebPopLayer with those
 * options and then loads the URL into it. The layer's close callback is the way back out: it ends
 * the activity with a fade instead of the default transition, and the back key uses the same fade.
 */
package me.ele.pops2.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.AppLogger;
import me.ele.component.pops2.WebPopLayer;

public class H5ContainerActivity extends Activity {

    private static final String TAG = "H5Container";

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_UNIQUE_ID = "uniqueId";

    public static final String EXTRA_SCENE = "scene";

    public static final String EXTRA_REPORT_NAME = "reportName";

    public static final String EXTRA_SHOW_LOADING = "showLoading";

    public static final String EXTRA_FINAL_DATA_JO = "finalDataJo";

    public static final String EXTRA_FINAL_TRACK_JO = "finalTrackJo";

    public static final String EXTRA_DEBUG = "debug";

    public static final String EXTRA_STATUS_BAR_DARK_THEME = "statusBarDarkTheme";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AppLogger.logInfo("Pops2", TAG, "onCreate");

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);
        String scene = intent.getStringExtra(EXTRA_SCENE);
        String reportName = intent.getStringExtra(EXTRA_REPORT_NAME);
        boolean showLoading = intent.getBooleanExtra(EXTRA_SHOW_LOADING, false);
        JSONObject finalDataJo = intent.getParcelableExtra(EXTRA_FINAL_DATA_JO);
        JSONObject finalTrackJo = intent.getParcelableExtra(EXTRA_FINAL_TRACK_JO);
        boolean debug = intent.getBooleanExtra(EXTRA_DEBUG, false);
        // Unlike the other boolean extras, this one defaults to true when absent; missing string
        // and object extras come through as null.
        boolean statusBarDarkTheme = intent.getBooleanExtra(EXTRA_STATUS_BAR_DARK_THEME, true);

        // 状态栏透明设置
        StatusBarUtils2.setStatusBarTransparent(this.getWindow(), statusBarDarkTheme);

        WebPopLayer layer = new WebPopLayer(this, uniqueId, scene, reportName, showLoading, finalDataJo, finalTrackJo, debug);
        // Registered before setUrl, so the close callback is already in place when loading begins.
        layer.setPopCloseListener(new WebPopLayer.PopCloseListener() {
            @Override
            public void onClosed() {
                AppLogger.logInfo("Pops2", TAG, "onClose");
                closeContainer();
            }
        });
        layer.setUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the activity by default, so the fade
        // replaces the default exit animation just as in closeContainer.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shared exit path for the layer's close callback; overridePendingTransition is called right
     * after finish() so the fade applies to this activity's exit.
     */
    public void closeContainer() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
