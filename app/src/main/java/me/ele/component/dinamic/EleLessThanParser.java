/*
 * Dinamic expression function that compares its two arguments as integers and returns whether the
 * first is smaller.
 */
package me.ele.component.dinamic;

import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class EleLessThanParser extends AbsDinamicDataParser {
    @Override
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        boolean result = false;
        try {
            // Any other argument count gives false.
            if (args != null && args.size() == 2) {
                Object left = args.get(0);
                Object right = args.get(1);
                if ((left instanceof String) && (right instanceof String)) {
                    // Only String arguments are parsed: "3","10" gives true; "abc" throws and is
                    // caught as false; Integer arguments give false.
                    result = Integer.parseInt((String) left) < Integer.parseInt((String) right);
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
