/*
 * Pre-builds Mist view items for home page blocks on a thread pool so they are ready before
 * rendering. prepareConcurrently first walks the page's blocks to gather Intermediate units, each
 * pairing a template, its data and a callback. It then submits each unit to a fixed-size pool and
 * blocks the calling thread on a CountDownLatch until every unit has run. Each task creates a
 * MistItem, sets the image flags in its Mist environment, and passes it to the callback, which
 * stores it on the owning block or cell. As a strategy, the class reports itself disabled and its
 * prepare step does nothing.
 */
package me.ele.shopping.loader.internal;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.apm.span.SpanUtils;
import me.ele.base.BaseApplication;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.MistManager;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.AssembleChannelAgent;

public class MistStrategy extends AbstractStrategy {

    private static final String TAG = "MistStrategy";

    /**
     * Shared by every call and created when the class initialises, with one thread per available
     * processor; all pre-render tasks from all pages queue on these same threads.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(getTaskSize(), new MistThreadFactory());

    @Override
    public void load(StrategyCallback callback) {
        // Adds nothing to the base loading behaviour.
        super.load(callback);
    }

    @Override
    public boolean isEnabled() {
        // Always reports the strategy as disabled, whatever the configuration.
        return false;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void prepare(String prefix) {

    }

    /**
     * Blocks the caller until every gathered unit has been prepared, or until the wait is
     * interrupted. Any Throwable from building or preparing is caught and logged, so the cost and
     * end lines are still written. Tracing stages are created only when abilitySpan is non-null,
     * and a failure to create one is ignored so tracing can never stop the pre-render.
     */
    static void prepareConcurrently(@NonNull PageVo pageVo, boolean asyncImage, @Nullable FalcoAbilitySpan abilitySpan) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently start >>"});
        long start = SystemClock.elapsedRealtime();
        FalcoStage stage = null;
        try {
            if (abilitySpan != null) {
                try {
                    stage = SpanUtils.createCustomStage(abilitySpan, "buildIntermediates");
                    SpanUtils.startStage(stage);
                } catch (Exception e) {

                }
            }
            List<Intermediate> intermediateList = buildIntermediates(pageVo);
            SpanUtils.finishStage(stage);
            // Null covers two cases: the page has no item list, or no block or cell qualified,
            // because the list is only allocated when the first unit is added.
            if (intermediateList == null) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently intermediates is null"});
                return;
            }
            if (intermediateList.isEmpty()) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently intermediates is empty"});
                return;
            }
            if (abilitySpan != null) {
                try {
                    stage = SpanUtils.createCustomStage(abilitySpan, "prepareIntermediates");
                    SpanUtils.startStage(stage);
                } catch (Exception e) {

                }
            }
            prepareIntermediates(intermediateList, asyncImage);
            SpanUtils.finishStage(stage);
        } catch (Throwable throwable) {
            LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently", throwable.getMessage()});
        }
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently cost: ", String.valueOf(cost)});
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareConcurrently end <<"});
    }

    @Nullable
    private static List<Intermediate> buildIntermediates(@NonNull PageVo pageVo) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] buildIntermediates"});
        long start = SystemClock.elapsedRealtime();
        List<Intermediate> intermediates = buildIntermediateList(pageVo);
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] buildIntermediates cost: ", String.valueOf(cost)});
        return intermediates;
    }

    @Nullable
    private static List<Intermediate> buildIntermediateList(@NonNull PageVo pageVo) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates"});
        final List<BlockModel> items = pageVo.items;
        if (items == null) {
            LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates pageData is null"});
            return null;
        }
        // Left null until a unit is added, so the method returns null rather than an empty list
        // when nothing qualifies.
        List<Intermediate> intermediates = null;
        for (BlockModel item : items) {
            if (item == null) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates agent is null"});
                continue;
            }
            MistTemplatePO mistTemplate = item.getBlockTemplate();
            if (mistTemplate == null) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates template is null"});
                continue;
            }
            String templateName = mistTemplate.name;

            // This module is prepared at block level: the item goes back to the BlockModel through
            // AgentItemCallback, not to any of its cells.
            if ("assemble_channel_with_banner_module".equals(templateName)) {
                MistTemplate template = AssembleChannelAgent.buildChannelTemplate(item);
                JSONObject data = item.getFields();
                // The fields pass through assembleChannelData only while the magnetic ads fix flag
                // is off; with it on, the raw fields are used as they are.
                if (!HomeBizConfig.getInstance().isFixMagneticAdsEnabled()) {
                    data = AssembleChannelAgent.assembleChannelData(data);
                }
                // Either a missing template or missing data drops the whole block from
                // pre-rendering.
                if (template == null || data == null) {
                    continue;
                }
                AgentItemCallback callback = new AgentItemCallback(item);
                Intermediate intermediate = new Intermediate(callback, template, data);
                if (intermediates == null) {
                    intermediates = new ArrayList<Intermediate>();
                }
                intermediates.add(intermediate);
                continue;
            }

            String templateType = mistTemplate.type;
            if (!"mist".equalsIgnoreCase(templateType)) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates type is not mist"});
                // A non-mist block may still hold cells whose own templates are mist
                if (HomeBizConfig.getInstance().isEnableSubPreRender()) {
                    Map<?, ?> templatePOMap = item.getTemplatePOMap();
                    List<TemplateData> cellList = item.getVoList();
                    if (templatePOMap != null && cellList != null) {
                        for (TemplateData cell : cellList) {
                            if (cell == null) {
                                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates cell is null"});
                                continue;
                            }
                            String templateId = cell.templateId;
                            // Each cell looks up its own template by templateId in the block's
                            // template map, and the value is cast to MistTemplatePO.
                            MistTemplatePO cellMistTemplate = (MistTemplatePO) templatePOMap.get(templateId);
                            if (templateId == null) {
                                continue;
                            }
                            if (cellMistTemplate == null) {
                                continue;
                            }
                            if (!"mist".equalsIgnoreCase(cellMistTemplate.type)) {
                                continue;
                            }
                            JSONObject data = cell.getFields();
                            if (data == null) {
                                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates cell is null"});
                                continue;
                            }
                            // sort_index is set to 0 on the cell's fields before the item is
                            // built, in the same way as the mist-block path below.
                            data.put("sort_index", 0);
                            CellItemCallback callback = new CellItemCallback(cell);
                            MistTemplate template = cellMistTemplate.toMistTemplate();
                            Intermediate intermediate = new Intermediate(callback, template, data);
                            if (intermediates == null) {
                                intermediates = new ArrayList<Intermediate>();
                            }
                            intermediates.add(intermediate);
                        }
                    }
                }
                // Ends handling of the non-mist block here so it never reaches the block-template
                // path below.
                continue;
            }
            List<TemplateData> cellList = item.getVoList();
            if (cellList == null) {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates cellList is null"});
                continue;
            }
            for (TemplateData cell : cellList) {
                if (cell == null) {
                    LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates cell is null"});
                    continue;
                }
                JSONObject data = cell.getFields();
                if (data == null) {
                    LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doBuildIntermediates cell is null"});
                    continue;
                }
                // Same per-cell preparation as above, except the template comes from the block, so
                // every cell of a mist block is rendered with one template.
                data.put("sort_index", 0);
                CellItemCallback callback = new CellItemCallback(cell);
                // A fresh MistTemplate is made from the block's template for each cell, so each
                // unit holds its own template object.
                MistTemplate template = mistTemplate.toMistTemplate();
                Intermediate intermediate = new Intermediate(callback, template, data);
                if (intermediates == null) {
                    intermediates = new ArrayList<Intermediate>();
                }
                intermediates.add(intermediate);
            }
        }
        return intermediates;
    }

    private static int getTaskSize() {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] getTaskSize"});
        long start = SystemClock.elapsedRealtime();
        // Pool size equals the processor count; an 8-core device gets 8 threads.
        int taskSize = countProcessors();
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] getTaskSize cost: ", String.valueOf(cost)});
        return taskSize;
    }

    private static int countProcessors() {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doGetTaskSize"});
        int result = Runtime.getRuntime().availableProcessors();
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doGetTaskSize count: ", String.valueOf(result)});
        // Falls back to 4 threads if the runtime reports zero or a negative count; for example, a
        // result of 0 gives a pool of 4.
        return result <= 0 ? 4 : result;
    }

    private static void prepareIntermediates(@NonNull List<Intermediate> intermediates, boolean asyncImage) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareIntermediates"});
        long start = SystemClock.elapsedRealtime();
        prepareAll(intermediates, asyncImage);
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareIntermediates cost: ", String.valueOf(cost)});
    }

    /**
     * The latch starts at the unit count and each task counts it down once, so await returns only
     * after all tasks have finished. If await is interrupted, the error is logged and the method
     * returns while tasks may still be running.
     */
    private static void prepareAll(@NonNull List<Intermediate> intermediates, boolean asyncImage) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPrepareIntermediates"});
        final CountDownLatch latch = new CountDownLatch(intermediates.size());
        for (int i = 0; i < intermediates.size(); i++) {
            // Each submission gets its own trace section tagged with its index; this covers only
            // queueing, since the work runs later on a pool thread.
            TraceUtil.beginTrace("MistStrategy#doPrepareIntermediates#" + i);
            // Units are submitted in list order, but up to pool-size units run at once and their
            // completion order is not fixed.
            prepareIntermediateAsync(intermediates.get(i), latch, asyncImage);
            TraceUtil.endTrace();
        }
        try {
            latch.await();
        } catch (Throwable throwable) {
            LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPrepareIntermediates latchError: ", throwable.getMessage()});
        }
    }

    private static void prepareIntermediateAsync(@NonNull final Intermediate intermediate, final CountDownLatch latch, final boolean asyncImage) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareIntermediateAsync"});
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareIntermediateAsync run"});
                TraceUtil.beginTrace("MistStrategy#prepareIntermediateAsync");
                HomeLog.logInfo(TAG, "prepareIntermediate start, Template=" + intermediate.template.name, false);
                prepareIntermediate(intermediate, asyncImage);
                // Counted down after the item has been created and handed to its callback, so when
                // the waiting thread resumes every successful item is already stored on its block
                // or cell.
                countDownLatch(latch);
                HomeLog.logInfo(TAG, "prepareIntermediate end, Template=" + intermediate.template.name, false);
                TraceUtil.endTrace();
            }
        });
    }

    private static void prepareIntermediate(@NonNull Intermediate intermediate, boolean asyncImage) {
        LaunchTimeLog.logLaunch(new String[]{TAG, "[MistStrategy] prepareIntermediate"});
        long start = SystemClock.elapsedRealtime();
        doPrepareIntermediate(intermediate, asyncImage);
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] prepareIntermediate cost: ", String.valueOf(cost)});
    }

    private static void countDownLatch(CountDownLatch latch) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] latchCountDown"});
        long start = SystemClock.elapsedRealtime();
        latch.countDown();
        long cost = SystemClock.elapsedRealtime() - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] latchCountDown cost: ", String.valueOf(cost)});
    }

    /**
     * Builds the MistItem, writes the asyncImage value under both the asyncImage and imageSpeed
     * keys of the item's Mist environment, then passes the item to the callback. When creation
     * yields null the callback is not called, so the block or cell simply gets no pre-built item.
     */
    private static void doPrepareIntermediate(@NonNull Intermediate intermediate, boolean asyncImage) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPrepareIntermediate"});
        MistItem item = preCreate(intermediate.template, intermediate.data);
        if (item != null) {
            Env env = item.getMistContext().env;
            if (env == null) {
                env = new MistManager.MistManagerEnv();
                env.put("asyncImage", asyncImage);
                env.put("imageSpeed", asyncImage);
            } else {
                env.put("asyncImage", asyncImage);
                env.put("imageSpeed", asyncImage);
            }
            try {
                // Only logs the environment's hash code; it is wrapped so a failure here cannot
                // stop the callback from running.
                LaunchTimeLog.logLaunch(new String[]{"[Env] hashCode", String.valueOf(env.hashCode())});
            } catch (Throwable throwable) {
                LaunchTimeLog.logLaunch(new String[]{"[Env] hashCode", throwable.getMessage()});
            }
            // Runs on the pool thread, so setMistItem on the block or cell is called off the
            // thread that built the page data.
            intermediate.callback.accept(item);
            return;
        }
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPrepareIntermediate item is null", "item is null"});
    }

    @Nullable
    private static MistItem preCreate(@NonNull MistTemplate template, @NonNull JSONObject data) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] preCreate"});
        long start = SystemClock.elapsedRealtime();
        MistItem item = createMistItem(template, data);
        long end = SystemClock.elapsedRealtime();
        long cost = end - start;
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] preCreate", template.name, " cost: ", String.valueOf(cost)});
        return item;
    }

    @Nullable
    private static MistItem createMistItem(@NonNull MistTemplate template, @NonNull JSONObject data) {
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPreCreate"});
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPreCreate", "template.name: ", template.name});
        LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPreCreate", "template.version: ", String.valueOf(template.version)});
        MistItem item = null;
        try {
            TemplateModel model = MistManager.toTemplateModel(template);
            item = MistManager.getInstance().createItem(BaseApplication.get(), model, data);
        } catch (Throwable throwable) {
            LaunchTimeLog.logLaunch(new String[]{"[MistStrategy] doPreCreate createError: ", throwable.getMessage()});
        }
        return item;
    }

    /**
     * Routes a finished item to a single cell through setMistItem; its private constructor means
     * only this class creates one.
     */
    public static final class CellItemCallback implements MistStrategy.ItemCallback {
        @NonNull
        private TemplateData cell;

        private CellItemCallback(@NonNull TemplateData cell) {
            this.cell = cell;
        }

        @Override
        public void accept(@NonNull MistItem item) {
            this.cell.setMistItem(item);
        }
    }

    /**
     * Routes a finished item to a whole block, used only by the channel-with-banner path.
     */
    public static final class AgentItemCallback implements MistStrategy.ItemCallback {
        @NonNull
        private BlockModel agent;

        private AgentItemCallback(@NonNull BlockModel agent) {
            this.agent = agent;
        }

        @Override
        public void accept(@NonNull MistItem item) {
            this.agent.setMistItem(item);
        }
    }

    /**
     * One unit of pre-render work: the template to render, the data bound to it, and where the
     * resulting item goes. It is built during the scan and read by a pool thread.
     */
    private static final class Intermediate {

        @NonNull
        private final MistStrategy.ItemCallback callback;

        @NonNull
        private final MistTemplate template;
        @NonNull
        private final JSONObject data;

        private Intermediate(@NonNull MistStrategy.ItemCallback callback, @NonNull MistTemplate template, @NonNull JSONObject data) {
            this.callback = callback;
            this.template = template;
            this.data = data;
        }
    }

    /**
     * Receives the created item; it is called only with a non-null item.
     */
    private interface ItemCallback {

        void accept(@NonNull MistItem item);
    }

    /**
     * Names pool threads mist-pool-thread-1, mist-pool-thread-2 and so on, and places them in the
     * security manager's thread group if one is installed, otherwise in the group of the thread
     * that created the factory.
     */
    public static class MistThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        /**
         * Atomic because newThread may be called from different threads as the pool grows; it
         * starts at 1, so the first thread is mist-pool-thread-1.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        MistThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "mist-pool-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new Thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here to keep pool threads non-daemon at normal priority, whichever
            // thread happens to start them.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
