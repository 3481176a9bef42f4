/*
 * Creates the Dagger component for PopupDialog. The Builder must be given a PopupDialogModule
 * before build. initialize then makes a provider from AlrFactory over that module and passes it,
 * together with a no-op injector for the Dialog base class, to PopupDialogMembersInjector. inject
 * hands each dialog to that injector.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

public final class DaggerPopupDialogComponent implements PopupDialogComponent {
  private Provider<ActivityRouter2> alrProvider;
  private MembersInjector<PopupDialog> popupDialogMembersInjector;

  private DaggerPopupDialogComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.alrProvider = AlrFactory.create(builder.popupDialog_DaggerModule);

    this.popupDialogMembersInjector =
        PopupDialogMembersInjector.create(
            MembersInjectors.<Dialog>noOp(), alrProvider);
  }

  @Override
  public void inject(PopupDialog popupDialog) {
    popupDialogMembersInjector.injectMembers(popupDialog);
  }

  public static final class Builder {
    private PopupDialogModule popupDialog_DaggerModule;
  
    private Builder() {  
    }
  
    public PopupDialogComponent build() {  
      // initialize uses popupDialog_DaggerModule without a null test. Because setModule already
      // throws on null, this fires only when setModule was never called.
      if (popupDialog_DaggerModule == null) {
        throw new IllegalStateException("popupDialog_DaggerModule must be set");
      }
      return new DaggerPopupDialogComponent(this);
    }
  
    public Builder setModule(PopupDialogModule module) {
      if (module == null) {
        throw new NullPointerException("popupDialog_DaggerModule");
      }
      this.popupDialog_DaggerModule = module;
      return this;
    }
  }
}
