/*
 * Plain holder of a URL and its manifest version.
 */
package me.ele.pkg_sdk.model;

import androidx.annotation.Keep;

public class OfflineModel {

  @Keep
  public String manifestVersion;

  @Keep
  public String url;
}
