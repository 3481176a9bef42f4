/*
 * Wires a search menu controller. The builder takes an ActivityModule2, and build creates the
 * component. Its constructor sets up an activity provider and a search manager provider over that
 * module, then a members injector that combines them. Calling inject later fills the controller's
 * fields through that injector. setModule must be called with a non-null module before build.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchManager;

public final class DaggerSearchMenuComponent implements SearchMenuComponent {
    private static transient IpChange $ipChange;
    private Provider<AppCompatActivity> activityProvider;
    private MembersInjector<SearchMenuController> membersInjector;
    private Provider<SearchManager> serviceProvider;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ActivityModule2 module;

        private Builder() {
        }

        public SearchMenuComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48599")) {
                return (SearchMenuComponent) ipChange.ipc$dispatch("48599", new Object[]{this});
            }
            // build throws IllegalStateException when setModule was never called, so a component
            // never exists without its module.
            if (this.module != null) {
                return new DaggerSearchMenuComponent(this);
            }
            throw new IllegalStateException("searchTransitionHelper_DaggerModule must be set");
        }

        public Builder setModule(ActivityModule2 activityModule2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48604")) {
                return (Builder) ipChange.ipc$dispatch("48604", new Object[]{this, activityModule2});
            }
            // A null module is rejected at once with NullPointerException, so the later check in
            // build only catches a missing call.
            if (activityModule2 == null) {
                throw new NullPointerException("searchTransitionHelper_DaggerModule");
            }
            this.module = activityModule2;
            return this;
        }
    }

    private DaggerSearchMenuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48656") ? (Builder) ipChange.ipc$dispatch("48656", new Object[0]) : new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48664")) {
            ipChange.ipc$dispatch("48664", new Object[]{this, builder});
            return;
        }
        // The two providers are created before the injector because the injector takes them as
        // arguments, and both read from the same module.
        this.activityProvider = ProvideActivityFactory.create(builder.module);
        this.serviceProvider = ProvideServiceFactory.create(builder.module);
        this.membersInjector = SearchMenuControllerMembersInjector.create(this.activityProvider, this.serviceProvider);
    }

    @Override
    public void inject(SearchMenuController searchMenuController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48674")) {
            ipChange.ipc$dispatch("48674", new Object[]{this, searchMenuController});
        } else {
            // Each call makes the injector ask both providers again, so the controller receives
            // the activity and search manager resolved at that moment.
            this.membersInjector.injectMembers(searchMenuController);
        }
    }
}
