/*
 * Defines a source of the OS version string, plus a shared NULL_PROVIDER whose getVersion always
 * returns null.
 */
package me.ele;

public interface RomVersionProvider {

    /**
     * 获取操作系统的版本
     *
     * @return {@code null} 如果无法获取操作系统的版本
     */
    String getVersion();

    RomVersionProvider NULL_PROVIDER = new RomVersionProvider() {
        @Override
        public String getVersion() {
            return null;
        }
    };
}
