/*
 * Extends MagexEngineProvider with a host Fragment and untyped callbacks for data, errors, results
 * and integer-identified events.
 */
package me.ele.component.magex.agent.views;

import androidx.fragment.app.Fragment;

public interface MagexHost extends MagexEngineProvider {

    Fragment getHostFragment();

    void handleData(Object handler);

    void handleError(Object handler);

    void handleResult(Object any);

    void sendEvent(int eventId, Object params);

}
