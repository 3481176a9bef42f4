/*
 * Returns the page name from the state provider's current page state, or the fixed text "886" when
 * there is no state.
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.expression.ValueProvider;

public class UserIdProvider implements ValueProvider {

    @Override
    public String getValue() {
        PageState stateInfo = LMagexManager.getService(StateProvider.class).getState();
        if (stateInfo != null) {
            // A null page name still reaches resolve, which blanks it.
            return stateInfo.pageName;
        } else {
            return "886";
        }    }
}
