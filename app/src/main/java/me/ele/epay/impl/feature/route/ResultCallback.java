/*
 * Single-method callback that receives a Request2 result, which may be null.
 */
package me.ele.epay.impl.feature.route;

import androidx.annotation.Nullable;

import me.ele.router.Request2;

public interface ResultCallback {

    void onResult(@Nullable Request2 request);
}
