/*
 * Provides the injector for PindanRefreshTask. The builder requires a PindanActivityModule; from
 * that module, initialize creates one presenter provider and one manager provider, then builds the
 * members injector on top of them, and inject simply delegates to it.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PindanLooperComponent implements PindanRefreshTaskComponent {
    private MembersInjector<PindanRefreshTask> injector;
    private Provider<PindanContracts.PindanPresenter> callbackProvider;
    private Provider<PindanManager> managerProvider;


    private PindanLooperComponent(PindanLooperComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }


    public static PindanLooperComponentBuilder newBuilder() {
        return new PindanLooperComponentBuilder();
    }

    /**
     * The two providers must exist before the injector is created, because the injector is built
     * from them. build has already guaranteed that looperModule is non-null at this point.
     */
    private void initialize(final PindanLooperComponentBuilder builder) {

        this.callbackProvider = PindanActivityModule_ProvideStateFactory.create(builder.looperModule);

        this.managerProvider = PindanActivityModule_ProvideCartFactory.create(builder.looperModule);

        // The arguments are passed presenter first, then manager, in the order the injector's
        // create expects.
        this.injector = PindanRefreshTask_MembersInjector.create(callbackProvider, managerProvider);

    }

    @Override
    public void inject(PindanRefreshTask pindanRefreshTask) {
        this.injector.injectMembers(pindanRefreshTask);
    }

    public static final class PindanLooperComponentBuilder {
        private PindanActivityModule looperModule;


        private PindanLooperComponentBuilder() {
        }

        public PindanRefreshTaskComponent build() {
            // Fails fast when setLooperModule was never called.
            if (looperModule == null) {
                throw new IllegalStateException("pindanLooper_DaggerModule must be set");
            }
            return new PindanLooperComponent(this);
        }

        public PindanLooperComponentBuilder setLooperModule(PindanActivityModule looperModule) {
            // Null is rejected at once, so the check in build can only catch a module that was
            // never set.
            if (looperModule == null) {
                throw new NullPointerException("pindanLooper_DaggerModule");
            }
            this.looperModule = looperModule;
            return this;
        }
    }

}
