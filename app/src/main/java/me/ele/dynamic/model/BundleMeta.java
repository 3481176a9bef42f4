/*
 * Plain data holder pairing a bundle name with an enabled flag.
 */
package me.ele.dynamic.model;

public class BundleMeta {
  public String name;
  public boolean enabled;
}
