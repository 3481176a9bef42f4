package me.ele.registry;

/**
 * Registry environments, each holding the base URL that register uses as host.
 */
public enum Environment2 {
  ALPHA("https://client-api.alpha.registry.example"), BETA("https://client-api.beta.registry.example"),
  PROD("https://client-api.registry.example");

  String host;

  Environment2(String host) {
    this.host = host;
  }
}
