package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface SettingsController {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean isVisible();

    boolean isActive();

    void reset();

    void apply();

    boolean isElderHome();

    /** The name the tracking and tab code use for isElderHome. */
    default boolean isElderlyMode() {
        return isElderHome();
    }

    /** The name the home pages use for isElderHome. */
    default boolean isElderMode() {
        return isElderHome();
    }

    /** Templates are zoomed in for the elder home (see isElderHome). */
    default boolean isZoomInModeEnabled() {
        return isElderHome();
    }
}
