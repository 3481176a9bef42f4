/*
 * Contract for locators that hand their result to a callback.
 */
package me.ele.hb.location.cwifi.locate;

import androidx.annotation.NonNull;

public interface Locator {

    void deliverLocation(@NonNull me.ele.hb.location.LocationCallback locationCallback);
}
