/*
 * Callback interface that receives one result, a router request that may be null.
 */
package me.ele.epay.impl.callback;

import androidx.annotation.Nullable;

import me.ele.router.UriRequest;

public interface ResultCallback {
    void onResult(@Nullable UriRequest uriRequest);
}
