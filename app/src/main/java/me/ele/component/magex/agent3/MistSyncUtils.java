/*
 * Downloads a batch of Mist templates in the background and reports the outcome to monitoring.
 * syncTemplates wraps the list in a one-item stream and hands it to downloadEachTemplate. It then
 * caps the wait with a timeout and, on the io scheduler, commits a success or failure alarm for
 * the TemplateSyncResult that comes out. downloadEachTemplate fetches every template through the
 * template loader and records each one in a success or failure list that its callbacks share. Once
 * every fetch has finished, it emits one result holding those lists. Each method first hands the
 * call to the registered change object when that object supports the method's id.
 */
package me.ele.component.magex.agent3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.MonitorReporter;

public class MistSyncUtils {
  private static transient IpChange $ipChange;

  /**
   * Returns a cold stream, so nothing is fetched or reported until it is subscribed, and
   * subscribeOn moves that work onto an io thread. The timeout is in milliseconds and covers the
   * wait for the single result item. If it passes, the caller gets a result with null lists and
   * timedOut set.
   */
  public static Observable<TemplateSyncResult> syncTemplates(List<MistTemplate> templates, long timeout) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54788")) {
      return (Observable) change.ipc$dispatch("54788", new Object[]{templates, timeout});
    } else {
      // any error, the timeout included, ends in a result marked as timed out
      return Observable.just(templates).flatMap(new Function<List<MistTemplate>, ObservableSource<TemplateSyncResult>>() {
        private static transient IpChange $ipChange;

        // Called by apply for the single list that Observable.just emits, so it runs once per
        // subscription.
        public ObservableSource<TemplateSyncResult> downloadRemoteTemplates(@NonNull List<MistTemplate> downloadList) throws Exception {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "54715")) {
            return (ObservableSource) change.ipc$dispatch("54715", new Object[]{this, downloadList});
          } else {
            LogUtil2.info("MistSyncUtils", "downloadRemoteTemplates thread is " + Thread.currentThread().getName());
            return MistSyncUtils.downloadEachTemplate(downloadList);
          }
        }

        @Override
        public ObservableSource<TemplateSyncResult> apply(@NonNull List<MistTemplate> mistTemplates) throws Exception {
          return this.downloadRemoteTemplates(mistTemplates);
        }
      }).timeout(timeout, TimeUnit.MILLISECONDS).onErrorReturnItem(new TemplateSyncResult(null, null, true)).doOnNext(new Consumer<TemplateSyncResult>() {
        private static transient IpChange $ipChange;

        // Runs for the one result, whether it came from the downloads or from the error fallback,
        // and commits one alarm for it.
        public void handleResult(TemplateSyncResult result) throws Exception {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "54736")) {
            change.ipc$dispatch("54736", new Object[]{this, result});
          } else {
            LogUtil2.info("MistSyncUtils", "doOnNext thread is " + Thread.currentThread().getName());
            // Checked first so that a timeout is reported as 501 instead of falling into the
            // download-failed check below, since its lists are null.
            if (result.timedOut) {
              MonitorReporter.commitAlarmFail("mist", "realtimeRender", "501", "timeout," + timeout, null, null);
            } else {
              List<MistTemplate> successTemplates = result.successTemplates;
              List<MistTemplate> failedTemplates = result.failTemplates;
              // Any failed template, or no successful one, counts as a failure. For example, an
              // empty input list yields empty success and failure lists, so it reports 503 rather
              // than success. Three fetched templates with none failed report success.
              if (failedTemplates != null && failedTemplates.size() > 0 || successTemplates == null || successTemplates.size() <= 0) {
                MonitorReporter.commitAlarmFail("mist", "realtimeRender", "503", "download failed", null, null);
              } else {
                MonitorReporter.commitAlarmSuccess("mist", "realtimeRender", null, null);
              }

            }
          }
        }

        @Override
        public void accept(TemplateSyncResult syncResult) throws Exception {
          this.handleResult(syncResult);
        }
      }).subscribeOn(Schedulers.io());
    }
  }

  /**
   * Builds one shared result object up front, and the per-template callbacks fill its two lists.
   * The stream emits that same object after toList has collected every fetch output. With an empty
   * list, fromIterable completes at once and the result is emitted with both lists empty.
   */
  private static Observable<TemplateSyncResult> downloadEachTemplate(List<MistTemplate> downloadList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54772")) {
      return (Observable) change.ipc$dispatch("54772", new Object[]{downloadList});
    } else {
      final List<MistTemplate> successTemplates = new ArrayList();
      final List<MistTemplate> failTemplates = new ArrayList();
      final TemplateSyncResult result = new TemplateSyncResult(successTemplates, failTemplates, false);
      return Observable.fromIterable(downloadList).flatMap(new Function<MistTemplate, ObservableSource<MistTemplate>>() {
        private static transient IpChange $ipChange;

        public ObservableSource<MistTemplate> downloadSingleTemplate(@NonNull final MistTemplate template) throws Exception {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "54600")) {
            return (ObservableSource) change.ipc$dispatch("54600", new Object[]{this, template});
          } else {
            // Each template gets its own fetch stream from the MistManager loader, and flatMap
            // subscribes to all of them and merges their items.
            Observable<MistTemplate> templateObservable = MistManager.getInstance().getTemplateLoader().fetchTemplate(template);
            return templateObservable.doOnNext(new Consumer<MistTemplate>() {
              private static transient IpChange $ipChange;

              public void recordSuccess(MistTemplate downloaded) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54680")) {
                  change.ipc$dispatch("54680", new Object[]{this, downloaded});
                } else {
                  LogUtil2.info("MistSyncUtils", "download single doOnNext thread is " + Thread.currentThread().getName());
                  // Records the item the loader emitted, whereas the failure path records the
                  // requested template.
                  successTemplates.add(downloaded);
                }
              }

              @Override
              public void accept(MistTemplate downloaded) throws Exception {
                this.recordSuccess(downloaded);
              }
            }).doOnError(new Consumer<Throwable>() {
              private static transient IpChange $ipChange;

              public void recordFailure(Throwable e) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54655")) {
                  change.ipc$dispatch("54655", new Object[]{this, e});
                } else {
                  LogUtil2.info("MistSyncUtils", "download single doOnError thread is " + Thread.currentThread().getName());
                  // Records the requested template captured from the enclosing call, since the
                  // error itself carries no template.
                  failTemplates.add(template);
                }
              }

              @Override
              public void accept(Throwable e) throws Exception {
                this.recordFailure(e);
              }
            });
          }
        }

        @Override
        public ObservableSource<MistTemplate> apply(@NonNull MistTemplate mistTemplate) throws Exception {
          return this.downloadSingleTemplate(mistTemplate);
        }
      }).toList().flatMapObservable(new Function<List<MistTemplate>, ObservableSource<TemplateSyncResult>>() {
        private static transient IpChange $ipChange;

        // Ignores the collected list and emits the shared result, whose lists were filled as side
        // effects before toList completed.
        public ObservableSource<TemplateSyncResult> wrapResult(@NonNull List<MistTemplate> mistTemplates) throws Exception {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "54577")) {
            return (ObservableSource) change.ipc$dispatch("54577", new Object[]{this, mistTemplates});
          } else {
            return Observable.just(result);
          }
        }

        @Override
        public ObservableSource<TemplateSyncResult> apply(@NonNull List<MistTemplate> mistTemplates) throws Exception {
          return this.wrapResult(mistTemplates);
        }
      });
    }
  }

  /**
   * Outcome of one sync: the templates fetched, the templates whose fetch errored, and whether the
   * run ended through the timeout or error fallback. Fields are package-private and are read
   * directly by the reporting callback in syncTemplates.
   */
  public static class TemplateSyncResult {
    private static transient IpChange $ipChange;
    List<MistTemplate> successTemplates;
    List<MistTemplate> failTemplates;
    /**
     * Set to true only by the fallback in syncTemplates, which also passes null for both lists.
     */
    boolean timedOut;

    public TemplateSyncResult(List<MistTemplate> successTemplates, List<MistTemplate> failTemplates, boolean isTimeout) {
      this.successTemplates = successTemplates;
      this.failTemplates = failTemplates;
      this.timedOut = isTimeout;
    }

    @Override
    public String toString() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "54628")) {
        return (String) change.ipc$dispatch("54628", new Object[]{this});
      } else {
        // Prints the flag under the label isTimeout, the constructor's parameter name, rather than
        // the field name timedOut.
        return "Result{successTemplates=" + this.successTemplates + ", failTemplates=" + this.failTemplates + ", isTimeout=" + this.timedOut + '}';
      }
    }
  }
}
