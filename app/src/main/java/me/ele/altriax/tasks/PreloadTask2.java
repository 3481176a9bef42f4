/*
 * Launcher task whose onEventH callback sets up the uploader by passing the context field
 * inherited from TraceStarter to UploaderInitializer.initUploader.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackE;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.bootstrap.UploaderInitializer;

public class PreloadTask2 extends TraceStarter implements BridgeCallbackE {

    public PreloadTask2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventH() {
        UploaderInitializer.initUploader(context);
    }
}
