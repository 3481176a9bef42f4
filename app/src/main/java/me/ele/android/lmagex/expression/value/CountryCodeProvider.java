/*
 * Supplies the userId placeholder from the StateProvider service: returns the current page state's
 * pageName, or the fixed text 886 when getState returns null.
 */
package me.ele.android.lmagex.expression.value;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.expression.ValueProvider;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;

/**
 * userId, 取不到时默认是886
 */

public class CountryCodeProvider implements ValueProvider {
    @Override
    public String getValue() {
        PageState pageState = LMagexInitializer.getService(StateProvider.class).getState();
        return pageState != null ? pageState.pageName : "886";
    }
}
