/*
 * Base for each collector link, holding the link's type name, the next link and a needAction flag.
 * prepareCollect walks the whole chain synchronously, setting each flag from condition() and
 * running onPrepare. collect then walks the chain again: each link runs onAction on its own
 * executor, or inline when threadOn returns null, then hands on, and the last link calls
 * onCompleted.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.configure.Switcher;

import java.util.Map;
import java.util.concurrent.Executor;

public abstract class AbsCollectorChain implements CollectorChain {
    private final String type;
    private CollectorChain next = null;
    private boolean needAction = false;

    public AbsCollectorChain(String type) {
        if (type == null) {
            throw new IllegalArgumentException();
        }
        this.type = type;
    }

    @Override
    public final CollectorChain next(final CollectorChain next) {
        if (next == null) {
            throw new IllegalArgumentException();
        }
        this.next = next;
        return next;
    }

    @Override
    public final void prepareCollect(final Activity activity) {
        // The flag is stored per link, so a later collect, possibly on another thread, skips links
        // whose condition was false at preparation.
        needAction = condition();
        if (needAction) {
            onPrepare(activity);
        }
        if (next != null) {
            next.prepareCollect(activity);
        }
    }

    @Override
    public final void collect(final Activity activity, final Call call) {

        if (activity == null || call == null) {
            throw new IllegalArgumentException();
        }

        // threadOn is read at collect time, which lets a link choose its executor from state set
        // in onPrepare.
        final Executor executor = threadOn();

        if (executor == null) {
            doNext(activity, call);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doNext(activity, call);
                }
            });
        }

    }

    private void doNext(final Activity activity, final Call call) {
        if (needAction) {
            Map<String, Object> map = onAction(activity);
            // A null map is still passed to onCall along with the type.
            call.onCall(type, map);
        }
        if (next != null) {
            next.collect(activity, call);
        } else {
            call.onCompleted();
        }
    }

    public abstract Map<String, Object> onAction(final Activity activity);

    protected void onPrepare(final Activity activity) {

    }

    protected boolean condition() {
        // A link is on by default unless the switcher value stored under its type name turns it
        // off.
        return Switcher.value(type, true);
    }

    protected Executor threadOn() {
        return null;
    }

}
