package me.ele.warlock.o2ohome.adapter.impl;

import javax.inject.Inject;

import me.ele.base.Injector;
import me.ele.service.address.ConfigProvider2;

public class ConfigService {
  private static ConfigService instance = new ConfigService();

  private final String NAMESPACE = "lorrezo";

  public static ConfigService getInstance() {
    return instance;
  }

  @Inject
  protected ConfigProvider2 orangeService;

  private ConfigService() {
    Injector.inject(this);
  }

  public String getConfig(String key) {
    // Every key is read from the fixed "lorrezo" namespace. orangeService must already be injected,
    // or this throws a NullPointerException.
    return orangeService.getConfig(NAMESPACE, key);
  }
}
