/*
 * Component implementation that turns a ServiceModule into a UserService provider and hands it to
 * MarkerView's members injector; inject passes the view to that injector.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class MarkerViewComponentImpl implements MarkerViewComponent {
  private Provider<UserService> contextProvider;
  private MembersInjector<MarkerView> membersInjector;
  private MarkerViewComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  public static Builder builder() {  
    return new Builder();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.contextProvider = ServiceModuleFactory.create(builder.module);
    this.membersInjector = MarkerViewMembersInjector.create(MembersInjectors.noOp(), contextProvider);
  }
  
  @Override
  public void inject(MarkerView markerView) {
    membersInjector.injectMembers(markerView);
  }
  
  public static final class Builder {
    private ServiceModule module;
    private Builder() {
    }
    
    /**
     * Throws IllegalStateException if no module was set, because initialize needs it.
     */
    public MarkerViewComponent build() {
      if (module == null) {
        throw new IllegalStateException("markerView_DaggerModule must be set");
      }
      return new MarkerViewComponentImpl(this);
    }
    
    /**
     * A null module is rejected here with a NullPointerException; returns the builder for
     * chaining.
     */
    public Builder setModule(ServiceModule module) {
      if (module == null) {
        throw new NullPointerException("markerView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
