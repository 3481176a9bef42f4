/*
 * Forwards host lifecycle events to the card: ON_RESUME calls onLifeCycleResume and ON_STOP calls
 * onLifeCycleStop; other events do nothing.
 */
package me.ele.homepage.emagex.card.shake;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * 原文件在ShakeActionCard
 */
public class ShakeActionCard_LifecycleAdapter implements GeneratedAdapter {

    final ShakeActionCard card;

    ShakeActionCard_LifecycleAdapter(
            ShakeActionCard card) {
        this.card = card;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are skipped because the card has no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always goes through; with one, approveCall decides.
            if (!hasLogger || logger.approveCall("onLifeCycleResume", 1)) {
                card.onLifeCycleResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onLifeCycleStop", 1)) {
                card.onLifeCycleStop();
            }
            return;
        }
    }
}
