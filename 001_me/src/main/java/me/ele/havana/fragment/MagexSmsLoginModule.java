package me.ele.havana.fragment;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.ConfigStore;

@Module
public class MagexSmsLoginModule {

  protected final OkProvider injectorHelper;

  /**
   * The fragment only serves to get an OkProvider; ConfigStore is taken from the application
   * scope, not the fragment.
   */
  public MagexSmsLoginModule(Fragment fragment) {
    this.injectorHelper = OkProvider.ofFragment(fragment);
  }

  @Provides
  public ConfigStore provideLoginService() {
    return injectorHelper.toApplicationScope().getInstance(ConfigStore.class);
  }
}
