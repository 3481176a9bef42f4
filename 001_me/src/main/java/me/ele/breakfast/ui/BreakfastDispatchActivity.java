/*
 * Intermediate screen that, on every resume, tracks a page event with the launching URI, shows a
 * loading state, reads a serializable parameter from the "bf_param" intent extra, and then either
 * shows an error toast and closes or hands the parameter to BreakfastManager for dispatch. A
 * LoadingHelper created in the same pass is started after the dispatch, is told of activity
 * results, and is destroyed with the page. Order in onResume matters: loadingHelper must exist
 * before dispatchParam starts it, and elemeParam must be read before it is checked.
 */
package me.ele.breakfast.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import me.ele.BreakfastManager;
import me.ele.ElemeParam;
import me.ele.AppUtils;
import me.ele.ToastUtils;
import me.ele.Logger;
import me.ele.breakfast.R;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.widget.loading.ContentLoadingLayout;

/**
 * 早起中间跳转页
 */

public class BreakfastDispatchActivity extends AppCompatActivity {

    /**
     * Read again from the intent on each resume, null when the extra is absent, and cleared in
     * onDestroy.
     */
    @Nullable
    private ElemeParam elemeParam;
    @Nullable
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf_activity_breakfast_dispatch);
        setTitle(getString(R.string.bf_dispatch_name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面打点
        trackPage();
        // 初始化 loading
        initLoading();
        // 获取page 参数
        initElemeParam();
        // Null covers a missing "bf_param" extra and isValidate decides the rest, so an invalid
        // parameter never reaches dispatchParam.
        if (elemeParam == null || !elemeParam.isValidate()) {
            ToastUtils.show(R.string.bf_eleme_param_error);
            finish();
        } else {
            dispatchParam();
        }
    }

    private void trackPage() {
        // Empty string rather than null, so the tracked map still holds a "url" entry when the
        // intent has no data URI.
        String url = "";
        // 获取打开这个页面的uri
        Uri data = getIntent().getData();
        if (data != null) {
            url = String.valueOf(data);
        }
        // 把需要传送的参数放入 Map 中
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("url", url);
        BreakfastTracker.trackEvent(this, 3654, trackMap);
    }

    private void initLoading() {
        // 获取loading 组件并设置显示为 loading
        ContentLoadingLayout loadingLayout = (ContentLoadingLayout) findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        // A new helper is built on each resume, replacing the previous reference.
        loadingHelper = new LoadingHelper(this);
    }

    private void initElemeParam() {
        Logger.e("BreakfastDispatchActivity.initElemeParam");
        Intent intent = getIntent();
        // getSerializableExtra returns null for a missing key; a value of any other Serializable
        // type makes this cast throw ClassCastException.
        elemeParam = (ElemeParam) intent.getSerializableExtra("bf_param");
        String menuDate = intent.getStringExtra("menu_date");
        // Falls back to 0 when the extra is absent.
        long dishAutoBuy = intent.getLongExtra("auto_buy_dish_id", 0L);
        Logger.e("param = " + elemeParam);
        Logger.e("menuDate = " + menuDate);
        Logger.e("autoBuyId = " + dishAutoBuy);
    }

    private void dispatchParam() {
        if (elemeParam != null) BreakfastManager.getInstance().dispatch(getApplication(), elemeParam);
        if (loadingHelper != null) loadingHelper.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every result, whatever the requestCode or resultCode.
        if (loadingHelper != null) loadingHelper.onActivityResult();
    }

    @Override
    protected void onDestroy() {
        ContentLoadingLayout loadingLayout = (ContentLoadingLayout) findViewById(R.id.loadingLayout);
        if (loadingLayout != null) loadingLayout.finishLoading();
        elemeParam = null;
        if (loadingHelper != null) {
            loadingHelper.destroy();
            loadingHelper = null;
        }
        // Called before super.onDestroy, matching the order BaseActivity uses.
        AppUtils.onActivityDestroyed(this);
        super.onDestroy();
    }

    /**
     * Empty body without a super call, so the back key does not close this page.
     */
    @Override
    public void onBackPressed() {
    }
}
