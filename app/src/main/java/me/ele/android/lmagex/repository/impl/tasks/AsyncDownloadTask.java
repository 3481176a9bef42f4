/*
 * Downloads a list of resource models one at a time and sorts them into success and failure lists.
 * downloadAll wraps the list in a Single and hands it to AsyncDownloadFlow. The flow streams each
 * item through AsyncDownloadConsumer on the download scheduler, and the consumer downloads the
 * item and records the outcome. Flow and consumer share one AsyncDownloadResult, which the flow
 * emits once every item has been handled.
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
import java.util.Collections;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.res.b.DownloadManager2;
import me.ele.android.lmagex.res.b.DownloadRequest2;
import me.ele.android.lmagex.res.b.DownloadResult;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;

/**
 * Implements Function so it can be placed in an RxJava flatMap that turns a resource list into a
 * result.
 */
public class AsyncDownloadTask implements Function<List<ResModel>, Single<AsyncDownloadTask.AsyncDownloadResult>> {
  private final PageContext2 pageContext;

  public AsyncDownloadTask(PageContext2 pageContext) {
    this.pageContext = pageContext;
  }

  @Override
  public Single<AsyncDownloadResult> apply(@NonNull List<ResModel> list) throws Exception {
    return downloadAll(list);
  }

  public Single<AsyncDownloadResult> downloadAll(@NonNull List<ResModel> list) throws Exception {
    AsyncDownloadResult result = new AsyncDownloadResult();
    // An empty list returns an empty result at once, with no work scheduled.
    if (list.size() == 0) {
      return Single.just(result);
    }

    // The result created here is the one that the flow's consumer fills and the flow finally
    // emits.
    return Single.just(list).flatMap(new AsyncDownloadFlow(result));
  }

  public static class AsyncDownloadFlow implements Function<List<ResModel>, SingleSource<? extends AsyncDownloadResult>> {
    private final AsyncDownloadResult result;

    public AsyncDownloadFlow(AsyncDownloadResult result) {
      this.result = result;
    }

    @Override
    public SingleSource<? extends AsyncDownloadResult> apply(@NonNull List<ResModel> list) throws Exception {
      return downloadItems(list);
    }

    /**
     * 同步多个res资源
     *
     * @param list res列表
     * @return 结果
     */
    public SingleSource<? extends AsyncDownloadResult> downloadItems(@NonNull List<ResModel> list) throws Exception {
      // Items are handled in list order on the download scheduler, and toList waits until every
      // item has passed through the consumer.
      return Observable.fromIterable(list)
          .subscribeOn(WorkSchedulers.getDownloadScheduler())

          .doOnNext(new AsyncDownloadConsumer(result))
          .toList()
          .map(new Function<List<ResModel>, AsyncDownloadResult>() {
            @Override
            public AsyncDownloadResult apply(@NonNull List<ResModel> list) throws Exception {
              return toResult(list);
            }

            // The collected list is ignored, because the outcome of each item already sits in the
            // shared result.
            public AsyncDownloadResult toResult(@NonNull List<ResModel> list) throws Exception {
              return result;
            }
          });
    }
  }

  /**
   * Downloads one model and adds it to the shared result's success or failure list.
   */
  public static class AsyncDownloadConsumer implements Consumer<ResModel> {
    private final AsyncDownloadResult result;

    public AsyncDownloadConsumer(AsyncDownloadResult result) {
      this.result = result;
    }

    @Override
    public void accept(ResModel resModel) throws Exception {
      downloadItem(resModel);
    }

    /**
     * 同步一个资源
     *
     * @param model 资源
     */
    public void downloadItem(ResModel model) throws Exception {
      // Any Throwable, including a null download result, is caught and recorded as a failure, so
      // one bad item never errors the stream.
      try {
        long start = SystemClock.uptimeMillis();
        DownloadRequest2 request = new DownloadRequest2();
        request.param = new DownloadRequest2.DownloadParam();
        request.param.tag = "LMagex";
        request.param.md5 = model.type;
        request.urls = Collections.singletonList(model);

        DownloadResult downloadResult = DownloadManager2.getInstance().downloadResult(request);
        // Counts as success only when the success list is non-null and has at least one entry.
        boolean isSuccess = (downloadResult.successList != null && downloadResult.successList.size() > 0);

        // The elapsed time covers building the request as well as the blocking download.
        long time = SystemClock.uptimeMillis() - start;
        MonitorUtil.commitDownloadTemplate(
            model,
            isSuccess,
            model.downloadErrorCode,
            model.downloadErrorMessage,
            time
        );
        String msg = String.format("Download %s version %d finish, success is %s, errorCode is %s, errorMsg is %s, size is %d , md5 is %s",
            model.name, model.version, isSuccess, model.downloadErrorCode, model.downloadErrorMessage, model.size, model.md5);
        if (isSuccess) {
          LMagexLogger.debug("AsyncDownload", msg);
          result.addSuccess(model);
        } else {
          LMagexLogger.error("AsyncDownload", msg);
          result.addFailure(model);
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        result.addFailure(model);
      }
    }
  }

  /**
   * Its lists are package-private and are read directly by PullResTask; the getters return the
   * same live lists, not copies.
   */
  public static class AsyncDownloadResult {
    List<ResModel> successResList = new ArrayList<>();
    List<ResModel> failResList = new ArrayList<>();

    public void addSuccess(ResModel resModel) {
      successResList.add(resModel);
    }

    public void addFailure(ResModel resModel) {
      failResList.add(resModel);
    }

    public List<ResModel> getSuccessResList() {
      return successResList;
    }

    public List<ResModel> getFailResList() {
      return failResList;
    }

    @Override
    public String toString() {
      return "AsyncDownloadResult{" +
          "successResList=" + successResList +
          ", failResList=" + failResList +
          '}';
    }
  }
}
