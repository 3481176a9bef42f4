/*
 * Wires RemarkDialogModule into an EccRemarksDialog by hand: the module feeds a
 * RemarkServiceFactory, which feeds a RemarkDialogMembersInjector, and inject() delegates to that
 * injector. Instances come only from the nested Builder, which must receive a non-null module
 * before build().
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkManager;

public final class RemarkDialogComponentImpl implements RemarkDialogComponent {

    static {
        ReportUtil.addClassCallTime(1068027384);
        ReportUtil.addClassCallTime(-704545458);
    }

    private Provider<RemarkManager> remarkProvider;
    private MembersInjector<EccRemarksDialog> dialogInjector;

    private RemarkDialogComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The provider is created first because the members injector takes it as an argument.
     */
    private void initialize(final Builder builder) {
        this.remarkProvider = RemarkServiceFactory.create(builder.module);
        // The no-op injector stands for the BottomSheetDialog supertype, so only the dialog's own
        // field is set.
        this.dialogInjector = RemarkDialogMembersInjector.create(MembersInjectors.noOp(), remarkProvider);
    }

    /**
     * Each call passes through to the members injector, so the remark store is requested again on
     * every injection.
     */
    @Override
    public void inject(EccRemarksDialog eccRemarksDialog) {
        dialogInjector.injectMembers(eccRemarksDialog);
    }

    public static final class Builder {
        private RemarkDialogModule module;

        private Builder() {
        }

        public RemarkDialogComponent build() {
            // A module is required; calling build() without setModule fails here rather than later
            // during injection.
            if (module == null) {
                throw new IllegalStateException("eccRemarksDialog_DaggerModule must be set");
            }
            return new RemarkDialogComponentImpl(this);
        }

        public Builder setModule(RemarkDialogModule module) {
            // A null module is rejected at once, so build() only ever sees a module that was
            // really set.
            if (module == null) {
                throw new NullPointerException("eccRemarksDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
