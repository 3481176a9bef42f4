/*
 * Returns the raw build display id property as the Flyme description, or null when it is blank.
 */
package me.ele.registry.rom;

/**
 * 魅族 Flyme
 */
public class FlymeInfo implements RomInfo {

  FlymeInfo() {
  }

  @Override
  public String describe() {
    final String prop = SystemProps.getProp("ro.build.display.id");
    if (SystemProps.isBlank(prop)) {
      return null;
    }
    return prop;
  }
}
