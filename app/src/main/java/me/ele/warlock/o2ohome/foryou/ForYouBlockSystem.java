/*
 * Processes dynamic models in two passes so the first part can be shown early. The first
 * preloadCount models are processed, then the render runnable is posted to the main thread. After
 * that the remaining models are processed. Both passes share the same template models, download
 * flag and callback.
 */
package me.ele.warlock.o2ohome.foryou;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2okb.mist.blockSystem.O2OBlockSystem;

public class ForYouBlockSystem extends O2OBlockSystem<DynamicModel> {
    public ForYouBlockSystem(Activity activity, Env blockConfig, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, blockConfig, delegatesManager);
    }

    // 先处理前preloadCount条并在主线程执行renderRunnable，其余的随后再处理
    public synchronized void processInWorkerSplit(List<TemplateModel> models, List<DynamicModel> dynamicModels, boolean dynamicDownload, @NonNull BlockSystem.BlockSystemCallback callback, int preloadCount, Runnable renderRunnable) {

        List<DynamicModel> restModels = null;

        int totalCount = dynamicModels.size();

        // When totalCount is at most preloadCount, restModels stays null and everything is
        // processed in a single pass.
        if (totalCount > preloadCount) {
            restModels = new ArrayList<DynamicModel>(totalCount - preloadCount);

            for (int i = preloadCount; i < totalCount; i++) {
                // Removing at a fixed index pulls each later element down into that slot. With 10
                // models and preloadCount 3, restModels receives the old indices 3 to 9 in order,
                // and the caller's list shrinks to 3 items.
                restModels.add(dynamicModels.remove(preloadCount));
            }
        }

        this.processInWorker(models, dynamicModels, dynamicDownload, callback);
        // The render runs later on the main looper, possibly while the second pass is still
        // working on this thread.
        new Handler(Looper.getMainLooper()).post(renderRunnable);

        if (restModels != null && restModels.size() > 0)
            this.processInWorker(models, restModels, dynamicDownload, callback);
    }
}
