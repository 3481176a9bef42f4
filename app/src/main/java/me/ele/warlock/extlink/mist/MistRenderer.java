/*
 * Turns Mist template names into built MistItem objects sized in screen pixels and hands them to
 * callers, either directly or asynchronously. buildItem downloads the template, creates the item
 * with the application context and lays it out after converting pixels to density-independent
 * units. MistItemBuilder collects deferred ItemMakers and runs them on Coordinator. subscribe
 * delivers each item as soon as it is built, while subscribeLazily delivers everything only after
 * every maker has run. Deliveries are posted to the UI handler and are dropped once the returned
 * MistDisposable has been disposed.
 */
package me.ele.warlock.extlink.mist;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.task.Coordinator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.component.mist.MistManager;

/**
 * 渲染器
 */
@Singleton
public class MistRenderer {

    private static transient IpChange $ipChange;

	/*
	* extlink_landing模板
	*/
	public static final String FLOAT_TEMPLATE = "extlink_landing_float.mist";
	public static final String TITLEBAR_NORMAL_TEMPLATE = "extlink_landing_titlebar_normal.mist";
	public static final String TITLEBAR_STICKY_TEMPLATE = "extlink_landing_titlebar_sticky.mist";
	public static final String HEADER_IMAGE_TEMPLATE = "extlink_landing_header_image.mist";
	public static final String SLOGAN_TEMPLATE = "extlink_landing_slogan.mist";
	public static final String LOGIN_DIALOG_TEMPLATE = "extlink_landing_login_dialog.mist";
	public static final String SKELETON_TEMPLATE = "extlink_landing_skeleton_v2.mist";
	public static final String BACK_DIALOG_TEMPLATE = "extlink_landing_back_dialog.mist";
	public static final String ERROVIEW_TEMPLATE = "extlink_landing_erroview_v3.mist";

	private static final String LOG_TAG = "MistRender";

	/**
	 * 当前的上下文
	 */
	private final Context context = BaseApplication.get();

	/**
	 * 屏幕显示指标
	 */
	private final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

	/**
	 * 屏幕的宽度
	 */
	private final int screenWidth = displayMetrics.widthPixels;

	/**
	 * 屏幕的高度
	 */
	private final int screenHeight = displayMetrics.heightPixels;

	public int getScreenWidth() {
		if (AndroidInstantRuntime.support($ipChange, "148033")) {
			return (Integer) $ipChange.ipc$dispatch("148033", new Object[]{this});
		}
		return screenWidth;
	}

	public int getScreenHeight() {
		if (AndroidInstantRuntime.support($ipChange, "148032")) {
			return (Integer) $ipChange.ipc$dispatch("148032", new Object[]{this});
		}
		return screenHeight;
	}

	/**
	 * 构建一个模板对象
	 *
	 * @param template 模板名称
	 * @param width    指定模板的宽度
	 * @param height   指定模板的高度
	 * @param context  模板的上下文属性
	 * @return 模板对象
	 */
	public MistItem buildItem(final String template, final float width, final float height, final Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148031")) {
			return (MistItem) $ipChange.ipc$dispatch("148031", new Object[]{this, template, Float.valueOf(width), Float.valueOf(height), context});
		}
		// Start time for the log in finally, which records the cost on both success and failure.
		final long start = System.currentTimeMillis();
		TemplateModel templateModel = new TemplateModel(template, "", Collections.emptyMap());
		try {
			// The download runs synchronously on the calling thread before the item is created;
			// when called through MistItemBuilder, that thread is a Coordinator worker.
			MistCore.getInstance().downloadTemplate(MistManager.defaultEnv, Collections.singletonList(templateModel));
			MistItem mistItem = new MistItem(this.context, MistManager.defaultEnv, templateModel, context);
			// Sizes are pixels divided by density, e.g. 1080 px at density 3.0 gives 360; a NaN
			// height stays NaN after the division.
			mistItem.buildDisplayNode(width / displayMetrics.density, height / displayMetrics.density, 0L);
			return mistItem;
		} catch (Throwable t) {
			AppLogger.logErrorThrowable("eleme_extlink", LOG_TAG, true, t, "failed to load the mist file.");
			// Any failure in download, creation or layout yields null, which both tasks skip.
			return null;
		} finally {
			AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, false, "BuildGuideNodes use %s mls.", new Object[]{(System.currentTimeMillis() - start)});
		}
	}

	/**
	 * 延迟渲染模板
	 *
	 * @param template 模板名称
	 * @param width    指定模板的宽度
	 * @param height   指定模板的高度
	 * @param context  模板的上下文属性
	 * @return 模板渲染任务
	 */
	private ItemMaker deferredItem(final String template, final float width, final float height, final Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148029")) {
			return (ItemMaker) $ipChange.ipc$dispatch("148029", new Object[]{this, template, Float.valueOf(width), Float.valueOf(height), context});
		}
		// Nothing is built here; the lambda captures the arguments and builds only when make() is
		// called.
		return () -> buildItemNow(template, width, height, context);
	}

	/**
	 * 渲染模板
	 *
	 * @param template 模板名称
	 * @param width    指定模板的宽度
	 * @param height   指定模板的高度
	 * @param context  模板的上下文属性
	 * @return 模版对象
	 */
	private MistItem buildItemNow(final String template, final float width, final float height, final Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148034")) {
			return (MistItem) $ipChange.ipc$dispatch("148034", new Object[]{this, template, Float.valueOf(width), Float.valueOf(height), context});
		}
		return buildItem(template, width, height, context);
	}

	/**
	 * 以屏幕宽度延迟渲染模板
	 *
	 * @param template 模板名称
	 * @param context  模板的上下文属性
	 * @return 模板渲染任务
	 */
	private ItemMaker deferredItemWithWidth(final String template, final Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148030")) {
			return (ItemMaker) $ipChange.ipc$dispatch("148030", new Object[]{this, template, context});
		}
		// Width is the screen width captured at construction, and height is NaN.
		return deferredItem(template, screenWidth, Float.NaN, context);
	}

	/**
	 * 指定模板的渲染信息
	 *
	 * @param template 模板名称
	 * @param width    指定模板的宽度
	 * @param height   指定模板的高度
	 * @param context  模板的上下文属性
	 * @return 渲染模板信息的构造器
	 */
	public MistItemBuilder builderWithSize(String template, float width, float height, Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148027")) {
			return (MistItemBuilder) $ipChange.ipc$dispatch("148027", new Object[]{this, template, Float.valueOf(width), Float.valueOf(height), context});
		}
		// Each call starts a new builder holding this single template; further add calls append to
		// it.
		return new MistItemBuilder(MistRenderer.this).addWithSize(template, width, height, context);
	}

	/**
	 * 指定模板渲染的具体信息
	 *
	 * @param template 模板名称
	 * @param context  属性
	 * @return 模板的渲染信息
	 */
	public MistItemBuilder builderWithWidth(String template, Map context) {
		if (AndroidInstantRuntime.support($ipChange, "148028")) {
			return (MistItemBuilder) $ipChange.ipc$dispatch("148028", new Object[]{this, template, context});
		}
		// Same as builderWithSize with the screen width and a NaN height.
		return builderWithSize(template, screenWidth, Float.NaN, context);
	}

	/**
	 * 构造模板对象的接口
	 */
	public interface ItemMaker {
		MistItem make();
	}

	/**
	 * 消费模板的接口
	 */
	public interface ItemConsumer {
		void consume(MistItem item);
	}

	/**
	 * 渲染任务的取消句柄
	 */
	public static final class MistDisposable implements Disposable {

		private static transient IpChange $ipChange;

		/**
		 * The task producing the items; cancel(true) may interrupt the thread running it.
		 */
		private final Future<?> future;
		private final AtomicBoolean disposed = new AtomicBoolean();

		public MistDisposable(Future<?> future) {
			this.future = future;
		}

		@Override
		public void dispose() {
			if (AndroidInstantRuntime.support($ipChange, "148023")) {
				$ipChange.ipc$dispatch("148023", new Object[]{this});
				return;
			}
			// compareAndSet lets only the first dispose cancel the future, even if several threads
			// call it at once.
			if (this.disposed.compareAndSet(false, true)) {
				this.future.cancel(true);
			}
		}

		@Override
		public boolean isDisposed() {
			if (AndroidInstantRuntime.support($ipChange, "148024")) {
				return (Boolean) $ipChange.ipc$dispatch("148024", new Object[]{this});
			}
			return this.disposed.get();
		}
	}

	/**
	 * 模板传输对象
	 */
	public static final class ItemDelivery implements Runnable {

		private static transient IpChange $ipChange;

		private final ItemConsumer consumer;
		private final MistItem item;
		private final Disposable disposable;

		public ItemDelivery(ItemConsumer consumer, MistItem item, Disposable disposable) {
			this.consumer = consumer;
			this.item = item;
			this.disposable = disposable;
		}

		public void schedule() {
			if (AndroidInstantRuntime.support($ipChange, "148035")) {
				$ipChange.ipc$dispatch("148035", new Object[]{this});
				return;
			}
			// Skips posting once disposed. run checks again because disposal can happen while the
			// runnable waits in the UI queue.
			if (!disposable.isDisposed()) {
				// 异步调用
				MainHandler2.UiHandler.post(this);
			}
		}

		@Override
		public void run() {
			if (AndroidInstantRuntime.support($ipChange, "148036")) {
				$ipChange.ipc$dispatch("148036", new Object[]{this});
				return;
			}
			if (!disposable.isDisposed()) {
				// Runs on the UI thread, because schedule posts this runnable to
				// MainHandler2.UiHandler.
				consumer.consume(item);
			}
		}
	}

	/**
	 * 模板渲染的任务
	 */
	public static final class ItemFutureTask extends FutureTask<List<MistItem>> {

		private static transient IpChange $ipChange;

		private final ItemConsumer consumer;
		/**
		 * Must be set before the task executes, since done reads it to build deliveries.
		 */
		private Disposable disposable;

		public ItemFutureTask(Callable<List<MistItem>> callable, ItemConsumer consumer) {
			super(callable);
			this.consumer = consumer;
		}

		public void setDisposable(Disposable disposable) {
			if (AndroidInstantRuntime.support($ipChange, "148026")) {
				$ipChange.ipc$dispatch("148026", new Object[]{this, disposable});
				return;
			}
			this.disposable = disposable;
		}

		@Override
		protected void done() {
			if (AndroidInstantRuntime.support($ipChange, "148025")) {
				$ipChange.ipc$dispatch("148025", new Object[]{this});
				return;
			}
			try {
				// get() throws on failure or cancellation, so those outcomes are only logged and
				// nothing is delivered. Otherwise every item is scheduled in list order.
				List<MistItem> items = get();
				for (MistItem item : items) {
					ItemDelivery delivery = new ItemDelivery(consumer, item, disposable);
					delivery.schedule();
				}
			} catch (Throwable t) {
				AppLogger.logWarnThrowable("eleme_extlink", LOG_TAG, false, t);
			}
		}
	}

	/**
	 * 构造模板渲染任务
	 */
	public static final class MistItemBuilder {

		private static transient IpChange $ipChange;

		/**
		 * Kept in insertion order. The tasks iterate this same list without copying it, so makers
		 * must be added before subscribing.
		 */
		private final List<ItemMaker> makers;

		private final MistRenderer renderer;

		private MistItemBuilder(MistRenderer renderer) {
			this.makers = new ArrayList<>();
			this.renderer = renderer;
		}

		/**
		 * 添加单一模板渲染任务
		 * @param template 模板名称
		 * @param width 模板的宽
		 * @param height 模板的高
		 * @param context 属性
		 * @return 模板渲染任务
		 */
		public MistItemBuilder addWithSize(String template, float width, float height, Map context) {
			if (AndroidInstantRuntime.support($ipChange, "147920")) {
				return (MistItemBuilder) $ipChange.ipc$dispatch("147920", new Object[]{this, template, Float.valueOf(width), Float.valueOf(height), context});
			}
			this.makers.add(renderer.deferredItem(template, width, height, context));
			return this;
		}

		/**
		 * 添加模板的渲染任务
		 * @param template 模板名称
		 * @param context 属性
		 * @return 模板渲染任务
		 */
		public MistItemBuilder addWithWidth(String template, Map context) {
			if (AndroidInstantRuntime.support($ipChange, "147941")) {
				return (MistItemBuilder) $ipChange.ipc$dispatch("147941", new Object[]{this, template, context});
			}
			this.makers.add(renderer.deferredItemWithWidth(template, context));
			return this;
		}

		/**
		 * 提交立即执行模板渲染任务
		 * @param consumer 消费者
		 * @return 渲染任务的取消接口
		 */
		public Disposable subscribe(ItemConsumer consumer) {
			if (AndroidInstantRuntime.support($ipChange, "147952")) {
				return (Disposable) $ipChange.ipc$dispatch("147952", new Object[]{this, consumer});
			}

			// The disposable wraps the FutureTask so that dispose cancels it. It is handed to the
			// task before execution because each delivery reads it.
			MakeAndConsumeTask task = new MakeAndConsumeTask(makers, consumer);
			FutureTask<?> future = new FutureTask<Boolean>(task);
			MistDisposable disposable = new MistDisposable(future);
			task.setDisposable(disposable);
			// Returns without waiting; the makers run on Coordinator.
			Coordinator.execute(future, 10);
			return disposable;
		}

		/**
		 * 提交模板渲染任务，全部渲染完成后再交给消费者
		 * @param consumer 消费者
		 * @return 渲染任务的取消接口
		 */
		public Disposable subscribeLazily(ItemConsumer consumer) {
			if (AndroidInstantRuntime.support($ipChange, "147959")) {
				return (Disposable) $ipChange.ipc$dispatch("147959", new Object[]{this, consumer});
			}
			// Unlike subscribe, delivery happens in ItemFutureTask.done, so the consumer sees
			// nothing until the last maker returns.
			MakeAllTask task = new MakeAllTask(makers);
			ItemFutureTask future = new ItemFutureTask(task, consumer);
			MistDisposable disposable = new MistDisposable(future);
			future.setDisposable(disposable);
			Coordinator.execute(future, 10);
			return disposable;
		}
	}

	/**
	 * 立即消费模板渲染任务
	 */
	public static final class MakeAndConsumeTask implements Callable<Boolean> {

		private static transient IpChange $ipChange;

		private final List<ItemMaker> makers;
		private final ItemConsumer consumer;
		private Disposable disposable;

		public MakeAndConsumeTask(List<ItemMaker> makers, ItemConsumer consumer) {
			this.makers = makers;
			this.consumer = consumer;
		}

		public void setDisposable(Disposable disposable) {
			if (AndroidInstantRuntime.support($ipChange, "147994")) {
				$ipChange.ipc$dispatch("147994", new Object[]{this, disposable});
				return;
			}
			this.disposable = disposable;
		}

		@Override
		public Boolean call() throws Exception {
			if (AndroidInstantRuntime.support($ipChange, "147992")) {
				return (Boolean) $ipChange.ipc$dispatch("147992", new Object[]{this});
			}
			// Makers run one at a time in list order, and each non-null item is scheduled at once,
			// so the consumer can receive early items while later ones are still building. The
			// loop itself does not check the disposable; deliveries created after disposal are
			// dropped by ItemDelivery.
			for (int i = 0; i < makers.size(); i++) {
				ItemMaker maker = makers.get(i);
				MistItem item = maker.make();
				if (item != null) {
					ItemDelivery delivery = new ItemDelivery(consumer, item, disposable);
					delivery.schedule();
				}
			}
			// The result is always true and serves only to complete the FutureTask.
			return true;
		}
	}

	/**
	 * 渲染全部模板后统一返回
	 */
	public static final class MakeAllTask implements Callable<List<MistItem>> {

		private static transient IpChange $ipChange;

		private final List<ItemMaker> makers;

		public MakeAllTask(List<ItemMaker> makers) {
			this.makers = makers;
		}

		@Override
		public List<MistItem> call() throws Exception {
			if (AndroidInstantRuntime.support($ipChange, "147984")) {
				return (List<MistItem>) $ipChange.ipc$dispatch("147984", new Object[]{this});
			}
			// Failed builds return null and are left out, so the list can be shorter than makers
			// or empty; an empty list delivers nothing.
			List<MistItem> items = new ArrayList<>();
			for (int i = 0; i < makers.size(); i++) {
				ItemMaker maker = makers.get(i);
				MistItem item = maker.make();
				if (item != null) {
					items.add(item);
				}
			}
			return items;
		}
	}
}
