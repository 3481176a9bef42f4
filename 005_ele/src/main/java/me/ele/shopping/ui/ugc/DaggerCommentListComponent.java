/*
 * Wires the comment list injection graph. The builder takes a required CommentListModule, and
 * initialize chains ModuleActivityFactory into RestaurantIdFactory and InitialTagNameFactory,
 * which in turn feed CommentListActivityMembersInjector. inject only delegates to that injector,
 * so every inject call asks the providers for new values.
 */
package me.ele.shopping.ui.ugc;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;

public final class DaggerCommentListComponent implements CommentListComponent {
  private Provider<Activity> activityProvider;
  private Provider<String> restaurantIdProvider;
  private Provider<String> initialTagNameProvider;
  private MembersInjector<CommentListActivity> commentListActivityMembersInjector;

  private DaggerCommentListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The activity provider has to be built first, because both String factories take it as an
    // argument.
    this.activityProvider = ModuleActivityFactory.create(builder.commentListModule);
    this.restaurantIdProvider = RestaurantIdFactory.create(builder.commentListModule, activityProvider);
    this.initialTagNameProvider = InitialTagNameFactory.create(builder.commentListModule, activityProvider);
    // The base activity gets a no-op injector, so only the two String fields are set.
    this.commentListActivityMembersInjector = CommentListActivityMembersInjector.create(MembersInjectors.<BaseActionBarActivity>noOp(), restaurantIdProvider, initialTagNameProvider);
  }

  @Override
  public void inject(CommentListActivity activity) {
    commentListActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private CommentListModule commentListModule;

    private Builder() {
    }

    public CommentListComponent build() {
      // build fails if commentListModule was never called, because every provider depends on the
      // module.
      if (commentListModule == null) {
        throw new IllegalStateException("commentListActivity_DaggerModule must be set");
      }
      return new DaggerCommentListComponent(this);
    }

    public Builder commentListModule(CommentListModule commentListModule) {
      if (commentListModule == null) {
        throw new NullPointerException("commentListActivity_DaggerModule");
      }
      this.commentListModule = commentListModule;
      return this;
    }

  }
}
