/*
 * Receives the MagexResponse that NetworkRequestHandler.sendRequest delivers instead of returning.
 */
package me.ele.android.lmagex.network;

import me.ele.android.lmagex.model.MagexResponse;

public interface NetworkResponseCallback {
    void onResult(MagexResponse magexResponse);
}
