/*
 * Warms a fixed list of Mist landing templates in the background. getInstance returns one lazily
 * created shared instance whose constructor fills the template list. preload hands a task to
 * ExtlinkUtils that loads each template through TemplateSystem and logs the total time taken.
 */
package me.ele.warlock.extlink.mist;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.AppLogger;
import me.ele.component.mist.MistManager;
import me.ele.warlock.extlink.util.ExtlinkUtils;

/**
 * 预加载常用模板
 */
public class MistPreloader {

    private static transient IpChange $ipChange;

	private static final String LOG_TAG = "MistPreload";
	/**
	 * Filled only in the constructor and only read afterwards, including from the background task.
	 */
	private final List<String> preloadTemplates = new ArrayList<>();

	private MistPreloader() {
		preloadTemplates.add(MistRenderer.FLOAT_TEMPLATE);
		preloadTemplates.add(MistRenderer.HEADER_IMAGE_TEMPLATE);
		preloadTemplates.add(MistRenderer.TITLEBAR_NORMAL_TEMPLATE);
		preloadTemplates.add(MistRenderer.TITLEBAR_STICKY_TEMPLATE);
		preloadTemplates.add("extlink_landing_flexible_phone_bill.mist");
		preloadTemplates.add("extlink_landing_insert_feeds_svip.mist");
		preloadTemplates.add(MistRenderer.SLOGAN_TEMPLATE);
		preloadTemplates.add("extlink_landing_like_shop_v2.mist");
		preloadTemplates.add("extlink_landing_like_shop_with_item_v2.mist");
		preloadTemplates.add("extlink_landing_like_shop_with_item_v3.mist");
		preloadTemplates.add("extlink_landing_fixed_price_v3_new.mist");
		preloadTemplates.add("extlink_landing_like_title_v2.mist");
		preloadTemplates.add("extlink_landing_nextday_leave.mist");
	}

	public static MistPreloader getInstance() {
		if (AndroidInstantRuntime.support($ipChange, "147987")) {
			return (MistPreloader) $ipChange.ipc$dispatch("147987", new Object[0]);
		}
		return MistPreloaderHolder.INSTANCE;
	}

	public void preload() {
		if (AndroidInstantRuntime.support($ipChange, "147989")) {
			$ipChange.ipc$dispatch("147989", new Object[]{this});
			return;
		}
		// The loading runs in a task tagged "ExtlinkTemplatePreload", so preload returns at once;
		// calling it again starts another full pass.
		ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable("ExtlinkTemplatePreload") {
			private static transient IpChange $ipChange;

			@Override
			public void run() {
				if (AndroidInstantRuntime.support($ipChange, "148201")) {
					$ipChange.ipc$dispatch("148201", new Object[]{this});
					return;
				}
				try {
					long startTime = SystemClock.uptimeMillis();
					Env defaultEnv = MistManager.defaultEnv;
					// Templates load one after another in list order, and the returned templates
					// are not kept.
					for (String templateName : preloadTemplates) {
						// The third argument is a JSON option string asking for the latest
						// template.
						TemplateSystem.getLocalTemplate(defaultEnv, templateName, "{\"getLatest\":true}");
					}
					AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "ExtlinkMistTemplate preload total cost:" + ExtlinkUtils.elapsedSince(startTime));
				} catch (Throwable e) {
					AppLogger.logErrorThrowable("eleme_extlink", LOG_TAG, true, e);
				}
			}
		});
	}

	/**
	 * INSTANCE is created on the first getInstance call, and JVM class initialization guarantees
	 * it is created once.
	 */
	private static class MistPreloaderHolder {
		private static final MistPreloader INSTANCE = new MistPreloader();
	}
}
