/*
 * Loads a page's initial data as one RxJava Single that fills in and passes along the same
 * LoadTask. The task gets the session as its data provider and the renderer's init data as its
 * request source. It is then parsed by ParseDataTask, handed to the page config for assembly and
 * checked for empty cards. Card pre-creation runs on the main-thread scheduler, then template
 * loading and prerendering run on the work scheduler. Each stage records in the task's timer the
 * milliseconds elapsed since the container start time.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.SystemClock;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.repository.DataRepository;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataTask;
import me.ele.android.lmagex.repository.impl.tasks.PreCreateCardTask;
import me.ele.android.lmagex.repository.impl.tasks.TemplateLoadPrerenderTask;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.CardUtils2;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.UiUtils;

public class PageDataRepository implements DataRepository<LoadTask, LoadTask> {

	/**
	 * The instance is built when Holder is first initialized, which happens on the first call
	 * here.
	 */
	public static PageDataRepository getInstance() {
		return Holder.INSTANCE;
	}

	private PageDataRepository() {
	}

	@Override
	public Single<LoadTask> load(@NonNull PageContext2 context, LoadTask loadTask) {
		LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "start init load");
		long preloadStartTime = 0;
		// The monitor and its item may be null; then no monitor item is added to the timer and
		// timing starts at this call.
		PerformanceMonitor performanceMonitor = LMagexManager.getMonitor(context.getLifecycleOwner());
		PerformanceMonitor.MonitorItem monitorItem = null;
		if (performanceMonitor != null) {
			monitorItem = performanceMonitor.getMonitorItem("容器启动耗时");
			if (monitorItem != null) {
				preloadStartTime = monitorItem.startTime;
			}
		}
		// Without a recorded container start time, timings are measured from now
		if (preloadStartTime == 0) {
			preloadStartTime = SystemClock.uptimeMillis();
		}
		// These setters run when load is called, not when the Single is subscribed.
		loadTask.setDataProvider(context.getSession());
		loadTask.setRequestSource(MagexResponse.success("InitData", context.getRenderer().getInitData()));
		// Effectively final copies so the lambdas below can capture them.
		PerformanceMonitor.MonitorItem finalMonitorItem = monitorItem;
		long finalPreloadStartTime = preloadStartTime;
		return Single.just(loadTask)
				.map(new ParseDataTask(context))
				.doOnSuccess(data -> {
					if (finalMonitorItem != null) {
						loadTask.getTimer().addItem(finalMonitorItem, true);
					}
				})
				.doOnSuccess(data -> {
					loadTask.recordStep("业务处理解析数据耗时");
					context.getPageConfig().onAssemblePageData(data.getPageInfo());
					loadTask.recordEvent("业务处理解析数据耗时");
				})
				.doOnSuccess(CardUtils2::checkCardsNotEmpty)
				.flatMap(data -> {
					UiUtils.setEnabled(true);
					// Elapsed values are relative, e.g. start 1000 and now 1350 records 350.
					data.getTimer().addTime("数据解析并检查完成时间", SystemClock.uptimeMillis() - finalPreloadStartTime);
					// observeOn moves PreCreateCardTask onto the main thread, then back to the
					// work scheduler before TemplateLoadPrerenderTask's own Single.
					return Single.just(data)
							.observeOn(WorkSchedulers.getMainThreadScheduler())
							.doOnSuccess((task) -> task.getTimer().addTime("预处理卡片回调主线程完成时间", SystemClock.uptimeMillis() - finalPreloadStartTime))
							.doOnSuccess(new PreCreateCardTask(context))
							.doOnSuccess((task) -> task.getTimer().addTime("预处理卡片完成时间", SystemClock.uptimeMillis() - finalPreloadStartTime))
							.observeOn(WorkSchedulers.getWorkScheduler())
							.flatMap(new TemplateLoadPrerenderTask(context))
							.doOnSuccess((task) -> task.getTimer().addTime("模版加载和预渲染完成时间", SystemClock.uptimeMillis() - finalPreloadStartTime));

				})
				.doOnSuccess((data) -> data.getTimer().addTime("InitData数据耗时", SystemClock.uptimeMillis() - finalPreloadStartTime));

	}

	/**
	 * Holds the single shared instance.
	 */
	private static class Holder {
		public static final PageDataRepository INSTANCE = new PageDataRepository();
	}
}
