/*
 * Pre-renders Mist templates found in block models so their MistItems are ready before display.
 * buildRenderTasks turns each template entry whose template has type "mist" into a RenderTask.
 * preload hands these tasks to TaskExecutor2 and returns, while preloadAndWait blocks until every
 * task has finished. Each task's TemplateCallback stores the rendered MistItem back on its
 * TemplateData, so results reach callers through the same BlockModel list they passed in. The
 * shared instance is created lazily through a holder class.
 */
package me.ele.component.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.debug.TaskExecutor2;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

public class MistPreloader {

    private MistPreloader() {

    }

    public static MistPreloader getInstance() {
        return MistPreloaderHolder.INSTANCE;
    }

    /**
     * 等待卡片渲染结束
     */
    public void preloadAndWait(Context context, List<BlockModel> boList) {
        List<Renderable> taskList = buildRenderTasks(context, boList);
        if (taskList == null || taskList.isEmpty()) {
            return;
        }

        runAndWait(taskList);
    }

    /**
     * Each PreloadTask counts the latch down once in its finally block, so await returns after all
     * tasks end, including ones that threw; three tasks, for example, give a count of 3. If the
     * waiting thread is interrupted, the trace is printed and the method returns without waiting
     * for the rest.
     */
    public void runAndWait(List<Renderable> taskList) {
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(taskList.size());
        for (Renderable task : taskList) {
            TaskExecutor2.execute(new PreloadTask(task, latch));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步渲染
     */
    public void preload(Context context, List<BlockModel> boList) {
        List<Renderable> taskList = buildRenderTasks(context, boList);
        if (taskList == null || taskList.isEmpty()) {
            return;
        }

        runAsync(taskList);
    }

    /**
     * Tasks get no latch here, so nothing reports when they finish apart from their callbacks.
     */
    public void runAsync(List<Renderable> taskList) {
        if (taskList == null || taskList.isEmpty()) {
            return;
        }

        for (Renderable task : taskList) {
            TaskExecutor2.execute(new PreloadTask(task));
        }
    }

    /**
     * 构建预渲染任务
     */
    public static List<Renderable> buildRenderTasks(Context context, List<BlockModel> boList) {
        // Returns null for null or empty input, but otherwise a list that may be empty, so callers
        // check both. For example, a block with two entries where only one maps to a "mist"
        // template yields one task.
        if (boList == null || boList.isEmpty()) {
            return null;
        }

        List<Renderable> renderList = new ArrayList<>();
        for (BlockModel blockBo : boList) {
            if (blockBo == null) {
                continue;
            }

            List<TemplateData> templateDataList = blockBo.getVoList();
            if (templateDataList == null || templateDataList.isEmpty()) {
                continue;
            }

            Map<String, MistTemplatePO> templateMap = blockBo.getTemplatePOMap();
            for (TemplateData templateVo : templateDataList) {
                if (templateVo == null) {
                    continue;
                }

                String templateId = templateVo.getTemplateId();
                // Checked per entry although the map belongs to the block, so a null map skips
                // every entry of that block.
                if (templateMap == null) {
                    continue;
                }
                MistTemplatePO mistTemplate = templateMap.get(templateId);
                if (mistTemplate == null || !"mist".equals(mistTemplate.getType())) {
                    continue;
                }

                JSONObject data = templateVo.getFields();
                MistTemplate template = mistTemplate.toMistTemplate();
                // The callback targets this entry's TemplateData, which is where the rendered item
                // ends up.
                RenderTask task = new RenderTask(context, template, data, new TemplateCallback(templateVo));

                renderList.add(task);
            }
        }

        return renderList;
    }

    private static class MistPreloaderHolder {
        private static final MistPreloader INSTANCE = new MistPreloader();
    }

    public interface Renderable {
        MistItem render();
    }

    public interface RenderCallback {
        void onRendered(MistItem item);

        void onError(Throwable e);
    }

    public static class RenderTask implements Renderable {

        /**
         * Held weakly so a queued task does not keep the Context alive; if it is collected before
         * render runs, the task reports an error and returns null.
         */
        private WeakReference<Context> contextRef;
        private MistTemplate template;
        private JSONObject data;
        private RenderCallback callback;

        public RenderTask(Context context, MistTemplate template, JSONObject data, RenderCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.template = template;
            this.data = data;
            this.callback = callback;
        }

        /**
         * Converts the template to a TemplateModel, builds the item with MistManager, and reports
         * through the callback once: onRendered for a non-null item, onError otherwise.
         */
        @Override
        public MistItem render() {
            Context context = contextRef.get();
            if (context == null) {
                if (callback != null) {
                    callback.onError(new Throwable("failed"));
                }
                return null;
            }
            TemplateModel model = MistManager.toTemplateModel(template);
            MistItem item = MistManager.getInstance().createItem(context, model, data);
            if (item != null) {
                if (callback != null) {
                    callback.onRendered(item);
                }
            } else {
                if (callback != null) {
                    callback.onError(new Throwable("failed"));
                }
            }
            return item;
        }
    }

    /**
     * Adapts a Renderable to Runnable; the latch is null when the one-argument constructor is
     * used.
     */
    public static class PreloadTask implements Runnable {

        private Renderable renderable;
        private CountDownLatch latch;

        public PreloadTask(Renderable renderable, CountDownLatch latch) {
            this.renderable = renderable;
            this.latch = latch;
        }

        public PreloadTask(Renderable renderable) {
            this.renderable = renderable;
        }

        @Override
        public void run() {
            // Any throwable from render is printed and swallowed, so the latch is still counted
            // down.
            try {
                renderable.render();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    public static class TemplateCallback implements RenderCallback {
        private TemplateData templateVo;

        public TemplateCallback(TemplateData templateVo) {
            this.templateVo = templateVo;
        }

        @Override
        public void onRendered(MistItem item) {
            if (item != null && templateVo != null) {
                templateVo.setMistItem(item);
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
