/*
 * Wires the members of a QQApiCallbackActivity from a ShareModule2. A caller takes a
 * QQApiCallbackBuilder from builder(), sets the module and calls build(), which runs initialize
 * through the private constructor. initialize derives a QqShare provider and an Activity provider
 * from the module, then builds share-service and share-text providers that both depend on the
 * Activity provider. It then combines all of them into one ShareActivityMembersInjector. inject
 * only forwards to that injector. Each method first checks AndroidInstantRuntime for its id and,
 * when it is supported, forwards the call to ipc$dispatch instead.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share2.ShareContent2;

public final class QQApiCallbackComponent implements ShareComponent {
    private static transient IpChange $ipChange;
    /**
     * Shared by serviceProvider and textProvider, which both receive it when they are created.
     */
    private Provider<Activity> activityProvider;
    private Provider<QqShare> dataProvider;
    private MembersInjector<QQApiCallbackActivity> membersInjector;
    private Provider<ShareContent2> serviceProvider;
    private Provider<String> textProvider;

    @Override // me.ele.marketing.share.ShareComponent
    public void inject(QQApiCallbackActivity qQApiCallbackActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43050")) {
            ipChange.ipc$dispatch("43050", new Object[]{this, qQApiCallbackActivity});
        } else {
            this.membersInjector.injectMembers(qQApiCallbackActivity);
        }
    }

    private QQApiCallbackComponent(QQApiCallbackBuilder qQApiCallbackBuilder) {
        // Checked only when assertions are enabled; otherwise a null builder fails in initialize
        // on reading its module.
        assert qQApiCallbackBuilder != null;
        initialize(qQApiCallbackBuilder);
    }

    public static QQApiCallbackBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43036") ? (QQApiCallbackBuilder) ipChange.ipc$dispatch("43036", new Object[0]) : new QQApiCallbackBuilder();
    }

    private void initialize(QQApiCallbackBuilder qQApiCallbackBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43042")) {
            ipChange.ipc$dispatch("43042", new Object[]{this, qQApiCallbackBuilder});
            return;
        }
        // All four providers are built from the one module handed to the builder.
        this.dataProvider = QqShareFactory.create(qQApiCallbackBuilder.module);
        this.activityProvider = ActivityFactory.create(qQApiCallbackBuilder.module);
        // Must come after activityProvider is assigned; if it came earlier, the factory would
        // receive null in place of the Activity provider.
        this.serviceProvider = ProvideShareServiceFactory.create(qQApiCallbackBuilder.module, this.activityProvider);
        this.textProvider = ProvideShareTextFactory.create(qQApiCallbackBuilder.module, this.activityProvider);
        // MembersInjectors.noOp() supplies an injector that injects nothing as the first argument.
        // The remaining providers follow in data, service, text order, matching the parameters of
        // ShareActivityMembersInjector.create.
        this.membersInjector = ShareActivityMembersInjector.create(MembersInjectors.noOp(), this.dataProvider, this.serviceProvider, this.textProvider);
    }

    public static final class QQApiCallbackBuilder {
        private static transient IpChange $ipChange;
        private ShareModule2 module;

        private QQApiCallbackBuilder() {
        }

        public QQApiCallbackBuilder setQQApiCallbackModule(ShareModule2 shareModule2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43077")) {
                return (QQApiCallbackBuilder) ipChange.ipc$dispatch("43077", new Object[]{this, shareModule2});
            } else if (shareModule2 != null) {
                this.module = shareModule2;
                return this;
            } else {
                // A null module is refused at once, so build() can rely on module being set once
                // this setter has returned normally.
                throw new NullPointerException("qQApiCallbackActivity_DaggerModule");
            }
        }

        public ShareComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43070")) {
                return (ShareComponent) ipChange.ipc$dispatch("43070", new Object[]{this});
            } else if (this.module != null) {
                return new QQApiCallbackComponent(this);
            } else {
                // Reached when build() is called before setQQApiCallbackModule.
                throw new IllegalStateException("qQApiCallbackActivity_DaggerModule must be set");
            }
        }
    }
}
