package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component2.OkProvider;

@dagger.Module
public class CartFloatingModule {
    /**
     * Activity-scoped provider created from the activity passed to the constructor.
     */
    protected final OkProvider activityScope;

    static {
        ReportUtil.addClassCallTime(-897368688);
    }

    public CartFloatingModule(Activity activity) {
        activityScope = OkProvider.ofActivity(activity);
    }
}
