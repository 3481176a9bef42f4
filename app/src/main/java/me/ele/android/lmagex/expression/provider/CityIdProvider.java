/*
 * Returns the background colour of the page-actions service's fallback parameters, or an empty
 * string when no parameters are built.
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.expression.ValueProvider;

public class CityIdProvider implements ValueProvider {
    @Override
    public String getValue() {
        // Parameters are built afresh on each call; nothing is cached here.
        PageActions.ActionParams params = LMagexManager.getService(PageActions.class).buildFallbackParams(null);
        if(params!=null){
            return params.getBackgroundColor();
        } else {
            return "";
        }
    }
}
