/*
 * Returns the ro.build.version.emui system property unchanged, or null when SystemPropertyUtils
 * reports it empty.
 */
package me.ele;

class HuaweiVersionProvider implements RomVersionProvider {

    @Override
    public String getVersion() {
        String result = SystemPropertyUtils.get("ro.build.version.emui");
        if (SystemPropertyUtils.isEmpty(result)) {
            return null;
        }
        return result;
    }
}
