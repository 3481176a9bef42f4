/*
 * Reacts to page lifecycle callbacks for a DrawAdEvent. Every callback except onPageFinished and
 * onPageEvent records the first event and sets handled. onPageShown sends event code 6 to the ad's
 * AdCallback, looked up through ServiceLocator by the ad's key, on every call for mode-1 ads.
 * onPageLoaded and onPageFinished can each send code 5, but the shared triggered flag lets only
 * one of them do so, once per instance; AdReporter gets 1 or 2 to show which path fired.
 * onPageFinished also needs handled already set by an earlier callback.
 */
package com.lorradex.router2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.locator.ServiceLocator;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.DrawAdListener;
import com.lorradex.report.AdReporter;
import com.lorradex.model.DrawAdEvent;
import com.lorradex.callback.AdCallback;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value={0,1,250, 39})
public class PrefetchCallback implements DrawAdListener {
    private static transient IpChange $ipChange;
    // Holds the first event seen; the callbacks act on the event passed in, not on this field.
    public DrawAdEvent request;
    // Once true it is never reset here, so code 5 is sent at most once per instance.
    public boolean triggered = false;
    public boolean handled = false;

    private void storeRequest(DrawAdEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "207562")) {
            $ipChange.ipc$dispatch("207562", new Object[]{this, event});
            return;
        }

        // Later events never replace a stored one; a null event leaves the field null so a later
        // call can still fill it.
        if (this.request == null) {
            this.request = event;
        }

    }

    @Override
    public void onPageCreated(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207512")) {
            $ipChange.ipc$dispatch("207512", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageStarted(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207559")) {
            $ipChange.ipc$dispatch("207559", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageResumed(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207499")) {
            $ipChange.ipc$dispatch("207499", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageStopped(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207534")) {
            $ipChange.ipc$dispatch("207534", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageDestroyed(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207507")) {
            $ipChange.ipc$dispatch("207507", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageShown(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207515")) {
            $ipChange.ipc$dispatch("207515", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
        // event itself must not be null, since event.ad is read directly. No triggered check
        // applies here, so each repeated show of a mode-1 ad sends code 6 again.
        if (event.ad != null && event.ad.getMode() == 1) {
            AdCallback callback = ServiceLocator.get(event.ad.getKey(), AdCallback.class);
            if (callback != null) {
                callback.onEvent(6, null);
            }
        }

    }

    @Override
    public void onPageVisible(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207540")) {
            $ipChange.ipc$dispatch("207540", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
    }

    @Override
    public void onPageLoaded(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207433")) {
            $ipChange.ipc$dispatch("207433", new Object[]{this, event, params});
            return;
        }

        this.storeRequest(event);
        this.handled = true;
        if (this.triggered) {
            return;
        }

        // All five checks must pass. triggered and the ad's flag are set before the callback
        // lookup, so even with no AdCallback registered for the key, this instance will not try
        // again and onPageFinished is blocked too.
        if (event.ad != null && event.ad.isActive() && !event.ad.isBlocked() && event.ad.isEligible() && event.ad.getMode() == 1) {
            this.triggered = true;
            event.ad.setTriggered(true);
            AdCallback callback = ServiceLocator.get(event.ad.getKey(), AdCallback.class);
            if (callback != null) {
                AdReporter.report(event.ad, 1);
                callback.onEvent(5, null);
            }
        }

    }

    @Override
    public void onPageFinished(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207549")) {
            $ipChange.ipc$dispatch("207549", new Object[]{this, event, params});
            return;
        }

        // equals(1) compares against a boxed Integer, so a stored Long 1L or String "1" does not
        // match. Unlike onPageLoaded, setTriggered on the ad only happens when a callback is
        // found, while this instance's triggered is set either way.
        if (!this.triggered && params != null && params.getAttribute("source") != null && this.handled && event.ad != null && event.ad.isActive() && !event.ad.isBlocked() && event.ad.isEligible() && params.getAttribute("source").equals(1)) {
            this.triggered = true;
            AdCallback callback = ServiceLocator.get(event.ad.getKey(), AdCallback.class);
            if (callback != null) {
                event.ad.setTriggered(true);
                AdReporter.report(event.ad, 2);
                callback.onEvent(5, null);
            }
        }

    }

    @Override
    public void onPageEvent(DrawAdEvent event, TimedParams params) {
        if (AndroidInstantRuntime.support($ipChange, "207575")) {
            $ipChange.ipc$dispatch("207575", new Object[]{this, event, params});
        }
    }
}
