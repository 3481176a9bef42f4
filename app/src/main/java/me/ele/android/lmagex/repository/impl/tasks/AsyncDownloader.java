/*
 * Runs a list of resources one by one through MistResourceHelper.processResource on the download
 * scheduler and sorts each into the success or failure list of one shared result object.
 * AsyncDownloader, used as an RxJava function, wraps the list in a Single and hands it to
 * DownloadAllFunction, which streams the items through DownloadResultConsumer and emits the same
 * result object it filled. The result is created once per downloadAll call and filled as a side
 * effect, so the emitted value is complete only after every item has passed.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;

/**
 * Description 单个异步预拉取所有依赖资源
 */
public class AsyncDownloader implements Function<List<ResModel>, Single<AsyncDownloader.AsyncDownloadResult>> {
    private final PageContext2 pageContext;

    public AsyncDownloader(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public Single<AsyncDownloadResult> apply(@NonNull List<ResModel> resModels) throws Exception {
        return downloadAll(resModels);
    }

    /**
     * An empty list returns a finished Single holding a result with both lists empty, and nothing
     * is scheduled; otherwise nothing is downloaded until the Single is subscribed.
     */
    public Single<AsyncDownloadResult> downloadAll(@NonNull List<ResModel> resModels) throws Exception {
        AsyncDownloadResult result = new AsyncDownloadResult();
        if (resModels.size() == 0) {
            return Single.just(result);
        }

        return Single.just(resModels).flatMap(new DownloadAllFunction(result));
    }

    public static class DownloadAllFunction implements Function<List<ResModel>, SingleSource<? extends AsyncDownloadResult>> {
        private final AsyncDownloadResult result;

        public DownloadAllFunction(AsyncDownloadResult result) {
            this.result = result;
        }

        @Override
        public SingleSource<? extends AsyncDownloadResult> apply(@NonNull List<ResModel> resModels) throws Exception {
            return downloadEach(resModels);
        }

        public SingleSource<? extends AsyncDownloadResult> downloadEach(@NonNull List<ResModel> resModels) throws Exception {
            // subscribeOn moves emission, and with it every doOnNext download, onto the download
            // scheduler, so items are processed in list order one after another; toList waits for
            // all of them, and the map drops that list and returns the shared result that the
            // consumer already filled.
            return Observable.fromIterable(resModels)
                    .subscribeOn(LMagexSchedulers.downloadScheduler())
                    .doOnNext(new DownloadResultConsumer(result))
                    .toList()
                    .map(new Function<List<ResModel>, AsyncDownloadResult>() {
                        @Override
                        public AsyncDownloadResult apply(@NonNull List<ResModel> list) throws Exception {
                            return result;
                        }
                    });
        }
    }

    public static class DownloadResultConsumer implements Consumer<ResModel> {
        private final AsyncDownloadResult result;

        public DownloadResultConsumer(AsyncDownloadResult result) {
            this.result = result;
        }

        @Override
        public void accept(ResModel resModel) throws Exception {
            try {
                long startTime = SystemClock.uptimeMillis();
                DownloadResponse response = MistResourceHelper.processResource(resModel);
                // A response counts as success only when successItems holds at least one entry; a
                // null or empty list is a failure even though no exception was thrown.
                boolean success = response.successItems != null && response.successItems.size() > 0;
                // 只有下载时间和错误信息需要同步给外部相应ResModel
                long downloadTime = SystemClock.uptimeMillis() - startTime;
                // Only TemplateModel2 instances keep the elapsed time, which is measured with
                // uptimeMillis so wall-clock changes do not affect it.
                if (resModel instanceof TemplateModel2) {
                    ((TemplateModel2) resModel).downloadTime = downloadTime;
                }

                // The error code and message are read from the caller's model, which
                // processResource updates from its clone only when no handler is registered for
                // the type.
                MonitorUtil.commitDownloadTemplate(resModel, success, resModel.downloadErrorCode, resModel.downloadErrorMessage, downloadTime);

                String logMsg = String.format("Download %s version %d finish, success is %s, errorCode is %s, errorMsg is %s, size is %d , md5 is %s",
                        resModel.name, resModel.version, success, resModel.downloadErrorCode, resModel.downloadErrorMessage, resModel.size, resModel.md5);
                if (success) {
                    MagexLogger.logInfo("AsyncDownload", logMsg);
                    result.addSuccess(resModel);
                } else {
                    MagexLogger.logDebugPlain("AsyncDownload", logMsg);
                    result.addFail(resModel);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                result.addFail(resModel);
            }
        }
    }

    /**
     * The lists are plain ArrayLists without locking and the getters return them directly; the
     * consumer fills them from the single download thread in item order.
     */
    public static class AsyncDownloadResult {
        List<ResModel> successList = new ArrayList<>();

        List<ResModel> failList = new ArrayList<>();

        public void addSuccess(ResModel resModel) {
            successList.add(resModel);
        }

        public void addFail(ResModel resModel) {
            failList.add(resModel);
        }

        public List<ResModel> getSuccessList() {
            return successList;
        }

        public List<ResModel> getFailList() {
            return failList;
        }

        @Override
        public String toString() {
            return "AsyncDownloadResult{" +
                    "successResList=" + successList +
                    ", failResList=" + failList +
                    '}';
        }
    }


}
