/*
 * Implements FeedbackViewComponent by wiring a single dependency. newBuilder() gives a Builder,
 * which must receive a FeedbackViewModule before build(). The constructor then runs initialize,
 * which wraps the module in an AccountServiceFactory and hands that provider to a
 * FeedbackViewMembersInjector. inject() delegates to that injector, which sets the view's
 * userService field. The provider and injector fields are written once during construction and are
 * read by later inject calls.
 */
package me.ele.newretail.widget.feedBack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

@SuppressWarnings("unchecked")
public final class DaggerFeedbackViewComponent implements FeedbackViewComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Created from the builder's module in initialize; it asks the module for an AccountFacade on
     * each get without caching it.
     */
    private Provider<AccountFacade> accountServiceProvider;
    private MembersInjector<FeedbackView> membersInjector;

    static {
        ReportUtil.addClassCallTime(1703536251);
        ReportUtil.addClassCallTime(-430548975);
        $assertionsOff = !DaggerFeedbackViewComponent.class.desiredAssertionStatus();
    }

    private DaggerFeedbackViewComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder newBuilder() {
        if (AndroidInstantRuntime.support($ipChange, "19163")) {
            return (Builder) $ipChange.ipc$dispatch("19163", new Object[0]);
        }
        return new Builder();
    }

    /**
     * The provider must exist before the members injector is created, because the injector keeps
     * the provider reference it receives at construction.
     */
    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "19167")) {
            $ipChange.ipc$dispatch("19167", new Object[]{this, builder});
            return;
        }
        this.accountServiceProvider = AccountServiceFactory.create(builder.feedbackViewModule);
        // MembersInjectors.noOp() is passed as the FrameLayout injector, so nothing is injected
        // for the superclass fields.
        this.membersInjector = FeedbackViewMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider);
    }

    @Override
    public void inject(FeedbackView feedbackView) {
        if (AndroidInstantRuntime.support($ipChange, "19176")) {
            $ipChange.ipc$dispatch("19176", new Object[]{this, feedbackView});
        } else {
            this.membersInjector.injectMembers(feedbackView);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private FeedbackViewModule feedbackViewModule;

        static {
            ReportUtil.addClassCallTime(-1848896942);
        }

        private Builder() {
        }

        public FeedbackViewComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "19041")) {
                return (FeedbackViewComponent) $ipChange.ipc$dispatch("19041", new Object[]{this});
            }
            // Because build() refuses to continue without a module, and the setter rejects null,
            // the constructor does not receive a builder whose module is unset.
            if (this.feedbackViewModule != null) {
                return new DaggerFeedbackViewComponent(this);
            }
            throw new IllegalStateException("feedbackView_DaggerModule must be set");
        }

        public Builder feedbackViewModule(FeedbackViewModule module) {
            if (AndroidInstantRuntime.support($ipChange, "19054")) {
                return (Builder) $ipChange.ipc$dispatch("19054", new Object[]{this, module});
            } else if (module != null) {
                this.feedbackViewModule = module;
                return this;
            } else {
                throw new NullPointerException("feedbackView_DaggerModule");
            }
        }
    }
}
