/*
 * Dagger module for the editor that supplies a FilterManager built from a context, a data service,
 * a content cache and the Taopai parameters. The package-private constructor limits direct
 * creation to this package.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.Provides;

@dagger.Module
public class EditorModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1234464670);
    }

    EditorModule() {
    }

    @Provides
    static FilterManager newFilterManager(final Context context, final DataService dataService, final DownloadableContentCache cache, final TaopaiParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132396")) {
            return (FilterManager) change.ipc$dispatch("132396", new Object[]{context, dataService, cache, params});
        }
        return new FilterManager(context, dataService, cache, params.getContentChannelCode(), params.getProductTemplateId(), params.bizLine);
    }
}
