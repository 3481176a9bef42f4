/*
 * Routes lifecycle events to HomePageViewModelV2: ON_CREATE calls onPageCreate and ON_DESTROY
 * calls onPageDestroy; every other event, and the any-event pass, does nothing.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomePageViewModelV2_LifecycleAdapter implements GeneratedAdapter {

    final HomePageViewModelV2 viewModel;

    HomePageViewModelV2_LifecycleAdapter(HomePageViewModelV2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, approveCall decides whether the handler runs, keeping it from running
            // twice for one event; without one it runs directly.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                viewModel.onPageCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onPageDestroy();
            }
        }
    }
}
