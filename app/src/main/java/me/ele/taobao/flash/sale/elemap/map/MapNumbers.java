package me.ele.taobao.flash.sale.elemap.map;

/**
 * Reads the numbers of the map's polygon data.
 */
final class MapNumbers {

    private MapNumbers() {
    }

    /**
     * The value as a double when it is a finite number; null for anything else, NaN and the
     * infinities included.
     */
    static Double toFiniteDouble(Object value) {
        if (!(value instanceof Number)) return null;
        double number = ((Number) value).doubleValue();
        return Double.isNaN(number) || Double.isInfinite(number) ? null : number;
    }
}
