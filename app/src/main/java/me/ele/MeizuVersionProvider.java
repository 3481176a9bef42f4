/*
 * Returns the ro.build.display.id system property unchanged, or null when SystemPropertyUtils
 * reports it empty.
 */
package me.ele;

class MeizuVersionProvider implements RomVersionProvider {

    @Override
    public String getVersion() {
        String result = SystemPropertyUtils.get("ro.build.display.id");
        if (SystemPropertyUtils.isEmpty(result)) {
            return null;
        }
        return result;
    }
}
