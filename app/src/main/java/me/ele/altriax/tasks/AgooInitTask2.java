/*
 * When a success callback fires, this obtains the RomDetector SystemPropertyCache singleton so it
 * exists early. An IOException thrown while getting it is printed, not rethrown.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.io.IOException;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SuccessListener;
import me.ele.base.agoo.RomDetector;

public class AgooInitTask2 extends TraceHelper implements SuccessListener {
    public AgooInitTask2(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onSuccess() {
        try {
            RomDetector.SystemPropertyCache.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
