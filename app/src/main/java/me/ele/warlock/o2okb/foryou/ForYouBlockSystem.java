/*
 * Processes dynamic models in two batches so the first ones are ready early. The leading
 * preloadCount models are processed first, then a UI runnable is posted to the main thread, and
 * the rest are processed with the same templates and callback. The method is synchronized, so
 * concurrent calls on one instance run one after another.
 */
package me.ele.warlock.o2okb.foryou;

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

    public ForYouBlockSystem(Activity context, Env config, DynamicDelegatesManager<List<IDelegateData>> manager) {
        super(context, config, manager);
    }

    public synchronized void processInWorkerSplit(final List<TemplateModel> templateModels, final List<DynamicModel> dynamicModels, boolean fetchTemplateFromLocal, @NonNull BlockSystem.BlockSystemCallback callback, int preloadCount, Runnable uiRunnable) {
        int count = dynamicModels.size();
        List<DynamicModel> remains = null;
        // Moves the tail of the caller's own list into remains. For example, 8 models with
        // preloadCount 3 leave 3 in dynamicModels and move 5 to remains. Each removal at the fixed
        // index shifts the next item into it. If count is at most preloadCount, nothing is split.
        if (count > preloadCount) {
            remains = new ArrayList<>(count - preloadCount);
            for (int i = preloadCount; i < count; i++) {
                remains.add(dynamicModels.remove(preloadCount));
            }
        }

        processInWorker(templateModels, dynamicModels, fetchTemplateFromLocal, callback);

        // The post comes after the first batch and before the second, so the UI step does not wait
        // for every model.
        new Handler(Looper.getMainLooper()).post(uiRunnable);

        if (remains != null && remains.size() > 0) {
            processInWorker(templateModels, remains, fetchTemplateFromLocal, callback);
        }
    }

}
