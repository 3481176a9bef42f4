/*
 * Wires the dependencies of a RetailSortFilterView. Builder takes a required module, and build()
 * checks it and constructs the component. The constructor runs initialize(), which makes a
 * RetailApi provider from the module's factory and a members injector that uses that provider.
 * inject() then passes a view to that injector. Each method first offers its work to $ipChange,
 * and every exit path, including throws, closes its AppMethodBeat.i mark with the matching o call.
 */
package me.ele.newretail.emagex.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.performance.core.AppMethodBeat;

/**
 * Builds the RetailApi provider and view injector once per instance. Create it only through
 * builder().
 */
public final class DaggerRetailSortFilterView_DaggerComponent implements RetailSortFilterView_DaggerComponent {
    /**
     * Checked at the start of builder, initialize, inject and the Builder methods. When it
     * supports the given key, the work goes to its ipc$dispatch with the arguments packed in an
     * Object array, and the code below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<RetailApi> provideMTopNetProvider;
    /**
     * Assigned only in initialize, so inject works only on an instance created through build().
     */
    private MembersInjector<RetailSortFilterView> retailSortFilterViewMembersInjector;

    static {
        AppMethodBeat.i(20215);
        ReportUtil.addClassCallTime(-536581812);
        ReportUtil.addClassCallTime(1054594722);
        AppMethodBeat.o(20215);
    }

    private DaggerRetailSortFilterView_DaggerComponent(Builder builder) {
        AppMethodBeat.i(20211);
        // The constructor is private and only Builder.build calls it, after the module has been
        // checked for null.
        initialize(builder);
        AppMethodBeat.o(20211);
    }

    public static Builder builder() {
        AppMethodBeat.i(20212);
        if (AndroidInstantRuntime.support($ipChange, "13880")) {
            Builder builder = (Builder) $ipChange.ipc$dispatch("13880", new Object[0]);
            AppMethodBeat.o(20212);
            return builder;
        }
        Builder newBuilder = new Builder();
        AppMethodBeat.o(20212);
        return newBuilder;
    }

    private void initialize(Builder builder) {
        AppMethodBeat.i(20213);
        if (AndroidInstantRuntime.support($ipChange, "13883")) {
            $ipChange.ipc$dispatch("13883", new Object[]{this, builder});
            AppMethodBeat.o(20213);
            return;
        }
        // This must run before the next line, because the injector captures this provider when it
        // is created; swapping the two would hand it null.
        this.provideMTopNetProvider = RetailSortFilterView_DaggerModule_ProvideMTopNetFactory.create(builder.retailSortFilterView_DaggerModule);
        // Because of noOp(), nothing is injected for the view's supertypes; only the fields
        // handled by RetailSortFilterView_MembersInjector get values from the provider.
        this.retailSortFilterViewMembersInjector = RetailSortFilterView_MembersInjector.create(MembersInjectors.noOp(), this.provideMTopNetProvider);
        AppMethodBeat.o(20213);
    }

    @Override
    public void inject(RetailSortFilterView retailSortFilterView) {
        AppMethodBeat.i(20214);
        if (AndroidInstantRuntime.support($ipChange, "13891")) {
            $ipChange.ipc$dispatch("13891", new Object[]{this, retailSortFilterView});
            AppMethodBeat.o(20214);
            return;
        }
        // Each call injects into the given view through the same provider built once in
        // initialize.
        this.retailSortFilterViewMembersInjector.injectMembers(retailSortFilterView);
        AppMethodBeat.o(20214);
    }

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private RetailSortFilterView_DaggerModule retailSortFilterView_DaggerModule;

        static {
            AppMethodBeat.i(20210);
            ReportUtil.addClassCallTime(-1098697693);
            AppMethodBeat.o(20210);
        }

        /**
         * Kept private so that builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        public Builder retailSortFilterView_DaggerModule(RetailSortFilterView_DaggerModule daggerModule) {
            AppMethodBeat.i(20209);
            if (AndroidInstantRuntime.support($ipChange, "13989")) {
                Builder builder = (Builder) $ipChange.ipc$dispatch("13989", new Object[]{this, daggerModule});
                AppMethodBeat.o(20209);
                return builder;
            } else if (daggerModule == null) {
                NullPointerException nullPointerException = new NullPointerException("retailSortFilterView_DaggerModule");
                AppMethodBeat.o(20209);
                throw nullPointerException;
            } else {
                this.retailSortFilterView_DaggerModule = daggerModule;
                AppMethodBeat.o(20209);
                return this;
            }
        }

        public RetailSortFilterView_DaggerComponent build() {
            AppMethodBeat.i(20208);
            if (AndroidInstantRuntime.support($ipChange, "13980")) {
                RetailSortFilterView_DaggerComponent retailSortFilterView_DaggerComponent = (RetailSortFilterView_DaggerComponent) $ipChange.ipc$dispatch("13980", new Object[]{this});
                AppMethodBeat.o(20208);
                return retailSortFilterView_DaggerComponent;
            } else if (this.retailSortFilterView_DaggerModule == null) {
                IllegalStateException illegalStateException = new IllegalStateException("retailSortFilterView_DaggerModule must be set");
                AppMethodBeat.o(20208);
                throw illegalStateException;
            } else {
                DaggerRetailSortFilterView_DaggerComponent daggerRetailSortFilterView_DaggerComponent = new DaggerRetailSortFilterView_DaggerComponent(this);
                AppMethodBeat.o(20208);
                return daggerRetailSortFilterView_DaggerComponent;
            }
        }
    }
}
