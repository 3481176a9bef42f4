/*
 * Mtop after-action hook; apply wraps each finished request's context in a Runnable. It hands that
 * to TaskCoordinator.execute, which feeds WMCepMtopCache.onMtopResponse.
 */
package me.ele.wmdynamic.mtop;

import androidx.annotation.Keep;

import me.ele.base.task.TaskCoordinator;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IAfterAction;

@Keep
public class WMCepAfterAction implements IAfterAction {

    private static final String TAG = "WMCepAfterAction";

    @Override
    public void apply(MtopContext context) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                WMCepMtopCache.getInstance().onMtopResponse(context);
            }
        });
    }
}
