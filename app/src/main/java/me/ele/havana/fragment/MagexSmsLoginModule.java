package me.ele.havana.fragment;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.ConfigStore;

@Module
public class MagexSmsLoginModule {

  protected final OKProvider injectorHelper;

  /**
   * The fragment only serves to get an OKProvider; ConfigStore is taken from the application
   * scope, not the fragment.
   */
  public MagexSmsLoginModule(Fragment fragment) {
    this.injectorHelper = OKProvider.ofFragment(fragment);
  }

  @Provides
  public ConfigStore provideLoginService() {
    return injectorHelper.toApplicationScope().getSingleton(ConfigStore.class);
  }
}
