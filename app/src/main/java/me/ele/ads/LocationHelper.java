/*
 * Reads a coordinate pair from a LocationSource2. getCachedLocation returns null when the
 * allowlist denies "cached_location"; otherwise readLocation validates the source's output and
 * falls back to (0, 0) when it is invalid or reading fails.
 */
package me.ele.ads;

public final class LocationHelper {

    LocationHelper() {
    }

    static double[] getCachedLocation(Personalization.CollectionAllowlist collectionAllowlist, LocationHelper.LocationSource2 locationSource) {
        if (collectionAllowlist.isCollectionAllowed("cached_location")) {
            return LocationHelper.readLocation(locationSource);
        } else {
            return null;
        }
    }

    static double[] readLocation(LocationHelper.LocationSource2 locationSource) {
        try {
            double[] coordinate = locationSource.read();
            if (coordinate != null && coordinate.length == 2) {
                if (!Double.isNaN(coordinate[0]) && !Double.isInfinite(coordinate[0])) {
                    if (!Double.isNaN(coordinate[1]) && !Double.isInfinite(coordinate[1])) {
                        // Index 0 must lie within ±90 and index 1 within ±180; for example {91,
                        // 10} fails and returns {0, 0}.
                        if (Math.abs(coordinate[0]) <= 90.0D && Math.abs(coordinate[1]) <= 180.0D) {
                            // A new array is returned instead of the source's own array.
                            return new double[]{coordinate[0], coordinate[1]};
                        }
                    }
                }
            }
        } catch (RuntimeException | LinkageError ignore) {
            // 读取失败时回退为 (0, 0)
        }
        // Any invalid shape, value or caught failure ends here, so this method never returns null.
        return new double[]{0, 0};
    }

    interface LocationSource2 {
        double[] read();
    }

}
