/*
 * Picks a RomVersionProvider by a case-insensitive substring match on a manufacturer string,
 * testing the names in a fixed order and falling back to NULL_PROVIDER for null or unmatched
 * input.
 */
package me.ele;

public final class RomVersionFactory {

    public static RomVersionProvider forManufacturer(String manufacturer) {
        if (manufacturer == null) {
            return RomVersionProvider.NULL_PROVIDER;
        }
        // Lowercasing uses the default locale, and the match is by substring, so a value such as
        // "Xiaomi Inc." selects the first branch.
        manufacturer = manufacturer.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return new MiuiVersionProvider();
        } else if (manufacturer.contains("meizu")) {
            return new MeizuVersionProvider();
        } else if (manufacturer.contains("huawei")) {
            return new HuaweiVersionProvider();
        } else if (manufacturer.contains("oppo")) {
            return new ColorOsVersionProvider();
        } else if (manufacturer.contains("vivo")) {
            return new VivoVersionProvider();
        }
        return RomVersionProvider.NULL_PROVIDER;
    }

    private RomVersionFactory() {
    }
}
