/*
 * Builds RecordTemplateParser instances for Dagger from a context provider and a catalog provider.
 * get() asks both providers on every call, so each call yields a new parser, while the static
 * create and newInstance helpers build the factory or a parser directly without going through the
 * providers.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordTemplateParser_Factory implements Factory<RecordTemplateParser> {
    private final Provider<Context> contextProvider;

    private final Provider<DownloadableContentCatalog> catalogProvider;

    public RecordTemplateParser_Factory(
            Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
        this.contextProvider = contextProvider;
        this.catalogProvider = catalogProvider;
    }

    @Override
    public RecordTemplateParser get() {
        RecordTemplateParser instance =
            new RecordTemplateParser(contextProvider.get(), catalogProvider.get());

        return instance;
    }

    public static RecordTemplateParser_Factory create(
            Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
        return new RecordTemplateParser_Factory(contextProvider, catalogProvider);
    }

    /** Proxies {@link RecordTemplateParser#RecordTemplateParser(Context, DownloadableContentCatalog)}. */
    public static RecordTemplateParser newInstance(Context context, DownloadableContentCatalog catalog) {
        return new RecordTemplateParser(context, catalog);
    }
}
