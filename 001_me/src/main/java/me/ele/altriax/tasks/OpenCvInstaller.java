/*
 * Requests an on-demand install of the opencv split module after first triggering
 * DynamicFeatureTask, and refreshes XhiderManager once the install task completes. The instance is
 * built lazily by either getInstance overload and then kept for the process.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.tasks.OnCompleteListener;
import com.alibaba.android.split.core.tasks.OnFailureListener;
import com.alibaba.android.split.core.tasks.OnSuccessListener;
import com.alibaba.android.split.core.tasks.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.SplitInstallBridge;
import me.ele.base.BaseApplication;
import me.ele.xhider.XhiderManager;

public class OpenCvInstaller extends AggregationTracer implements SplitInstallBridge {
    private static OpenCvInstaller instance;

    public OpenCvInstaller(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * The first call creates the instance; later calls ignore the context.
     */
    public static OpenCvInstaller getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new OpenCvInstaller(context);
        }
        return instance;
    }

    /**
     * If the application is not an ApplicationContext, the cast exception is swallowed, which
     * leaves null when no instance exists yet.
     */
    public static OpenCvInstaller getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new OpenCvInstaller((ApplicationContext) application);
            }
        } catch (Exception ex){

        }
        return instance;
    }

    @Override
    public void installOpenCvModule() {
        try {
            // Any Throwable from the feature task is swallowed, so the opencv install request
            // below is still made.
            DynamicFeatureTask.getInstance(context).onFeature();
        } catch (Throwable e) {
        }

        // The manager is created from BaseApplication.get(), not from the stored context.
        SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addModule("opencv")
                .build();
        manager.startInstall(request)
                .addOnSuccessListener(new Executor() {
                    @Override
                    public void execute(Runnable command) {

                    }
                }, new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId) {

                    }
                })
                .addOnFailureListener(Executors.newCachedThreadPool(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                }).addOnCompleteListener(Executors.newCachedThreadPool(), new OnCompleteListener<Integer>() {
            @Override
            public void onComplete(Task<Integer> task) {
                // The complete listener fires whether the install succeeded or failed, so the
                // refresh runs in both cases, on a cached thread pool.
                XhiderManager.getInstance().refresh();
            }
        });
    }
}
