/*
 * Returns the action URL of the fallback action parameters, or an empty string when those
 * parameters are null.
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.expression.ValueProvider;

public class PrefectureIdProvider implements ValueProvider {
    @Override
    public String getValue() {
        PageActions.ActionParams params = LMagexManager.getService(PageActions.class).buildFallbackParams(null);
        if(params!=null){
            // A null URL is blanked later by resolve.
            return params.getActionUrl();
        } else {
            return "";
        }
    }
}
