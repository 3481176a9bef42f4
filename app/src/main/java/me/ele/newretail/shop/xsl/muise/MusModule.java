/*
 * Dagger module that keeps an OKProvider derived from the activity passed to its constructor; the
 * provider is final and fixed once built.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component2.OKProvider;

@dagger.Module
public class MusModule {
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(665384582);
    }

    public MusModule(Activity activity) {
        host = OKProvider.ofActivity(activity);
    }

}
