package me.ele.warlock.o2ohome.adapter.impl;

import javax.inject.Inject;

import me.ele.base.e_2;
import me.ele.service.b.f;

public class ConfigService {
  private static ConfigService instance = new ConfigService();

  private final String NAMESPACE = "lorrezo";

  public static ConfigService getInstance() {
    return instance;
  }

  @Inject
  protected f orangeService;

  private ConfigService() {
    e_2.a(this);
  }

  public String getConfig(String key) {
    // Every key is read from the fixed "lorrezo" namespace. orangeService must already be injected,
    // or this throws a NullPointerException.
    return orangeService.a(NAMESPACE, key);
  }
}
