/*
 * Builds a component whose inject call leaves a MusPageManager untouched, because it delegates to
 * the library's no-op members injector. The nested builder still demands a MusModule before build
 * and throws IllegalStateException otherwise. setHelper rejects null with NullPointerException.
 */
package me.ele.newretail.shop.xsl.muise;

import dagger.internal.MembersInjectors;

public final class DaggerMusInstanceHelperInjector implements MusComponent {

  private DaggerMusInstanceHelperInjector(MusInstanceHelperBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MusInstanceHelperBuilder builder() {
    return new MusInstanceHelperBuilder();
  }

  /**
   * Nothing is copied from the builder, so the component keeps no reference to the MusModule after
   * construction.
   */
  private void initialize(final MusInstanceHelperBuilder builder) {
  }

  @Override
  public void inject(MusPageManager instance) {
    MembersInjectors.noOp().injectMembers(instance);
  }

  public static final class MusInstanceHelperBuilder {
    private MusModule helper;

    private MusInstanceHelperBuilder() {}

    public MusComponent build() {
      if (helper == null) {
        throw new IllegalStateException("musInstanceHelper_DaggerModule must be set");
      }
      return new DaggerMusInstanceHelperInjector(this);
    }

    public MusInstanceHelperBuilder setHelper(MusModule helper) {
      if (helper == null) {
        throw new NullPointerException("musInstanceHelper_DaggerModule");
      }
      this.helper = helper;
      return this;
    }
  }
}
