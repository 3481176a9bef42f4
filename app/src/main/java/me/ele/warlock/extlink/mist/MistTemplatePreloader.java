/*
 * Pre-renders Mist items for landing-page blocks before they are shown. preloadTemplates checks a
 * config switch, then picks blocks whose code is in a fixed list and that carry exactly one
 * template context with non-empty fields. It runs a BlockTemplateRenderTask for each such block on
 * Coordinator, and each task builds a MistItem from the block's template and stores it on that
 * context. The calling thread waits on a shared CountDownLatch until every task has finished, then
 * reports success and elapsed time to ExtLinkMonitor.
 */
package me.ele.warlock.extlink.mist;

import android.content.Context;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;

/**
 * Mist模板预渲染
 *
 */
public class MistTemplatePreloader {

    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "MistPreload";
    /**
     * Block codes eligible for pre-rendering; filled in the constructor and only read afterwards.
     */
    private final List<String> templateCodes = new ArrayList<>();

    private MistTemplatePreloader() {
        templateCodes.add("extlink_landing_see_get");
        templateCodes.add("extlink_landing_flexible_v3");
        templateCodes.add("extlink_landing_subsidy_v3");
        templateCodes.add("extlink_landing_subsidy_meal");
        templateCodes.add("extlink_landing_fixed_price_v3");
        templateCodes.add("extlink_landing_phone_bill");
        templateCodes.add("extlink_landing_dpa_v2");
    }

    public static MistTemplatePreloader getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "147996")) {
            return (MistTemplatePreloader) $ipChange.ipc$dispatch("147996", new Object[0]);
        }
        return MistTemplatePreloaderHolder.INSTANCE;
    }

    /**
     * 预渲染指定区域的Mist模板
     *
     * @param blocks BlockState列表
     * @param appSource 来源
     */
    public void preloadTemplates(final List<BlockState> blocks, String appSource) {
        if (AndroidInstantRuntime.support($ipChange, "148000")) {
            $ipChange.ipc$dispatch("148000", new Object[]{this, blocks, appSource});
            return;
        }

        // When the switch is off, nothing is reported to ExtLinkMonitor.
        if (!GuideConfig.getInstance().shouldPreloadMist()) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, false, "preload mist is disable");
            return;
        }
        AppLogger.logInfo("eleme_extlink", LOG_TAG, false, "preload mist is enable");
        final long startTime = SystemClock.uptimeMillis();
        // startPreRender is reported before filtering, but endPreRender is reached only when at
        // least one task starts. Null or empty blocks, or blocks with no match, return after the
        // start report alone.
        ExtLinkMonitor.startPreRender(appSource);

        if (CollectionUtils2.isCollectionNotEmpty(blocks)) {
            List<BlockTemplateRenderTask> tasks = new ArrayList<>();
            // For example, a listed block with one context that has fields gets a task. A listed
            // block with two contexts, a listed block whose context has empty fields, and any
            // unlisted block are all skipped.
            for (final BlockState group : blocks) {
                if (!templateCodes.contains(group.getCode())) {
                    continue;
                }
                List<TemplateContext2> voList = group.getVoList();
                int voSize = CollectionUtils2.collectionSize(voList);
                if (voSize == 1) { // 只预渲染单模板的区块
                    final TemplateContext2 voItem = voList.get(0);
                    if (CollectionUtils2.isMapNotEmpty(voItem.getFields())) {
                        if (templateCodes.contains(group.getCode())) {
                            tasks.add(new BlockTemplateRenderTask(group, voItem));
                        }
                    }
                }
            }
            if (tasks.isEmpty()) {
                return;
            }

            // The count equals the number of tasks, so await returns only after every task has
            // counted down.
            final CountDownLatch latch = new CountDownLatch(tasks.size());
            for (final BlockTemplateRenderTask task : tasks) {
                // The latch is set before submission because run counts it down in finally.
                task.setLatch(latch);
                Coordinator.execute(new NamedRunnable("downloadMistTemplate") {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void execute() {
                        if (AndroidInstantRuntime.support($ipChange, "147978")) {
                            $ipChange.ipc$dispatch("147978", new Object[]{this});
                            return;
                        }
                        task.run();
                    }
                });
            }

            boolean isSuccess = false;
            try {
                // Blocks the calling thread, with no timeout, until all renders finish.
                latch.await();
                isSuccess = true;
            } catch (Throwable e) {
                AppLogger.logWarnThrowable("eleme_extlink", LOG_TAG, true, e);
            } finally {
                ExtLinkMonitor.endPreRender(isSuccess, appSource, ExtlinkUtils.elapsedSince(startTime));
            }
        }
    }

    /**
     * BlockState的渲染任务
     */
    public static final class BlockTemplateRenderTask implements Runnable {

        private static transient IpChange $ipChange;

        private final Context context = BaseApplication.get();
        private final BlockState group;
        private final TemplateContext2 voItem;
        /**
         * Must be set through setLatch before run is called.
         */
        private CountDownLatch latch;

        public BlockTemplateRenderTask(BlockState group, TemplateContext2 voItem) {
            this.group = group;
            this.voItem = voItem;
        }

        public void setLatch(CountDownLatch latch) {
            if (AndroidInstantRuntime.support($ipChange, "148016")) {
                $ipChange.ipc$dispatch("148016", new Object[]{this, latch});
                return;
            }
            this.latch = latch;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "148015")) {
                $ipChange.ipc$dispatch("148015", new Object[]{this});
                return;
            }
            try {
                MistTemplatePO template = group.getBlockTemplate();
                // A block without a template still counts down, so the waiting thread is released.
                if (template != null) {
                    TemplateModel templateModel = MistManager.createTemplateModel(template.toMistTemplate());
                    MistItem item = MistManager.getInstance().createMistItem(context, templateModel, voItem.getFields());
                    // The built item is stored on the template context rather than returned.
                    voItem.setItem(item);
                }
            } finally {
                // Counting down in finally means an exception while creating the item cannot leave
                // the latch waiting forever, though that exception still propagates out of run.
                latch.countDown();
            }
        }
    }

    /**
     * The single instance is created on the first getInstance call.
     */
    private static class MistTemplatePreloaderHolder {
        private static final MistTemplatePreloader INSTANCE = new MistTemplatePreloader();
    }
}
