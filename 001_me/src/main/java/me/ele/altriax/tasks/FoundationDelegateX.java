/*
 * Subscribes to address changes and, off the calling thread, turns each new geohash into
 * coordinates saved through BaseValueProvider. The observer is registered with this instance as
 * its owner, and each callback schedules its own launch task on TaskExecutor2.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.LocationUtils;
import me.ele.common.BaseValueProvider;
import me.ele.service.address.AddressManager;

public class FoundationDelegateX extends TraceStarter implements FoundationBridge {

    public FoundationDelegateX(@NonNull ApplicationContext dispatcher) {
        super(dispatcher);
    }

    @Override
    public void observeGeohashChange() {
        // Save the decoded location whenever the geohash changes
        BaseApplication.getInstance(AddressManager.class).registerAddressObserver(this,
            new AddressManager.TextCallback() {
                @Override
                public void onText(final String geohash) {
                    // Decoding and saving run on the executor rather than inside the address
                    // callback.
                    TaskExecutor2.execute(new LaunchTask("FoundationDelegateX#observeGeohashChange") {
                        @Override
                        public void execute() {
                            double[] point = LocationUtils.decodeGeoHash(geohash);
                            // The decoded array is passed with index 1 first and index 0 second,
                            // each narrowed from double to float.
                            BaseValueProvider.saveLocation((float)point[1], (float)point[0]);
                        }
                    });
                }
            });
    }
}
