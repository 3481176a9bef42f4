/*
 * Dagger module holding an OKProvider built from the activity passed in; the protected field is
 * readable from subclasses and this package.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component2.OKProvider;

@dagger.Module
public class CartFloatingModule {
    protected final OKProvider activityScope;

    static {
        ReportUtil.addClassCallTime(-897368688);
    }

    public CartFloatingModule(Activity activity) {
        activityScope = OKProvider.ofActivity(activity);
    }
}
