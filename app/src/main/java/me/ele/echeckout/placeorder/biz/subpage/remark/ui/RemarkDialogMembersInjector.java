/*
 * Fills an EccRemarksDialog in two steps: it first runs the injector for the BottomSheetDialog
 * supertype, then sets the mRemarkStore field from a RemarkManager provider. Both collaborators
 * are fixed at construction, and create() is the factory that the component uses.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkManager;

public final class RemarkDialogMembersInjector implements MembersInjector<EccRemarksDialog> {

    static {
        ReportUtil.addClassCallTime(-2109151192);
        ReportUtil.addClassCallTime(9544392);
    }

    private final MembersInjector<BottomSheetDialog> bottomSheetInjector;
    private final Provider<RemarkManager> remarkProvider;

    @Override
    public void injectMembers(EccRemarksDialog eccRemarksDialog) {
            this.injectDialog(eccRemarksDialog);
    }

    public RemarkDialogMembersInjector(MembersInjector<BottomSheetDialog> bottomSheetInjector, Provider<RemarkManager> remarkProvider) {
        // These asserts only take effect when assertions are enabled; otherwise null collaborators
        // are stored unchecked.
        assert bottomSheetInjector != null;
        this.bottomSheetInjector = bottomSheetInjector;
        assert remarkProvider != null;
        this.remarkProvider = remarkProvider;
    }

    /**
     * The null check throws before any injection, so a null dialog never reaches either step;
     * supertype members are set before the subclass field.
     */
    public void injectDialog(EccRemarksDialog eccRemarksDialog) {
        if (eccRemarksDialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.bottomSheetInjector.injectMembers(eccRemarksDialog);
            // The provider is called on every injection, so each injected dialog gets whatever
            // get() returns at that moment.
            eccRemarksDialog.mRemarkStore = remarkProvider.get();
        }
    }

    public static MembersInjector<EccRemarksDialog> create(MembersInjector<BottomSheetDialog> bottomSheetInjector, Provider<RemarkManager> remarkProvider) {
        return new RemarkDialogMembersInjector(bottomSheetInjector, remarkProvider);
    }
}
