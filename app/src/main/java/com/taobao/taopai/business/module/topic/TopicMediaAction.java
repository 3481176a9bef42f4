/*
 * Turns a topic's media record into a ready-to-use sticker, record template or music track and
 * hands the result to a TopicCallback. requestTopicMedia fetches the TopicModel through
 * DataService, and onTopicMediaResult stores it, reads its tid and download URL, and branches on
 * materialType to one of three paths. Stickers are added to the downloadable content catalog and
 * reported through a shared PasterItemBean. Templates are handed to a RecordTemplateParser from
 * the provider. Music is first described by a MusicInfo built from the model and then completed
 * once the file lands in the catalog's cache. The stored topicModel and topicMusicItem are read
 * later by the download callbacks, so they must be set before those callbacks run.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * 素材模版，话题解析
 */
public class TopicMediaAction {
    /**
     * Checked at the top of most methods: when the runtime supports the given id, the call and its
     * arguments are forwarded to it and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "TopicMediaAction";
    private final DataService dataService;
    private final TopicCallback topicCallback;
    private final Provider<RecordTemplateParser> templateParser;
    private final DownloadableContentCatalog catalog;
    /**
     * Starts empty and is overwritten with the model's tid on each non-null result from
     * requestTopicMedia.
     */
    private String tid = "";
    private TopicModel topicModel;
    /**
     * Created once with the action and refilled on every sticker success, so each
     * onFacePasterSucess call hands over the same object with its fields overwritten.
     */
    private PasterItemBean pasterItemBean = new PasterItemBean();
    /**
     * Built by getMusicInfo before the music download starts and completed by updateMusicInfo;
     * null until a music topic arrives.
     */
    private MusicInfo topicMusicItem;

    static {
        ReportUtil.addClassCallTime(-864322651);
    }

    /**
     * The parser is kept as a Provider, so a parser is only obtained when a template topic is
     * actually handled.
     */
    @Inject
    public TopicMediaAction(TopicCallback callback, Provider<RecordTemplateParser> templateParser, DataService dataService, DownloadableContentCatalog downloadableContentCatalog) {
        topicCallback = callback;
        this.dataService = dataService;
        this.templateParser = templateParser;
        catalog = downloadableContentCatalog;
    }

    /**
     * Wires the dependencies by hand: one DataService is shared by the catalog and the action, and
     * the catalog is backed by the business module's downloadable content cache for this context.
     */
    @Deprecated
    public static TopicMediaAction newInstance(Context context, TopicCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137081")) {
            return (TopicMediaAction) ipChange.ipc$dispatch("137081", new Object[]{context, callback});
        } else {
            DownloadableContentCache downloadableContentCache = BusinessModule.getDownloadableContentCache(context);
            DataService dataService = DataService.newInstance();
            DownloadableContentCatalog catalog = new DownloadableContentCatalog(context, dataService, downloadableContentCache, 0, -1L, "");
            // Each get() builds a new parser bound to the same context and catalog, so every
            // template download gets a fresh parser.
            Provider<RecordTemplateParser> provider = () -> {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "137063")) {
                    return (RecordTemplateParser) ipChange2.ipc$dispatch("137063", new Object[]{context, catalog});
                } else {
                    return new RecordTemplateParser(context, catalog);
                }
            };
            TopicMediaAction topicMediaAction = new TopicMediaAction(callback, provider, dataService, catalog);
            return topicMediaAction;
        }
    }

    /**
     * Asynchronous: the model or the error arrives later in onTopicMediaResult, and nothing is
     * returned here.
     */
    public void requestTopicMedia(String itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137111")) {
            ipChange.ipc$dispatch("137111", new Object[]{this, itemId});
        } else {
            dataService.getTopicMedia(itemId).subscribe((model, e) -> {
                onTopicMediaResult(model, e);
            });
        }
    }

    /**
     * A null model, from an error or an empty result, becomes a load-failure message to the
     * callback when one is set; e itself is not inspected.
     */
    private void onTopicMediaResult(TopicModel model, Throwable e) {
        String materialType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137088")) {
            ipChange.ipc$dispatch("137088", new Object[]{this, model, e});
        } else if (model != null) {
            topicModel = model;
            materialType = model.materialType;
            /**
             * 5    表贴
             * 7    音乐
             * 13   模板
             */
            tid = model.tid;
            // Stays null when the model has no extraInfo, and that null URL is then passed to
            // whichever download path runs.
            String url = null;
            if (model.extraInfo != null) {
                url = model.extraInfo.downloadUrl;
            }
            // Any value other than the three cases below is ignored: no download starts and the
            // callback is never called.
            switch (materialType) {
                case "5":   //表贴
                    requestFaceDetailData(tid, url);
                    break;
                case "13":  //模版
                    templateParser.get().downloadTemplateData(url, topicCallback, model);
                    break;
                case "7":   //音乐
                    // Must run before the download so that topicMusicItem already exists when
                    // updateMusicInfo fills in the cached path.
                    getMusicInfo(model);
                    requestMusicDetaiData(tid, url);
                    break;
            }

        } else if (topicCallback != null) {
            topicCallback.templateParseFail("资源加载失败");
        }
    }

    //贴纸--------------
    private void requestFaceDetailData(final String tid, final String downloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137099")) {
            ipChange.ipc$dispatch("137099", new Object[]{this, tid, downloadUrl});
            return;
        }

        // The zip URL is recorded right away, before the catalog reports success or failure.
        pasterItemBean.zipUrl = downloadUrl;
        catalog.addSticker(tid, downloadUrl)
            .subscribe((result, throwable) -> {
                IpChange innerIpChange = $ipChange;
                if (AndroidInstantRuntime.support(innerIpChange, "137067")) {
                    innerIpChange.ipc$dispatch("137067", new Object[]{this, tid, downloadUrl, result, throwable});
                } else if (result != null) {
                    pasterItemBean.tid = tid;
                    pasterItemBean.status = 1;
                    pasterItemBean.zipPath = result.zipPath;
                    pasterItemBean.url = downloadUrl;
                    // Relies on topicModel having been stored by onTopicMediaResult before this
                    // download began.
                    pasterItemBean.coverUrl = topicModel.logoUrl;
                    topicCallback.onFacePasterSucess(pasterItemBean);
                } else {
                    // A failed sticker download is only recorded by the tracker; the callback
                    // receives no failure signal.
                    MediaModuleTracker.TRACKER.onContentDownloadFailure(9, tid, downloadUrl, throwable);
                }
            });
    }

    private void requestMusicDetaiData(final String tid, final String downloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137108")) {
            ipChange.ipc$dispatch("137108", new Object[]{this, tid, downloadUrl});
            return;
        }

        // Goes through the catalog's cache rather than addSticker; a cached File goes to
        // updateMusicInfo, and errors are only recorded by the tracker.
        catalog.getCache()
            .addFileToCache(7, tid, downloadUrl)
            .subscribe(
                file -> updateMusicInfo(file),
                err -> {
                    IpChange innerIpChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerIpChange, "137075")) {
                        innerIpChange.ipc$dispatch("137075", new Object[]{tid, downloadUrl, err});
                        return;
                    }

                    MediaModuleTracker.TRACKER.onContentDownloadFailure(7, tid, downloadUrl, err);
                }
            );
    }

    //音乐------------
    private void getMusicInfo(TopicModel musicItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137055")) {
            ipChange.ipc$dispatch("137055", new Object[]{this, musicItem});
            return;
        }

        // A fresh MusicInfo replaces any earlier one, so a cache result always completes the most
        // recently requested music topic.
        topicMusicItem = new MusicInfo();
        if (musicItem != null) {
            // placeholder path, replaced in updateMusicInfo once the file is cached
            topicMusicItem.filePath = "0123456";
            topicMusicItem.logo = musicItem.logoUrl;
            topicMusicItem.name = musicItem.name;
            topicMusicItem.duration = musicItem.extraInfo.duration;
            topicMusicItem.url = musicItem.extraInfo.downloadUrl;
        }
    }

    private void updateMusicInfo(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137117")) {
            ipChange.ipc$dispatch("137117", new Object[]{this, file});
            return;
        }

        // Replaces the temporary path with the cached file's absolute path and sets state to 0
        // before handing the item to the callback.
        topicMusicItem.filePath = file.getAbsolutePath();
        topicMusicItem.state = 0;
        topicCallback.onMusicSucess(topicMusicItem);
    }

    public void destory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137049")) {
            ipChange.ipc$dispatch("137049", new Object[]{this});
        }
    }

    /**
     * Receives the outcomes of requestTopicMedia; this class itself calls templateParseFail,
     * onMusicSucess and onFacePasterSucess, and passes the callback on to RecordTemplateParser for
     * template topics.
     */
    public interface TopicCallback {
        void templateParseReady(RecordTemplateParser.TemplateModel templateModel);

        void templateParseFail(String message);

        void onMusicSucess(MusicInfo musicInfo);

        void onFacePasterSucess(PasterItemBean pasterItemBean);
    }
}
