/*
 * One-method contract for the route executors that CashierFeatures holds.
 */
package me.ele.epay.impl.feature.result;

import androidx.annotation.Nullable;

import me.ele.router.RouteRequest;

public interface ResultFeature {
    void execute(@Nullable RouteRequest request);
}
