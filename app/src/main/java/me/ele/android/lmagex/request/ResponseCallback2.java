/*
 * Callback through which RequestHandler.sendRequest hands back its MagexResponse.
 */
package me.ele.android.lmagex.request;

import me.ele.android.lmagex.model.MagexResponse;

public interface ResponseCallback2 {
    void onResult(MagexResponse magexResponse);
}
