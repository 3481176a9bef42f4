package me.ele.im.uikit.service.router;

import android.content.Context;

/**
 * Handles a scheme url met in a message, for example a tapped "eim://" link.
 */
public interface IRouterHandler {

    /**
     * @return true when the url was handled here, so nothing else opens it
     */
    boolean route(Context context, String schemeUrl);
}
