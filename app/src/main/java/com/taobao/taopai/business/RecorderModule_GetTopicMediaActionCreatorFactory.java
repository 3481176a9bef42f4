/*
 * Dagger factory for the function that turns a TopicCallback into a TopicMediaAction. It keeps
 * providers for the parser, DataService and catalog. On get it resolves the DataService and
 * catalog immediately, but hands the parser on as its Provider. RecorderModule then captures these
 * in the returned lambda. The parser is therefore resolved only wherever TopicMediaAction asks for
 * it, not when the function is built. checkNotNull guards against a null function.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.function.Function;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetTopicMediaActionCreatorFactory implements Factory<Function<TopicMediaAction.TopicCallback,TopicMediaAction>> {
  private final Provider<RecordTemplateParser> parserProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  public RecorderModule_GetTopicMediaActionCreatorFactory(
      Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.parserProvider = parserProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public Function<TopicMediaAction.TopicCallback,TopicMediaAction> get() {
    // parserProvider is passed unresolved, matching the Provider parameter of
    // RecorderModule.getTopicMediaActionCreator; the other two are taken from their providers at
    // this point.
    return getTopicMediaActionCreator(parserProvider, dataServiceProvider.get(), catalogProvider.get());
  }

  public static RecorderModule_GetTopicMediaActionCreatorFactory create(
      Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new RecorderModule_GetTopicMediaActionCreatorFactory(parserProvider, dataServiceProvider, catalogProvider);
  }

  public static Function<TopicMediaAction.TopicCallback,TopicMediaAction> getTopicMediaActionCreator(
      Provider<RecordTemplateParser> parser, DataService dataService,
      DownloadableContentCatalog catalog) {
    // The returned lambda keeps these exact instances, so every TopicMediaAction it makes shares
    // one DataService and one catalog.
    return Preconditions.checkNotNull(RecorderModule.getTopicMediaActionCreator(parser, dataService, catalog), "Cannot return null from a non-@Nullable @Provides method");
  }
}
