/*
 * Picks the Choreographer engine on Jelly Bean and later, otherwise the Handler-based compat
 * engine; both return shared instances chosen by symbol.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.os.Build;

public class ScrollEngineManager {

    public static IScrollEngine getScrollEngine(final Context context, final String scrollEngineSymbol) {
        IScrollEngine engine = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                ScrollEngine.getInstance(context, scrollEngineSymbol) : ScrollEngineCompat.getInstance(context, scrollEngineSymbol);
        return engine;
    }
}
