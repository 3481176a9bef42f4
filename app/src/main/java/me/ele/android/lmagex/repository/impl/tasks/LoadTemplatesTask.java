/*
 * Turns a page state into a list of templates. It merges the template list given to the
 * constructor with templates that arrive later on a subject. When the preload flag is on, each
 * template is loaded asynchronously, its load is timed, and it is registered with the page state.
 * When the flag is off, the templates are only collected. On both paths the overall timing step
 * opened at the start is closed in doFinally, so every recordStep has a matching recordStage.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class LoadTemplatesTask implements Function {

    private static transient IpChange $ipChange;
    private static final String TAG = "LoadTemplatesTask";
    private final PageContext2 engine;
    /**
     * Templates pushed here after construction join the merged stream. toList emits only after
     * both the fixed list and this subject complete, so whoever owns the subject must complete it
     * or the Single never succeeds.
     */
    private final Subject<TemplateModel2> loadedSubject;
    private final List<TemplateModel2> templates;
    private final PageStateModel timing;

    /**
     * The pageState argument is stored as timing. loadTemplates uses the page state passed to it,
     * not this field.
     */
    public LoadTemplatesTask(PageContext2 engine, PageStateModel pageState, List<TemplateModel2> downloadingList, Subject<TemplateModel2> childSubject) {
        this.engine = engine;
        this.timing = pageState;
        this.loadedSubject = childSubject;
        this.templates = downloadingList;
    }

    public Single<List<TemplateModel2>> loadTemplates(@NonNull final PageStateModel pageState) throws Exception {
        IpChange ipChange = $ipChange;
        // When a replacement handler is registered in $ipChange for this method key, the call is
        // handed to it and the body below is skipped. The same check opens every method in these
        // classes.
        if (AndroidInstantRuntime.support(ipChange, "76300")) {
            return (Single) ipChange.ipc$dispatch("76300", new Object[]{this, pageState});
        }
        // Opens the overall timing step. Both branches below close it with the same key in
        // doFinally, which runs on success, error or dispose.
        pageState.recordStep("模版加载耗时");
        PageModel2 page = pageState.getPageData();
        pageState.getPageListener();
        pageState.getRequest();
        // The page's full template list is used only for the expected count and the size check
        // after loading, not as the source of templates to load.
        final List<TemplateModel2> batchTemplates = page.getAllTemplateList();
        if (!TraceUtil2.preLoadTemplate) {
            // With preloading off, templates pass through unloaded and are never put into the page
            // state.
            return Observable.merge(Observable.fromIterable(this.templates), this.loadedSubject).toList().doFinally(() -> recordLoadStage(pageState));
        }
        pageState.getTimer().setLoadTemplateCount(batchTemplates.size());
        // flatMap subscribes to every load concurrently, so the resulting list follows completion
        // order, not input order.
        return Observable.merge(Observable.fromIterable(this.templates), this.loadedSubject).flatMap(new io.reactivex.functions.Function<TemplateModel2, ObservableSource<TemplateModel2>>() {
            private static transient IpChange $ipChange;

            @Override
            public ObservableSource<TemplateModel2> apply(@NonNull final TemplateModel2 template) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76392")) {
                    return (ObservableSource) ipChange.ipc$dispatch("76392", new Object[]{this, template});
                }
                try {
                    MagexLogger.logWarn("LoadTemplate", "startLoad thread is " + Thread.currentThread().getName() + ", name = " + template.name);
                    // The key holds both name and version, so two versions of one template get
                    // separate timers, while a repeated name and version would share one.
                    final String timerKey = "单模版加载耗时_" + template.name + ", version is " + template.version;
                    pageState.recordStep(timerKey);
                    return TemplateLoadManager.loadTemplateAsync(LoadTemplatesTask.this.engine, template).doOnNext(new Consumer() {
                        private static transient IpChange $ipChange;

                        public void onLoadFinish(TemplateModel2 loadedTemplate) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "76267")) {
                                ipChange.ipc$dispatch("76267", new Object[]{this, loadedTemplate});
                                return;
                            }
                            MagexLogger.logWarn("LoadTemplate", "loadFinish thread is " + Thread.currentThread().getName() + ", name = " + loadedTemplate.name);
                            pageState.recordStage(timerKey);
                            // Closing the step first makes getTaskDuration return this template's
                            // load time, which is stored on the loaded instance.
                            loadedTemplate.loadTime = pageState.getTimer().getTaskDuration(timerKey);
                        }

                        @Override
                        public void accept(Object obj) throws Exception {
                            onLoadFinish((TemplateModel2) obj);
                        }
                    }).doOnError(new Consumer() {
                        private static transient IpChange $ipChange;

                        public void onLoadError(Throwable e) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "76376")) {
                                ipChange.ipc$dispatch("76376", new Object[]{this, e});
                                return;
                            }
                            // On failure the duration is stored on the input template, since no
                            // loaded one exists. doOnError does not swallow the error, so it still
                            // fails the whole Single.
                            pageState.recordStage(timerKey);
                            template.loadTime = pageState.getTimer().getTaskDuration(timerKey);
                        }

                        @Override
                        public void accept(Object obj) throws Exception {
                            onLoadError((Throwable) obj);
                        }
                    });
                } catch (Throwable err) {
                    // Synchronous failures while starting a load are wrapped, and flatMap turns
                    // the thrown exception into an error of the whole stream.
                    throw new TemplateLoadException(err);
                }
            }
        }).doOnNext(templateModel -> putLoadedTemplate(pageState, templateModel)).toList().doFinally(new Action() {
            private static transient IpChange $ipChange;

            @Override
            public void run() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76268")) {
                    ipChange.ipc$dispatch("76268", new Object[]{this});
                    return;
                }
                pageState.recordStage("模版加载耗时");
            }
        }).doOnSuccess(new Consumer() {
            private static transient IpChange $ipChange;

            public void onLoadSuccess(List<TemplateModel2> loadedTemplates) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76507")) {
                    ipChange.ipc$dispatch("76507", new Object[]{this, loadedTemplates});
                } else if (loadedTemplates.size() != batchTemplates.size()) {
                    MagexLogger.logError(LoadTemplatesTask.TAG, "all templates size is " + batchTemplates.size() + ", loaded templates size is " + loadedTemplates.size());
                }
            }

            @Override
            public void accept(Object obj) throws Exception {
                onLoadSuccess((List) obj);
            }
        });
    }

    @Override
    public Object apply(@NonNull Object obj) throws Exception {
        // Entry point used as an RxJava Function. The upstream value must be a PageStateModel.
        return loadTemplates((PageStateModel) obj);
    }

    private static void recordLoadStage(PageStateModel pageState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76303")) {
            ipChange.ipc$dispatch("76303", new Object[]{pageState});
            return;
        }
        pageState.recordStage("模版加载耗时");
    }

    /**
     * Registers each loaded template with the page state before the list is collected, so the page
     * state holds them by the time the Single succeeds.
     */
    private static void putLoadedTemplate(PageStateModel pageState, TemplateModel2 templateModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76305")) {
            ipChange.ipc$dispatch("76305", new Object[]{pageState, templateModel});
            return;
        }
        pageState.putComponent(templateModel);
    }
}
