package me.ele.epay.observer;

import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;

/**
 * Data that is available or not; the post view items implement it. It is an {@link Availability},
 * so the event dispatchers take it too.
 */
public interface DataAvailability extends Availability {

    /** Null counts as unavailable, so callers need no separate null check. */
    static boolean isAvailable(@Nullable Availability data) {
        return Availability.checkAvailable(data);
    }
}
