/*
 * Converts loosely typed action data to float: Integer and Double directly, String by parsing a
 * double, and anything else, null included, to 0.
 */
package me.ele.homepage.emagex.kingkong;

import me.ele.android.lmagex.action.Action3;
import me.ele.homepage.utils.Log;

public interface FloatConverter extends Action3 {
    default float toFloat(Object object) {
        if (object instanceof Integer) {
            int i = ((Integer) object).intValue();
            return (float) i;
        } else if (object instanceof Double) {
            return ((Double) object).floatValue();
        } else if (object instanceof String) {
            try {
                return (float) Double.parseDouble((String) object);
            } catch (Exception e) {
                Log.e("KingkongApi", e);
                return 0F;
            }
        }

        return 0F;
    }
}
