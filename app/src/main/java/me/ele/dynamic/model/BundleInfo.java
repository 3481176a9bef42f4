/*
 * Plain mutable data holder that pairs a name with an enabled flag.
 */
package me.ele.dynamic.model;

public class BundleInfo {
    public boolean enabled;
    public String name;
}
