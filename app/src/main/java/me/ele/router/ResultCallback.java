/*
 * Declares a callback for a result code and its Bundle of data, set through RouteRequest.Builder.
 */
package me.ele.router;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(int resultCode, Bundle data);
}
