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
}
