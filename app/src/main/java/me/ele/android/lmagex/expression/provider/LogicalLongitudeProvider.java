/*
 * Reads the fallback action parameters and returns their Y offset as text when it is positive. A
 * zero or negative offset, or null parameters, give "0.0".
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.expression.ValueProvider;

public class LogicalLongitudeProvider implements ValueProvider {
    @Override
    public String getValue() {
        PageActions.ActionParams params = LMagexManager.getService(PageActions.class).buildFallbackParams(null);
        if(params!=null && params.getOffsetY()> 0){
            return String.valueOf(params.getOffsetY());
        } else {
            return "0.0";
        }
    }
}
