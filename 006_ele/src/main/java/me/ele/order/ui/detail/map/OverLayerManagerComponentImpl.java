/*
 * Implements MapOverlayComponent by turning an OverlayServiceModule into a UserService provider
 * and passing it to MapOverlayController's members injector; inject forwards the controller to
 * that injector.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class OverLayerManagerComponentImpl implements MapOverlayComponent {
  private Provider<UserService> contextProvider;
  private MembersInjector<MapOverlayController> membersInjector;
  private OverLayerManagerComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  public static Builder builder() {  
    return new Builder();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.contextProvider = OverlayServiceModuleFactory.create(builder.module);
    this.membersInjector = MapOverlayControllerMembersInjector.create(contextProvider);
  }
  
  @Override
  public void inject(MapOverlayController overLayerManager) {
    membersInjector.injectMembers(overLayerManager);
  }
  
  public static final class Builder {
    private OverlayServiceModule module;
    private Builder() {
    }
    
    /**
     * Throws IllegalStateException when no module was set, since initialize reads it.
     */
    public MapOverlayComponent build() {
      if (module == null) {
        throw new IllegalStateException("overLayerManager_DaggerModule must be set");
      }
      return new OverLayerManagerComponentImpl(this);
    }
    
    /**
     * Rejects a null module immediately; returns the builder for chaining.
     */
    public Builder setModule(OverlayServiceModule module) {
      if (module == null) {
        throw new NullPointerException("overLayerManager_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
