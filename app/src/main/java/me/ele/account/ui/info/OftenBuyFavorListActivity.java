/*
 * Hosts the often-buy and favorites list page inside an LMagexView that is built in code rather
 * than inflated from a layout. start packs the tab code, the unique id and the non-empty extra
 * entries into an Intent. onCreate styles the status bar, reads the intent and builds the view
 * before setting it as content; this order matters because the view's Bundle uses the fields read
 * from the intent. onResume reapplies the transparent status bar, and onDestroy releases the view.
 */
package me.ele.account.ui.info;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.account.magex.OftenBuyPageLifecycle;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StatusBarUtils2;

/**
 * 常购清单-收藏清单页面
 */
public class OftenBuyFavorListActivity extends BaseActivity {

    private static transient IpChange $ipChange;

    /**
     * Fixed values returned by getPageName and getSpmb.
     */
    public static final String PAGE_NAME = "OftenBuyFavorPage";

    public static final String SPMB = "bx1227012";

    /**
     * Intent keys written by start; EXTRA_PARAMS is also read back in initMagexView.
     */
    private static final String TAB_CODE = "tab_code";
    private static final String UNIQUE_ID = "unique_id";
    private static final String EXTRA_PARAMS = "extra_params";

    private LMagexView magexView;
    private PageContext2 magexContext;

    private String tabCode;
    private String uniqueId;

    /**
     * Entries that are null, have a null key, or have an empty or null value are skipped, so
     * {"a":"1","b":""} puts only a into the bundle. A null map adds no extras bundle at all.
     */
    public static void start(Context context, String tabCode, String uniqueId, Map<String, String> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52208")) {
            change.ipc$dispatch("52208", new Object[]{context, tabCode, uniqueId, extras});
            return;
        }
        Intent intent = new Intent(context, OftenBuyFavorListActivity.class);
        intent.putExtra(TAB_CODE, tabCode);
        intent.putExtra(UNIQUE_ID, uniqueId);
        if (extras != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (entry != null && entry.getKey() != null && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            intent.putExtra(EXTRA_PARAMS, bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52200")) {
            change.ipc$dispatch("52200", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        readIntentParams();
        initMagexView();
        setContentView(magexView);
    }

    /**
     * On Lollipop and later, content is laid out under a transparent status bar. The helper calls
     * then set a transparent color and dark icons regardless of version. Any Throwable is
     * swallowed, so styling problems never stop the page from opening.
     */
    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52196")) {
            change.ipc$dispatch("52196", new Object[]{this});
            return;
        }
        try {
            if (AppUtils2.isAtLeastLollipop()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only "oftenBuy" and "favor" are accepted; any other value, including null, becomes "favor".
     * Without an intent, both fields stay null.
     */
    private void readIntentParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52191")) {
            change.ipc$dispatch("52191", new Object[]{this});
            return;
        }
        if (getIntent() != null) {
            tabCode = getIntent().getStringExtra("tabCode");
            uniqueId = getIntent().getStringExtra("uniqueId");
            if (!"oftenBuy".equals(tabCode) && !"favor".equals(tabCode)) {
                tabCode = "favor";
            }
        }
    }

    /**
     * The view takes its scene, tab and id from this Bundle, and extInfo is added only when the
     * intent carries an extras bundle. The lifecycle class is passed by name. The PageConfig with
     * the background color replaces the null lmagex entry. init must run before the view's context
     * can be read.
     */
    private void initMagexView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52194")) {
            change.ipc$dispatch("52194", new Object[]{this});
            return;
        }
        magexView = new LMagexView(this);

        Bundle extras = new Bundle();
        extras.putString("scene_name", "ELEME_OFTEN_BUY_FAVOR_PAGE");
        extras.putString("oftenBuyTabCode", tabCode);
        extras.putString("oftenBuyUniqueId", uniqueId);

        if (getIntent() != null) {
            Bundle params = getIntent().getBundleExtra(EXTRA_PARAMS);
            if (params != null) {
                extras.putBundle("extInfo", params);
            }
        }
        extras.putSerializable("extra_params", null);
        extras.putSerializable("lmagex", null);
        extras.putBoolean("page_need_dev_tool", true);
        extras.putString("pageLifeCycleClass", OftenBuyPageLifecycle.class.getName());
        PageConfig config = new PageConfig();
        config.setBackgroundColor("#F4F8FB");
        extras.putSerializable("lmagex", config);
        magexView.init(extras, this);
        magexContext = magexView.getLMagexContext();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52204")) {
            change.ipc$dispatch("52204", new Object[]{this});
            return;
        }
        super.onResume();
        // Reapplied on every resume so the transparent bar and dark icons persist after returning
        // to the page.
        applyStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52203")) {
            change.ipc$dispatch("52203", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Guarded because onDestroy can run when the view was never created.
        if (magexView != null) {
            magexView.destroy();
        }
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52186")) {
            return (String) change.ipc$dispatch("52186", new Object[]{this});
        }
        return PAGE_NAME;
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52189")) {
            return (String) change.ipc$dispatch("52189", new Object[]{this});
        }
        return SPMB;
    }
}
