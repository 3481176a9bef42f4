/*
 * Turns page block states into Mist items and builds each one on a task run by TaskCoordinator.
 * buildItems walks every BlockState and its TemplateContext2 entries and keeps those whose
 * template record has type "mist". It wraps each kept entry as a MistItemTask whose callback
 * stores the built item back on that TemplateContext2. renderSync then blocks the caller until
 * every task has run, while renderAsync only submits the tasks and returns. The singleton holds no
 * state; all data travels inside the factories.
 */
package me.ele.component.render;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.task.TaskCoordinator;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class MistLoader2 {

    private MistLoader2() {
    }

    /**
     * The nested holder class is loaded on the first call, so the single instance is created
     * lazily without locking.
     */
    public static MistLoader2 getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MistLoader2 INSTANCE = new MistLoader2();
    }

    /**
     * Results arrive through each factory's callback, not as a return value; this method only
     * waits for them.
     */
    public void renderSync(Context context, List<BlockState> voList) {
        List<MistItemFactory> factories = buildItems(context, voList);
        if (factories == null || factories.isEmpty()) {
            return;
        }
        runSyncTasks(factories);
    }

    public void runSyncTasks(List<MistItemFactory> factories) {
        if (factories == null || factories.isEmpty()) {
            return;
        }

        // The latch starts at the number of factories and each RenderTask counts it down once, so
        // await returns only after every build has finished or thrown.
        CountDownLatch countDownLatch = new CountDownLatch(factories.size());
        for (MistItemFactory callable : factories) {
            TaskCoordinator.execute(new RenderTask(callable, countDownLatch));
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void renderAsync(Context context, List<BlockState> voList) {
        List<MistItemFactory> factories = buildItems(context, voList);
        if (factories == null || factories.isEmpty()) {
            return;
        }
        runAsyncTasks(factories);
    }

    /**
     * Tasks get no latch, so the caller learns of completion only through the per-item callbacks.
     */
    public void runAsyncTasks(List<MistItemFactory> factories) {
        if (factories == null || factories.isEmpty()) {
            return;
        }
        for (MistItemFactory factory : factories) {
            TaskCoordinator.execute(new RenderTask(factory));
        }
    }

    public interface MistItemFactory {
        MistItem build();
    }

    public interface LoadCallback {
        void onSuccess(MistItem item);

        void onError(Throwable e);
    }

    /**
     * Returns null for null or empty input, but an empty list when blocks exist and none match.
     * Null blocks, null entries, blocks without a template map and ids missing from the map are
     * skipped. Example: a block with three entries whose ids map to "mist", to another type and to
     * nothing yields one factory.
     */
    public static List<MistItemFactory> buildItems(Context context, List<BlockState> voList) {
        if (voList == null || voList.isEmpty()) {
            return null;
        }
        List<MistItemFactory> factories = new ArrayList<>();
        for (BlockState contextVO : voList) {
            if (contextVO == null) {
                continue;
            }
            List<TemplateContext2> voItems = contextVO.getVoList();
            if (voItems == null || voItems.isEmpty()) {
                continue;
            }

            Map<String, MistTemplatePO> templatePOMap = contextVO.getTemplatePOMap();
            for (TemplateContext2 templateContext : voItems) {
                if (templateContext == null) {
                    continue;
                }

                String templateId = templateContext.getTemplateId();
                if (templatePOMap == null) {
                    continue;
                }

                MistTemplatePO mistTemplatePO = templatePOMap.get(templateId);
                // The constant is compared first, so a null type is just treated as not Mist.
                if (mistTemplatePO == null || !"mist".equals(mistTemplatePO.getType())) {
                    continue;
                }
                JSONObject data = templateContext.getFields();
                MistTemplate mistTemplate = mistTemplatePO.toMistTemplate();
                factories.add(new MistItemTask(context, mistTemplate, data, new TemplateItemCallback(templateContext)));
            }
        }
        return factories;
    }

    public static class RenderTask implements Runnable {
        private MistItemFactory item;
        private CountDownLatch latch;

        public RenderTask(MistItemFactory mistItemFactory, CountDownLatch latch) {
            item = mistItemFactory;
            this.latch = latch;
        }

        public RenderTask(MistItemFactory mistItemFactory) {
            item = mistItemFactory;
        }

        /**
         * Any throwable from build is caught and printed, and the finally block still counts down,
         * so a failing item cannot leave renderSync waiting.
         */
        @Override
        public void run() {
            try {
                item.build();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    public static class MistItemTask implements MistItemFactory {
        private JSONObject data;
        private MistTemplate template;
        /**
         * Held weakly so a queued task does not keep the Context alive; build checks it before
         * use.
         */
        private WeakReference<Context> contextRef;
        private LoadCallback callback;

        public MistItemTask(Context context, MistTemplate template, JSONObject data, LoadCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.template = template;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public MistItem build() {
            // If the Context was collected before the task ran, the callback gets an error and
            // null is returned without any Mist calls.
            Context context = contextRef.get();
            if (context == null) {
                if (callback != null) {
                    callback.onError(new Throwable("failed"));
                }
                return null;
            }

            TemplateModel templateModel = MistManager.createTemplateModel(template);
            // A null item from MistManager goes to onError and a non-null one to onSuccess; either
            // way the item is returned to the caller.
            MistItem mistItem = MistManager.getInstance().createMistItem(context, templateModel, data);
            if (mistItem != null) {
                if (callback != null) {
                    callback.onSuccess(mistItem);
                }
            } else {
                if (callback != null) {
                    callback.onError(new Throwable("failed"));
                }
            }

            return mistItem;
        }
    }

    public static class TemplateItemCallback implements LoadCallback {
        private TemplateContext2 voItem;

        public TemplateItemCallback(TemplateContext2 voItem) {
            this.voItem = voItem;
        }

        /**
         * Stores the built item on the template context it was created for; a null item or a null
         * context is ignored.
         */
        @Override
        public void onSuccess(MistItem item) {
            if (item == null) {
                return;
            }

            if (voItem != null) {
                voItem.setItem(item);
            }
        }

        /**
         * Errors are ignored: setItem is not called, so the template context is left as it was.
         */
        @Override
        public void onError(Throwable e) {
        }
    }
}
