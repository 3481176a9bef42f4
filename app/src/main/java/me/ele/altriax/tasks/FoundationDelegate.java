/*
 * Wires address geohash updates into stored location values, once per process. The flag is static,
 * so only the first call of observeGeohash on any instance registers the listener. initAsync hands
 * that call to DAGAsyncExecutors. Each later geohash change is decoded and saved as a separate
 * TaskCoordinator task, off the callback's own thread.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.LocationUtils2;
import me.ele.common.BaseValueProvider;
import me.ele.service.address.AddressService;

public class FoundationDelegate extends TraceHelper implements FoundationBridge {

    /**
     * Shared by every instance: it flips to true on the first observeGeohash call and never
     * resets.
     */
    private static final AtomicBoolean observed = new AtomicBoolean(false);

    public FoundationDelegate(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void observeGeohash() {
        // The atomic compare-and-set lets exactly one caller register, even if initAsync runs
        // twice or several instances race.
        if (observed.compareAndSet(false, true)) {
            BaseApplication.getInstance(AddressService.class)
                    .addGeoHashListener(this, new AddressService.GeoHashListener() {
                        @Override
                        public void onGeoHashChange(final String geohash) {
                            // Decoding and saving run as a TaskCoordinator task rather than inline
                            // in the listener callback.
                            TaskCoordinator.execute(new LaunchRunnable("FoundationDelegateX#observeGeohashChange") {
                                @Override
                                public void runTask() {
                                    // The two decoded elements are passed to saveLocation in
                                    // reversed index order, element 1 then element 0, each
                                    // narrowed to float.
                                    double[] location = LocationUtils2.decodeGeoHash(geohash);
                                    BaseValueProvider.saveLocation((float) location[1], (float) location[0]);
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void initAsync() {
        // Registration itself runs on the DAG async executor, so initAsync returns without
        // touching AddressService.
        DAGAsyncExecutors.execute(new LaunchRunnable("initFoundationAsync") {
            @Override
            public void runTask() {
                observeGeohash();
            }
        });
    }

}
