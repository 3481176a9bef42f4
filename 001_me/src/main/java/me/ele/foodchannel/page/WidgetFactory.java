/*
 * Adapts a PageModule to Factory<LoadingDialogController>: create() wraps the module, and every
 * get() goes through provideWidgetView(), which reaches module.provideLoadingDialogController()
 * unless the IpChange hook answers. No result is stored between calls.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.widget.LoadingDialogController;

/**
 * Supplies module.provideLoadingDialogController() as a LoadingDialogController, calling the module on every
 * get().
 */
public final class WidgetFactory implements Factory<LoadingDialogController> {
    static {
        ReportUtil.addClassCallTime(1645707965);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Static and shared across instances; each method reads it once into a local before testing
     * support.
     */
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;

    static {
        // True when assertions are disabled for WidgetFactory, making the constructor check a
        // no-op.
        $assertionsOff = !WidgetFactory.class.desiredAssertionStatus();
    }

    public WidgetFactory(PageModule module) {
        // Only enforced with assertions enabled; otherwise a null module is kept until
        // provideWidgetView() reaches it.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public LoadingDialogController get() {
        return provideWidgetView();
    }

    public LoadingDialogController provideWidgetView() {
        IpChange change = $ipChange;
        // If the IpChange hook supports this key, it answers and module.provideLoadingDialogController() is not
        // called.
        return AndroidInstantRuntime.support(change, "4391")
                ? (LoadingDialogController) change.ipc$dispatch("4391", new Object[]{this})
                : module.provideLoadingDialogController();
    }

    public static Factory<LoadingDialogController> create(PageModule module) {
        IpChange change = $ipChange;
        // Each call returns a new WidgetFactory unless the hook supplies the factory instead.
        return AndroidInstantRuntime.support(change, "4386")
                ? (Factory) change.ipc$dispatch("4386", new Object[]{module})
                : new WidgetFactory(module);
    }
}
