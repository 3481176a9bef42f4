/*
 * Builds the first page state from the initial data the page request already holds, then runs it
 * through parsing, layout assembly, card binding and template pre-rendering as one RxJava Single.
 * load captures a start time and the monitor's init record before the chain is built. Every later
 * step records elapsed time against that same start, so the timer entries are cumulative offsets,
 * not per-step costs. The chain runs in order: parse, copy the init record, assemble page data,
 * check fields, bind and pre-render cards, then record the total.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.tasks.CardBindTask;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataFunction;
import me.ele.android.lmagex.repository.impl.tasks.TemplatePreRenderTask;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.CardListUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.PerformanceConfig;

/**
 * 将initdata转换成可以识别的数据展示
 *
 */
public class InitDataRepository implements Repository<PageStateModel, PageStateModel> {
    /**
     * When this holder is set and AndroidInstantRuntime.support accepts a method's id, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body; each anonymous callback below checks it the same way.
     */
    private static transient IpChange $ipChange;

    /**
     * Lazy holder: the JVM creates the instance when this nested class is first initialized, which
     * happens on the first getInstance call, and class initialization runs once even with
     * concurrent callers.
     */
    private static class InstanceHolder {
        public static final InitDataRepository instance = new InitDataRepository();
    }

    public static InitDataRepository getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76626")) {
            return (InitDataRepository) change.ipc$dispatch("76626", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Private, so code outside this class can only reach the holder's shared instance.
     */
    private InitDataRepository() {
    }

    /**
     * Preconditions: context must be non-null, because its lifecycle owner is read at once, and it
     * must be an LMagexController, or the casts below throw ClassCastException. Logging,
     * start-time capture, payload and page config happen when load is called; parsing and
     * everything after it run only when the returned Single is subscribed.
     */
    @Override
    public Single<PageStateModel> load(@NonNull final PageContext2 context, final PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76669")) {
            return (Single) change.ipc$dispatch("76669", new Object[]{this, context, pageStateModel});
        } else {
            MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "start init load");
            TaskMonitor.TaskRecord recordParamsParse = null;
            // The monitor may be null; then the init record stays null, the start time falls back
            // to now, and the record copy after parsing is skipped.
            final TaskMonitor taskMonitor = LMagexInitializer.getMonitor(context.getLifecycleOwner());
            final TrackerFactory.Tracker initLoadTracker = pageStateModel.getResult();
            long startTime = 0;
            // Starting from the record's own start time makes every duration below include view
            // initialization that happened before load was called.
            if (taskMonitor != null && (recordParamsParse = taskMonitor.getRecord("LMagexView初始化包含首次渲染总耗时")) != null) {
                startTime = recordParamsParse.startTime;
            }
            // Falls back to the current uptime when there is no monitor or record, or when the
            // record's start is 0. Example: no record, uptime 5000, so every later duration is
            // measured from 5000.
            if (startTime == 0) {
                startTime = SystemClock.uptimeMillis();
            }
            // Final copies so the anonymous callbacks can capture them; isCache is also read once
            // here, so later changes to the model do not change the branch taken.
            final TaskMonitor.TaskRecord initRecord = recordParamsParse;
            final long initLoadStartTime = startTime;
            final boolean isCache = pageStateModel.isCached();

            pageStateModel.setPayload(context.getSession());
            // The request's initial data is wrapped as a successful response named "InitData";
            // this cast is why context must be an LMagexController.
            final ApiResponse response = ApiResponse.success("InitData", ((LMagexController) context).getRequest().getInitialData());
            JSONObject responseContent = ((LMagexController) context).getRequest().getResponseContent();
            // Content prefers the request's response content; when that is null, content is the
            // same initial data already used as the response data.
            response.content = responseContent != null ? responseContent : ((LMagexController) context).getRequest().getInitialData();
            pageStateModel.setPageConfig(response);

            // Nothing inside this chain runs until subscription. With no subscribeOn, it starts on
            // the subscribing thread until an observeOn below switches it.
            return Single.just(pageStateModel)
                .map(new ParseDataFunction(context))
                .doOnSuccess(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel initDataResponse) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "76630")) {
                            change.ipc$dispatch("76630", new Object[]{initRecord, pageStateModel, initDataResponse});
                        } else if (initRecord != null) {
                            pageStateModel.getTimer().addRecordCopy(initRecord, true);
                        }
                    }
                })
                .doOnSuccess(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel pageData) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "76632")) {
                            change.ipc$dispatch("76632", new Object[]{pageStateModel, context, initLoadTracker, pageData});
                        } else {
                            // recordStep and recordStage with the same label bracket the layout's
                            // onAssemblePageData, so that stage covers only the assembly.
                            pageStateModel.recordStep("业务处理解析数据耗时");
                            // Uses the render callback's tracker for this step if one exists;
                            // otherwise it uses the page's init-load tracker, which end() then
                            // closes.
                            TrackerFactory.Tracker tracker = context.getRenderCallback().getTrackerOrDefault("onAssemblePageData", initLoadTracker);
                            context.getLayout().onAssemblePageData(pageData.getPageData());
                            tracker.end();
                            pageStateModel.recordStage("业务处理解析数据耗时");
                        }
                    }
                })
                .doOnSuccess(CardListUtils::checkAllFieldsEmpty)
                .flatMap(new Function<PageStateModel, SingleSource<PageStateModel>>() {
                    @Override
                    public SingleSource<PageStateModel> apply(PageStateModel pageData) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "76634")) {
                            return (SingleSource<PageStateModel>) change.ipc$dispatch("76634",
                                new Object[]{initLoadStartTime, context, isCache, initLoadTracker, pageData});
                        } else {
                            MainThreads.setEnabled(true);
                            // Cumulative offset from the load start. Example: start 1000, now
                            // 1180, so 180 is recorded.
                            pageData.getTimer().addDuration("数据解析并检查完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                            // Both inner branches return, so the main-thread path after this block
                            // runs only when homepage performance mode is off.
                            if (PerformanceConfig.isHomepagePerformanceEnabled()) {
                                // In this mode cards are bound on the current thread with no
                                // scheduler switch.
                                Single<PageStateModel> single = Single.just(pageData)
                                    .doOnSuccess(new CardBindTask(context))
                                    .doOnSuccess(new Consumer<PageStateModel>() {
                                        @Override
                                        public void accept(PageStateModel response) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "76645")) {
                                                change.ipc$dispatch("76645", new Object[]{initLoadStartTime, response});
                                            } else {
                                                // Uses the same timer label as the main-thread path,
                                                // so the entry name is identical whichever path ran.
                                                response.getTimer().addDuration("预处理卡片完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                                            }
                                        }
                                    });
                                // Cached pages stop after binding and skip template loading and
                                // pre-rendering.
                                if (isCache) {
                                    return single;
                                } else {
                                    // Non-cached pages go on to template loading and
                                    // pre-rendering; their result replaces the model that flows
                                    // onward.
                                    return single
                                        .flatMap(new TemplatePreRenderTask(context))
                                        .doOnSuccess(new Consumer<PageStateModel>() {
                                            @Override
                                            public void accept(PageStateModel cardsResponse) {
                                                IpChange change = $ipChange;
                                                if (AndroidInstantRuntime.support(change, "76648")) {
                                                    change.ipc$dispatch("76648", new Object[]{initLoadStartTime, cardsResponse});
                                                } else {
                                                    cardsResponse.getTimer().addDuration("模版加载和预渲染完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                                                }
                                            }
                                        });
                                }
                            }
                            // This tracker measures the hop to the main scheduler and is ended in
                            // the first callback that runs there.
                            final TrackerFactory.Tracker cardCallback = context.getRenderCallback().getTrackerOrDefault("processCardCallbackMainThread", initLoadTracker);
                            // After observeOn, the tracker end, CardBindTask and the timing
                            // callbacks below all run on the main scheduler.
                            Single<PageStateModel> cardMainTask = Single.just(pageData)
                                .observeOn(LMagexSchedulers.mainScheduler())
                                .doOnSuccess(new Consumer<PageStateModel>() {
                                    @Override
                                    public void accept(PageStateModel response) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "76653")) {
                                            change.ipc$dispatch("76653", new Object[]{cardCallback, initLoadStartTime, response});
                                        } else {
                                            cardCallback.end();
                                            response.getTimer().addDuration("预处理卡片回调主线程完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                                        }
                                    }
                                })
                                .doOnSuccess(new CardBindTask(context))
                                .doOnSuccess(new Consumer<PageStateModel>() {
                                    @Override
                                    public void accept(PageStateModel response) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "76658")) {
                                            change.ipc$dispatch("76658", new Object[]{initLoadStartTime, response});
                                        } else {
                                            response.getTimer().addDuration("预处理卡片完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                                        }
                                    }
                                });
                            if (!PerformanceConfig.shouldKeepThread(context) || context.getPageParams().isAllowBack()) {
                                cardMainTask.observeOn(LMagexSchedulers.workScheduler());
                            }

                            // TemplatePreRenderTask returns a SingleSource, so the pre-rendered
                            // result, not the bound model, is what the outer chain receives.
                            return cardMainTask
                                .flatMap(new TemplatePreRenderTask(context))
                                .doOnSuccess(new Consumer<PageStateModel>() {
                                    @Override
                                    public void accept(PageStateModel cardsResponse) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "76665")) {
                                            change.ipc$dispatch("76665", new Object[]{initLoadStartTime, cardsResponse});
                                        } else {
                                            // Uses the same timer label as the performance path's
                                            // pre-render step.
                                            cardsResponse.getTimer().addDuration("模版加载和预渲染完成时间", SystemClock.uptimeMillis() - initLoadStartTime);
                                        }
                                    }
                                });
                        }
                    }
                }).doOnSuccess(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel pageData) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "76641")) {
                            change.ipc$dispatch("76641", new Object[]{initLoadStartTime, pageData});
                        } else {
                            // Recorded last, after whichever branch ran, so it spans from the load
                            // start to the end of card binding and any pre-rendering.
                            pageData.getTimer().addDuration("InitData数据耗时", SystemClock.uptimeMillis() - initLoadStartTime);
                        }
                    }
                });
        }
    }
}
