/*
 * Turns list data models into Mist items by binding each block's JSON fields to its template, one
 * task per block on TaskExecutor2. buildItems keeps the blocks whose template type is "mist" and
 * wraps each in a MistItemBuilder whose callback writes the finished item back onto its BlockData.
 * RenderTask runs one builder. renderBlocking shares a CountDownLatch across all tasks and waits
 * on it, while renderAsync starts the tasks and returns at once. Callers read results from the
 * BlockData objects; neither render method returns them.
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

import me.ele.base.task.TaskExecutor2;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistTemplate;

public class MistRenderManager {
    private MistRenderManager() {

    }

    /**
     * INSTANCE is created when RenderManagerHolder is first loaded on the first call here, and JVM
     * class initialisation makes that happen once.
     */
    public static MistRenderManager getInstance() {
        return RenderManagerHolder.INSTANCE;
    }

    /**
     * thread blocking
     */
    public void renderBlocking(Context context, List<ListDataModel> dataModels) {
        List<MistItemProvider> items = buildItems(context, dataModels);
        // Nothing is run when no block maps to a mist template, whether buildItems returned null
        // or an empty list.
        if (null == items || items.isEmpty()) {
            return;
        }

        // On normal return every task has finished, successful or not, so each block whose build
        // succeeded already carries its MistItem.
        runAndWait(items);
    }

    /**
     * run on task thread and wait until all builds finished
     */
    public void runAndWait(List<MistItemProvider> items) {
        if (null == items || items.isEmpty()) {
            return;
        }

        // 队列执行，需等待全部执行完成再继续
        CountDownLatch latch = new CountDownLatch(items.size());
        // The latch has one count per provider, and each RenderTask counts down in a finally
        // block, so a build that throws still releases the wait; with 3 providers, await returns
        // after the third task ends.
        for (MistItemProvider provider : items) {
            TaskExecutor2.execute(new RenderTask(provider, latch));
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the trace is printed and the method returns while tasks may still be
            // running, so some blocks may not have their item yet.
            e.printStackTrace();
        }
    }

    /**
     * run on task thread
     */
    public void renderAsync(Context context, List<ListDataModel> dataModels) {
        List<MistItemProvider> items = buildItems(context, dataModels);
        if (null == items || items.isEmpty()) {
            return;
        }

        // Returns right away; items are set on the BlockData objects later, from the executor
        // threads.
        runAsync(items);
    }

    public void runAsync(List<MistItemProvider> items) {
        if (null == items || items.isEmpty()) {
            return;
        }

        for (MistItemProvider provider : items) {
            TaskExecutor2.execute(new RenderTask(provider));
        }
    }

    /**
     * Collects a provider for every block whose template is of type "mist".
     */
    public static List<MistItemProvider> buildItems(Context context, List<ListDataModel> dataModels) {
        if (null == dataModels || dataModels.isEmpty()) {
            // Gives null rather than an empty list for missing input; the callers in this class
            // treat both the same way.
            return null;
        }

        List<MistItemProvider> suppliers = new ArrayList<>();
        for (ListDataModel dataModel : dataModels) {
            if (null == dataModel) {
                continue;
            }

            List<BlockData> datas = dataModel.getVoList();
            if (null == datas || datas.isEmpty()) {
                continue;
            }

            Map<String, MistTemplatePO> templatePOMap = dataModel.getTemplatePOMap();
            for (BlockData data : datas) {
                if (null == data) {
                    continue;
                }

                String templateId = data.getTemplateId();
                // A model without a template map adds no providers; the check is inside the loop,
                // so every block of that model is skipped.
                if (null == templatePOMap) {
                    continue;
                }

                MistTemplatePO templatePO = templatePOMap.get(templateId);
                // An unknown template id or any type other than "mist" skips the block; a model
                // whose two blocks map to a "mist" template and to another type yields one
                // builder.
                if (null == templatePO || !"mist".equals(templatePO.getType())) {
                    continue;
                }

                JSONObject originalData = data.getFields();
                MistTemplate template = templatePO.toMistTemplate();
                // The adapter holds this block, so a successful build stores the item on it.
                suppliers.add(new MistItemBuilder(context, template, originalData, new ItemCallbackAdapter(data)));
            }
        }

        return suppliers;
    }

    /**
     * runtime for binding Mist template and data, and callback if finished
     * <p>
     * performs on sub thread({@link TaskExecutor2})
     * </p>
     */
    public static class MistItemBuilder implements MistItemProvider {
        /**
         * Weak so a queued build does not keep the context, such as an Activity, alive; if it has
         * been collected by build time, build reports an error and returns null.
         */
        private WeakReference<Context> contextRef;
        private MistTemplate template;
        private JSONObject data;
        private RenderCallback callback;

        public MistItemBuilder(Context context, MistTemplate template, JSONObject data, RenderCallback callback) {
            contextRef = new WeakReference<>(context);
            this.template = template;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public MistItem build() {
            Context context = contextRef.get();
            if (null == context) {
                if (null != callback) {
                    callback.onError(new Throwable("failed"));
                }
                return null;
            }
            // Converts the template to a TemplateModel, then binds the JSON fields to it; a
            // non-null item goes to onSuccess, while a null result goes to onError.
            TemplateModel templateModel = MistManager.createTemplateModel(template);
            MistItem item = MistManager.getInstance().createMistItem(context, templateModel, data);
            if (null != item) {
                if (null != callback) {
                    callback.onSuccess(item);
                }
            } else {
                if (null != callback) {
                    callback.onError(new Throwable("failed"));
                }
            }
            return item;
        }
    }

    /**
     * Builds one MistItem and counts down the latch, if any
     */
    public static class RenderTask implements Runnable {
        private MistItemProvider item;
        private CountDownLatch latch;

        public RenderTask(MistItemProvider item, CountDownLatch countDownLatch) {
            this.item = item;
            latch = countDownLatch;
        }

        public RenderTask(MistItemProvider item) {
            this.item = item;
        }

        @Override
        public void run() {
            try {
                item.build();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // The async path has no latch, so the return ends run there; the blocking path
                // always reaches countDown, even after a failed build.
                if (null == latch) {
                    return;
                }

                latch.countDown();
            }
        }
    }

    /**
     * MistItem callback adapter
     */
    public static class ItemCallbackAdapter implements RenderCallback {
        private BlockData template;

        public ItemCallbackAdapter(BlockData template) {
            this.template = template;
        }

        @Override
        public void onSuccess(MistItem mistItem) {
            if (null != mistItem && null != template) {
                // Stores the item on the BlockData, which is how results reach callers of both
                // render methods; a failed build leaves the block unchanged because onError does
                // nothing.
                template.setMistItem(mistItem);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // do nothing
        }
    }

    public interface MistItemProvider {
        MistItem build();
    }

    /**
     * MistItem render callback
     */
    public interface RenderCallback {
        void onSuccess(MistItem item);

        void onError(Throwable cause);
    }

    private static class RenderManagerHolder {
        private static final MistRenderManager INSTANCE = new MistRenderManager();
    }
}
