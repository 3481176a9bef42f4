/*
 * Assembles the message component: a Builder takes a non-null MessageModule, build() creates the
 * component, and initialize wires a factory that asks that module for the AccountFacade into a
 * members injector. inject then passes a MessageRemoteApiImpl to that injector so its
 * accountService field gets filled. Before running its body, each public entry checks the
 * $ipChange hook; if the hook reports support for the method key, the call is forwarded through
 * ipc$dispatch and the body is skipped.
 */
package me.ele.message.mcenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerMessageComponent implements MessageComponent {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final /* synthetic */ boolean $assertionsDisabled;

    /**
     * Set once in initialize; its get calls the module every time, so nothing is cached at this
     * level.
     */
    private Provider<AccountFacade> accountServiceProvider;

    private MembersInjector<MessageRemoteApiImpl> messageRemoteApiImplMembersInjector;

    static {
        ReportUtil.addClassCallTime(-202583786);
        ReportUtil.addClassCallTime(883677868);
        $assertionsDisabled = !DaggerMessageComponent.class.desiredAssertionStatus();
    }

    @Override
    public void inject(MessageRemoteApiImpl messageApiImpl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46211")) {
            ipChange.ipc$dispatch("46211", new Object[]{this, messageApiImpl});
        } else {
            // A null messageApiImpl reaches the injector, which throws NullPointerException.
            this.messageRemoteApiImplMembersInjector.injectMembers(messageApiImpl);
        }
    }

    public static Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46197")) {
            return (Builder) ipChange.ipc$dispatch("46197", new Object[0]);
        }
        return new Builder();
    }

    public static final class Builder {

        private static transient /* synthetic */ IpChange $ipChange;
        private MessageModule module;

        static {
            ReportUtil.addClassCallTime(-250334739);
        }

        private Builder() {
        }

        public Builder module(MessageModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46175")) {
                return (Builder) ipChange.ipc$dispatch("46175", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                // A null module is rejected here, so build only has to detect that module(...) was
                // never called.
                throw new NullPointerException("messageApiImpl_DaggerModule");
            }
        }

        public MessageComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46170")) {
                return (MessageComponent) ipChange.ipc$dispatch("46170", new Object[]{this});
            }
            // Calling build() without an earlier module(...) call throws IllegalStateException.
            if (this.module != null) {
                return new DaggerMessageComponent(this);
            }
            throw new IllegalStateException("messageApiImpl_DaggerModule must be set");
        }
    }

    private DaggerMessageComponent(Builder builder) {
        // This check only runs when assertions are enabled for the class.
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46207")) {
            ipChange.ipc$dispatch("46207", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the next line, because the injector captures it at
        // creation; reversing the two lines would hand create a null provider.
        this.accountServiceProvider = MessageModule_ProvideAccountFactory.create(builder.module);
        this.messageRemoteApiImplMembersInjector = MessageApiImpl_MembersInjector.create(this.accountServiceProvider);
    }
}
