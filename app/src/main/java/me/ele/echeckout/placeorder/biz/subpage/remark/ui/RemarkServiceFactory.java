/*
 * Dagger factory that adapts RemarkDialogModule to a Provider of RemarkManager by calling the
 * module's provider method on each get().
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkManager;

public final class RemarkServiceFactory implements Factory<RemarkManager> {

    static {
        ReportUtil.addClassCallTime(-126837567);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final RemarkDialogModule module;

    /**
     * Results are not cached here, so any reuse depends on what the module returns.
     */
    @Override
    public RemarkManager get() {
        return provide();
    }

    public RemarkServiceFactory(RemarkDialogModule module) {
        // The module is kept for the factory's lifetime, and only enabled assertions reject a null
        // one.
        assert module != null;
        this.module = module;
    }

    public RemarkManager provide() {
        return module.provideRemarkService();
    }

    public static Factory<RemarkManager> create(RemarkDialogModule module) {
        return new RemarkServiceFactory(module);
    }
}
