/*
 * Dagger component that fills the imageUri and tags fields of DisplayPictureActivity. initialize
 * chains the providers. The activity provider reads the module's activity, and the image-URI and
 * tags providers each pass that activity to the module. The members injector then calls both
 * string providers on every inject. The Builder must receive a module before build.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class DaggerDisplayPictureComponent
        implements DisplayPictureComponent {

    private MembersInjector<DisplayPictureActivity> membersInjector;
    private Provider<String> imageUriProvider;
    private Provider<String> tagsProvider;
    private Provider<Activity> activityProvider;

    private DaggerDisplayPictureComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Created first because both string providers take it as input.
        this.activityProvider = ActivityFactory.create(builder.displayPictureModule);
        this.imageUriProvider = ImageUriFactory.create(builder.displayPictureModule,
                activityProvider);
        this.tagsProvider = TagsFactory.create(builder.displayPictureModule, activityProvider);
        // The no-op base injector means nothing is injected into BaseActivity's own fields.
        this.membersInjector =
                DisplayPictureActivity_MembersInjector.create(
                        MembersInjectors.<BaseActivity>noOp(), imageUriProvider, tagsProvider);
    }

    @Override
    public void inject(DisplayPictureActivity displayPictureActivity) {
        membersInjector.injectMembers(displayPictureActivity);
    }

    public static final class Builder {
        private DisplayPictureModule displayPictureModule;

        private Builder() {

        }

        public DisplayPictureComponent build() {
            // build fails at once without a module, rather than handing out providers that would
            // fail on first use.
            if (displayPictureModule == null) {
                throw new IllegalStateException("displayPictureActivity_DaggerModule must be set");
            }
            return new DaggerDisplayPictureComponent(this);
        }

        public Builder displayPictureModule(DisplayPictureModule displayPictureModule) {
            // null is refused at the setter, so the check in build only catches a builder whose
            // setter was never called.
            if (displayPictureModule == null) {
                throw new NullPointerException("displayPictureActivity_DaggerModule");
            }
            this.displayPictureModule = displayPictureModule;
            return this;
        }
    }
}
