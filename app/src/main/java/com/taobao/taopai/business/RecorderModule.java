/*
 * Dagger module supplying the recorder's collaborators. It provides a storage directory, a
 * FilterManager configured from TaopaiParams, and the filter pane view found in the content root.
 * It also exposes the Compositor's composition and its VideoOutputExtension. Its last provider is
 * a reusable function that builds a TopicMediaAction for each callback passed to it.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.function.Function;

import dagger.Module;
import dagger.Provides;
import dagger.Reusable;

import java.io.File;

import javax.inject.Provider;

import me.ele.R;

@Module
public class RecorderModule {
    public static final String VIEW_NAME_FILTER_PANE = "pane_filter";

    @Provides
    static File getProjectDir(Context context, Project project) {
        // The directory comes from TPFileUtils' default file dir for the context.
        File dir = new File(TPFileUtils.getDefaultFileDir(context));

        // Creates any missing parent directories; the directory object is returned whether it
        // already existed or was just made.
        dir.mkdirs();

        return dir;
    }

    @Provides
    static FilterManager newFilterManager(
            Context context,
            TaopaiParams taopaiParams,
            DownloadableContentCache dlcCache,
            DataService dataService
    ) {
        // The content channel code, product template id and bizLine from the params are passed
        // straight through.
        return new FilterManager(
                context,
                dataService,
                dlcCache,
                taopaiParams.getContentChannelCode(),
                taopaiParams.getProductTemplateId(),
                taopaiParams.bizLine);
    }

    @Provides
    static View getFilterPanel(View contentRoot) {
        // A null lookup would be rejected by the non-null check in the matching factory.
        return contentRoot.findViewById(R.id.pane_filter);
    }

    @Provides
    static Composition0 getComposition(Compositor compositor) {
        return compositor.getComposition();
    }

    @Provides
    static VideoOutputExtension getVideoSource(Compositor compositor) {
        // Resolves the extension by class on the same Compositor that supplies the composition.
        return compositor.getExtension(VideoOutputExtension.class);
    }

    @Provides
    @Reusable
    static Function<TopicMediaAction.TopicCallback,TopicMediaAction> getTopicMediaActionCreator(
            Provider<RecordTemplateParser> parser,
            DataService dataService,
            DownloadableContentCatalog catalog
    ) {
        return callback -> new TopicMediaAction(callback, parser, dataService, catalog);
    }
}
