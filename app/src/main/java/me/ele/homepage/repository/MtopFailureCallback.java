/*
 * Collapses six MTOP failure callbacks into the single onFailed hook, passing on the same code and
 * response. Because these overrides are final, subclasses handle every listed failure in one place
 * and cannot tell the kinds apart except through the code and response.
 */
package me.ele.homepage.repository;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopFailureCallback extends MtopManager.MtopListener2 {
    @Override
    public final void networkError(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }

    @Override
    public final void requestExpired(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }

    @Override
    public final void sessionInvalid(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }

    @Override
    public final void antiBrush(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }

    @Override
    public final void apiLocked(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }

    @Override
    public final void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        onFailed(i, mtopResponse);
    }
}
