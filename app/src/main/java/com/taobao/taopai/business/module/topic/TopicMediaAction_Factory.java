/*
 * Dagger factory that builds TopicMediaAction from four providers. get() resolves the callback,
 * data service and catalog on each call but passes the parser provider through unchanged, so each
 * action obtains parsers lazily. create wraps providers into a factory, and newInstance builds an
 * action directly from values that are already resolved.
 */
package com.taobao.taopai.business.module.topic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicMediaAction_Factory implements Factory<TopicMediaAction> {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Resolved again on every get(), so each action receives whatever instances these providers
     * return at that moment.
     */
    private final Provider<TopicMediaAction.TopicCallback> callbackProvider;
    private final Provider<DownloadableContentCatalog> catalogProvider;
    private final Provider<DataService> dataServiceProvider;
    private final Provider<RecordTemplateParser> parserProvider;

    static {
        ReportUtil.addClassCallTime(1100969552);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TopicMediaAction_Factory(Provider<TopicMediaAction.TopicCallback> provider, Provider<RecordTemplateParser> provider2, Provider<DataService> provider3, Provider<DownloadableContentCatalog> provider4) {
        this.callbackProvider = provider;
        this.parserProvider = provider2;
        this.dataServiceProvider = provider3;
        this.catalogProvider = provider4;
    }

    /**
     * Returns a new action on every call; the factory itself caches nothing.
     */
    public TopicMediaAction get() {
        if (AndroidInstantRuntime.support($ipChange, "137061")) {
            return (TopicMediaAction) $ipChange.ipc$dispatch("137061", new Object[]{this});
        }
        // Only the parser is not resolved here, because the action's constructor expects a
        // Provider and calls get() per template download.
        return new TopicMediaAction(this.callbackProvider.get(), this.parserProvider, this.dataServiceProvider.get(), this.catalogProvider.get());
    }

    public static TopicMediaAction_Factory create(Provider<TopicMediaAction.TopicCallback> provider, Provider<RecordTemplateParser> provider2, Provider<DataService> provider3, Provider<DownloadableContentCatalog> provider4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137051")) {
            return (TopicMediaAction_Factory) ipChange.ipc$dispatch("137051", new Object[]{provider, provider2, provider3, provider4});
        }
        return new TopicMediaAction_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Bypasses the providers for the three resolved dependencies; the parser still arrives as a
     * Provider because the action's constructor expects one.
     */
    public static TopicMediaAction newInstance(TopicMediaAction.TopicCallback topicCallback, Provider<RecordTemplateParser> provider, DataService dataService, DownloadableContentCatalog downloadableContentCatalog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137068")) {
            return (TopicMediaAction) ipChange.ipc$dispatch("137068", new Object[]{topicCallback, provider, dataService, downloadableContentCatalog});
        }
        return new TopicMediaAction(topicCallback, provider, dataService, downloadableContentCatalog);
    }
}
