/*
 * Builds the menu-helper component, which requires a ShareMenuModule through its Builder but wires
 * nothing from it. initialize is empty, and inject uses Dagger's no-op members injector, so a
 * ShareMenuController passed in is left unchanged.
 */
package me.ele.component.web;

import dagger.internal.MembersInjectors;

public final class DaggerMenuHelperComponent implements MenuHelperComponent {
  private DaggerMenuHelperComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @Override
  public void inject(ShareMenuController menuController) {
    MembersInjectors.<ShareMenuController>noOp().injectMembers(menuController);
  }

  private void initialize(final Builder builder) {  
  }

  public static final class Builder {
    private ShareMenuModule module;

    private Builder() {  
    }

    public MenuHelperComponent build() {  
      if (module == null) {
        throw new IllegalStateException("menuHelper_DaggerModule must be set");
      }
      return new DaggerMenuHelperComponent(this);
    }

    /**
     * A null module throws right away, while a missing one throws only at build.
     */
    public Builder setModule(ShareMenuModule module) {  
      if (module == null) {
        throw new NullPointerException("menuHelper_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
