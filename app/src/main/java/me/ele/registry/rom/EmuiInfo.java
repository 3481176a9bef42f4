/*
 * Returns the raw EMUI version property unchanged, or null when it is blank or unreadable.
 */
package me.ele.registry.rom;

/**
 * 华为 EMUI
 */
public class EmuiInfo implements RomInfo {

    EmuiInfo() {
    }

    @Override
    public String describe() {
        final String prop = SystemProps.getProp("ro.build.version.emui");
        if (SystemProps.isBlank(prop)) {
            return null;
        }
        return prop;
    }
}
