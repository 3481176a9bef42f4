/*
 * Returns the page type of the fallback action parameters as text, or an empty string when those
 * parameters are null.
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.expression.ValueProvider;

public class GeoHashProvider implements ValueProvider {
    @Override
    public String getValue() {
        PageActions.ActionParams params = LMagexManager.getService(PageActions.class).buildFallbackParams(null);
        if(params!=null){
            return String.valueOf(params.getPageType());
        } else {
            return "";
        }
    }
}
