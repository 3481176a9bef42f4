/*
 * Creates the Dagger component that fills a NewUserFoldHongbaoDialog. A caller gets a Builder from
 * builder(), passes a non-null module to setModule, and then calls build. The constructor then
 * joins a provider over that module to a members injector. inject hands each dialog to that
 * injector, which runs a no-op injector for the Dialog base class and then sets the dialog's
 * router field.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

public final class DaggerNewUserFoldHongbaoDialogComponent implements NewUserFoldHongbaoDialogComponent {
  private Provider<ActivityRouter2> userProvider;
  private MembersInjector<NewUserFoldHongbaoDialog> newUserFoldHongbaoDialogMembersInjector;

  private DaggerNewUserFoldHongbaoDialogComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The factory calls the module's provideUser on every get, so each inject does a new registry
    // lookup instead of reusing one router.
    this.userProvider = NewUserFoldHongbaoDialogUserFactory.create(builder.module);

    this.newUserFoldHongbaoDialogMembersInjector =
        NewUserFoldHongbaoDialogMembersInjector.create(
            MembersInjectors.<Dialog>noOp(), userProvider);
  }

  @Override
  public void inject(NewUserFoldHongbaoDialog dialog) {
    newUserFoldHongbaoDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private NewUserFoldHongbaoDialogModule module;
  
    private Builder() {  
    }
  
    public NewUserFoldHongbaoDialogComponent build() {  
      // This check is needed because initialize reads builder.module with no null test. setModule
      // already rejects null, so this only throws when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("newUserFoldHongbaoDialog_DaggerModule must be set");
      }
      return new DaggerNewUserFoldHongbaoDialogComponent(this);
    }
  
    public Builder setModule(NewUserFoldHongbaoDialogModule module) {
      if (module == null) {
        throw new NullPointerException("newUserFoldHongbaoDialog_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
