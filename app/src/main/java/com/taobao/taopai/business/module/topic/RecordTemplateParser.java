/*
 * Downloads a zipped recording template by URL, unzips it beside the downloaded file, loads it as
 * an MLT document and pulls out the user video slots, audio track, sticker element and
 * lookup-table filter element. It then asks the downloadable content catalog for the music,
 * sticker and filter resources, each guarded by its own loading flag. Every completion calls
 * checkAndReturnTemplate, which hands a TemplateModel to the stored callback only once no flag is
 * set, while failures go to the callback's templateParseFail. All of this state lives in instance
 * fields shared by the nested callbacks, so a second download on the same parser overwrites the
 * first one's fields.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.music.helper.UnZipManager;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.TemplateLoader;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.AudioTrack;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;

@SuppressWarnings("WeakerAccess")
public class RecordTemplateParser {

    public static final int UN_DOWNLOAD = 0;
    public static final int DOWNLOADED  = 1;

    /**
     * Result codes of setData; a non-zero code reaches templateFail as its decimal string, so
     * ERROR_NOT_FOUND is reported as "1".
     */
    public static final int ERROR_NONE      = 0;
    public static final int ERROR_NOT_FOUND = 1;

    private final Context                    context;
    private final DownloadableContentCatalog catalog;

    private String                     TAG            = "TemplateRecordAction";
    private MLTDocumentElement         mltDoc;
    /**
     * Starts as the shared empty array rather than null, and setData resets it to that array
     * before parsing.
     */
    private VideoClip[]                userVideoList  = EMPTY_USER_VIDEO_ARRAY;
    private AudioTrack                 audioTrack;
    private MLTGLFaceFilterElement     pasterElement;
    private MLTGLTableFilterElement    mGLFilterElement;
    /**
     * Pre-created so the sticker completion can fill its fields; set to null when the template
     * names no sticker, and the model then carries that null.
     */
    private PasterItemBean             pasterItemBean = new PasterItemBean();
    /**
     * The three flags hold back checkAndReturnTemplate while a catalog request is still pending;
     * each is set before its request starts and cleared in its completion.
     */
    private boolean                    musicLoading;
    private boolean                    pasterLoading;
    private boolean                    mIsFilterLoading               = false;
    private FilterRes1                 mFilterRes;
    /**
     * Stored by downloadTemplateData and read by checkAndReturnTemplate and templateFail; while it
     * is null, both results and failures are dropped.
     */
    private TopicMediaAction.TopicCallback callback;

    @Inject
    public RecordTemplateParser(Context context, DownloadableContentCatalog catalog) {
        this.context = context;
        this.catalog = catalog;
    }

    /**
     * Overload that passes no downloadable content object to the fetcher.
     */
    public void downloadTemplateData(String url, TopicMediaAction.TopicCallback topicCallback) {
        downloadTemplateData(url, topicCallback, null);
    }

    public void downloadTemplateData(String url, TopicMediaAction.TopicCallback topicCallback, Object downloadableContent) {
        // The callback is stored before the fetch starts so the asynchronous listener below has
        // somewhere to report.
        this.callback = topicCallback;
        FileFetcher.getTemplateInstace(context)
                .fetchFileByUrl(url, templateDetailFetchListener, true, ".zip", downloadableContent);
    }

    /**
     * Only a successful fetch does any work here; start, progress and failure events are ignored,
     * and a success with a null file is ignored as well.
     */
    private final FileFetcher.FetchListener templateDetailFetchListener = new FileFetcher.FetchListener() {
        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onFetchProgress(int process) {

        }

        @Override
        public void onFetchSuccess(final FileFetcher.FetchEvent event) {
            if (event.file != null) {
                // The archive is unpacked into a "template_unzip_dir" folder next to the
                // downloaded file, created first if missing.
                File unzipDir = new File(event.file.getParentFile(), "template_unzip_dir");
                if (!unzipDir.exists()) {
                    unzipDir.mkdirs();
                }

                UnZipManager.getInstance(context).unZipFile(event, unzipDir, new UnZipManager.UnZipListener() {
                    @Override
                    public void UnZipSuccess(final UnZipManager.UnZipEvent unZipEvent) {
                        Log.i("fxj", "UnZipSuccess:path= " + unZipEvent.targetDir.getAbsolutePath());

                        // The loader parses the unpacked folder off the calling thread and passes
                        // the document to this consumer, with null meaning it could not be loaded.
                        new TemplateLoader(unZipEvent.targetDir.getAbsolutePath()).readModel2Async(new Consumer<MLTDocumentElement>() {
                            @Override
                            public void accept(MLTDocumentElement cut) {
                                if (cut == null) {
                                    templateFail(context.getString(R.string.taopai_template_load_error));
                                    return;
                                }

                                // Kept so checkAndReturnTemplate can read the record attributes
                                // later.
                                mltDoc = cut;
                                // setData fills audioTrack, pasterElement and mGLFilterElement,
                                // which the three resource steps below depend on.
                                int code = setData(cut);
                                if (code != ERROR_NONE) {
                                    templateFail("" + code);
                                }

                                // 音乐处理
                                String trackTid = ProjectCompat.getTrackTid(audioTrack);
                                // Music is requested only when the audio track carries a tid; on
                                // success its local file path is written back into the track
                                // before the check runs.
                                if (!TextUtils.isEmpty(trackTid)) {
                                    musicLoading = true;
                                    catalog.addMusic(trackTid, ProjectCompat.getAudioTypeId(audioTrack))
                                            .subscribe((musicFile, e) -> {
                                                musicLoading = false;
                                                if (musicFile != null) {
                                                    ProjectCompat.setPath(audioTrack, musicFile.getAbsolutePath());
                                                    checkAndReturnTemplate();
                                                } else {
                                                    // A failed music request reports the error message
                                                    // and does not run the check itself.
                                                    templateFail(e.getMessage());
                                                }
                                            });
                                }

                                //预拍模版的贴纸
                                if (pasterElement != null && pasterElement.getResourceId() != null) {
                                    // The flag is raised before subscribing so the check at the
                                    // end of this method does not deliver while the sticker is
                                    // pending.
                                    pasterLoading = true;
                                    pasterItemBean.tid = pasterElement.getResourceId();
                                    catalog.addSticker(pasterElement.getResourceId())
                                            .subscribe((pasterBean, e) -> {
                                                // Copies the download and local zip locations from
                                                // the catalog result into the bean that the model
                                                // will carry.
                                                pasterItemBean.zipUrl = pasterBean.zipUrl;
                                                pasterItemBean.materialType = "9";
                                                pasterItemBean.zipPath = pasterBean.zipPath;
                                                pasterLoading = false;
                                                checkAndReturnTemplate();
                                            });
                                } else {
                                    pasterItemBean = null;
                                }

                                //预拍模版自动使用滤镜
                                if (mGLFilterElement != null && mGLFilterElement.getResourceId() != null) {
                                    mIsFilterLoading = true;
                                    // The downloaded filter file is parsed into a FilterRes1
                                    // holding the document's name and status 1.
                                    catalog.addFilter(mGLFilterElement.getResourceId())
                                            .map(file -> {
                                                FilterDocument2 document = StickerDocuments.parseFilter(file);
                                                FilterRes1 res = new FilterRes1();
                                                res.tid = trackTid;
                                                res.status = 1;
                                                res.name = StickerDocuments.getName(document);
                                                return res;
                                            })
                                            .subscribe((res, e) -> {
                                                // Success or failure both clear the flag and run the
                                                // check, so a failed filter leaves filterRes null
                                                // instead of failing the template.
                                                if (res != null) {
                                                    mIsFilterLoading = false;
                                                    mFilterRes = res;
                                                } else {
                                                    mIsFilterLoading = false;
                                                    mFilterRes = null;
                                                }
                                                checkAndReturnTemplate();
                                            });
                                }
                                // Covers templates that request no resources: if no flag is set
                                // the model is delivered here; otherwise this returns and the last
                                // completion delivers it.
                                checkAndReturnTemplate();
                            }
                        });
                    }

                    @Override
                    public void UnZipFailure(UnZipManager.UnZipEvent unZipEvent) {
                        // An unzip failure is reported with a fixed message.
                        templateFail("template parse fail");
                    }
                });
            }
        }

        @Override
        public void onFetchFailure(FileFetcher.FetchEvent event) {

        }
    };

    /**
     * Builds one RecordingGuide per user video slot with index equal to its position, for example
     * three clips give guides 0, 1 and 2; returns null rather than an empty list when there are no
     * slots.
     */
    private ArrayList<TaopaiParams.RecordingGuide> getRecordGuideList() {
        if (userVideoList == null || userVideoList.length == 0) {
            return null;
        }
        ArrayList<TaopaiParams.RecordingGuide> recordingGuides = new ArrayList<>();

        for (int videoIndex = 0; videoIndex < userVideoList.length; videoIndex++) {
            TaopaiParams.RecordingGuide guide = new TaopaiParams.RecordingGuide();
            ParameterizedVideo parameterizedVideo = userVideoList[videoIndex];
            guide.index = videoIndex;
            guide.duration = parameterizedVideo.getDuration();
            guide.path = parameterizedVideo.getSamplePath();
            guide.description = parameterizedVideo.getDescription();
            guide.guideImage = parameterizedVideo.getGuideImage();
            guide.title = parameterizedVideo.getTitle();
            recordingGuides.add(guide);
        }

        return recordingGuides;
    }

    /**
     * Resets the slot array first so a failed parse does not leave slots from an earlier template;
     * a null document or one with no producers yields ERROR_NOT_FOUND.
     */
    private int setData(MLTDocumentElement document) {
        userVideoList = EMPTY_USER_VIDEO_ARRAY;

        if (document == null || document.mlt.length == 0) {
            return ERROR_NOT_FOUND;
        }

        // The last producer in the document is the one searched for parameterized items.
        MLTProducer mltProducer = document.mlt[document.mlt.length - 1];
        AssetProvider assetProvider = new AssetProvider(context.getAssets());
        ParameterizedItemFinder finder = new ParameterizedItemFinder(assetProvider);
        userVideoList = finder.find(document, mltProducer);
        audioTrack = finder.getAudioTrack();
        pasterElement = finder.getPasterElement();
        mGLFilterElement = finder.getGLTableFilterElement();
        return ERROR_NONE;
    }

    /**
     * Snapshot of the parser's fields at delivery time; it is an inner class, so each instance is
     * created through a parser.
     */
    public class TemplateModel {
        public List<TaopaiParams.RecordingGuide> recordingGuides;
        public MLTDocumentElement.RecordAttr     recordAttr;
        public AudioTrack                 audioTrack;
        public PasterItemBean             pasterItemBean;
        public FilterRes1 filterRes;
    }

    private void checkAndReturnTemplate() {
        // Delivers only when a callback is set and none of the three requests is pending, building
        // a fresh model on every successful call.
        if (callback != null && !musicLoading && !pasterLoading && !mIsFilterLoading) {
            TemplateModel templateModel = new TemplateModel();
            templateModel.recordingGuides = getRecordGuideList();
            // Record attributes are null when no document has been loaded.
            templateModel.recordAttr = mltDoc != null ? mltDoc.getRecordAttr() : null;
            templateModel.audioTrack = audioTrack;
            templateModel.pasterItemBean = pasterItemBean;
            templateModel.filterRes = mFilterRes;
            callback.templateParseReady(templateModel);
        }
    }

    private void templateFail(String msg) {
        if (callback != null) {
            callback.templateParseFail(msg);
        }
    }

    /**
     * Shared zero-length array used as the empty slot list instead of null.
     */
    private static final VideoClip[] EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];
}
