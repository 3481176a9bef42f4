/*
 * Creates the Dagger component that fills a NewUserUnfoldHongbaoDialog. A caller gets a Builder
 * from builder(), passes a non-null module to setModule, and then calls build. The constructor
 * joins a provider over that module to a members injector. inject hands each dialog to that
 * injector, which runs a no-op injector for the Dialog base class and then sets the dialog's
 * adapterTarget field.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

public final class DaggerNewUserUnfoldHongbaoDialogComponent implements NewUserUnfoldHongbaoDialogComponent {
  private Provider<ActivityRouter2> userProvider;
  private MembersInjector<NewUserUnfoldHongbaoDialog> newUserUnfoldHongbaoDialogMembersInjector;

  private DaggerNewUserUnfoldHongbaoDialogComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The factory calls the module's provideUser on each get, so every inject repeats the registry
    // lookup.
    this.userProvider = NewUserUnfoldHongbaoDialogUserFactory.create(builder.module);

    this.newUserUnfoldHongbaoDialogMembersInjector =
        NewUserUnfoldHongbaoDialogMembersInjector.create(
            MembersInjectors.<Dialog>noOp(), userProvider);
  }

  @Override
  public void inject(NewUserUnfoldHongbaoDialog dialog) {
    newUserUnfoldHongbaoDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private NewUserUnfoldHongbaoDialogModule module;
  
    private Builder() {  
    }
  
    public NewUserUnfoldHongbaoDialogComponent build() {  
      // This check is needed because initialize reads builder.module directly. setModule already
      // rejects null, so this only fires when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("newUserUnfoldHongbaoDialog_DaggerModule must be set");
      }
      return new DaggerNewUserUnfoldHongbaoDialogComponent(this);
    }
  
    public Builder setModule(NewUserUnfoldHongbaoDialogModule module) {
      if (module == null) {
        throw new NullPointerException("newUserUnfoldHongbaoDialog_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
