/*
 * Event with no fields; @Keep stops code shrinking from removing or renaming it.
 */
package me.ele.application.event;

import androidx.annotation.Keep;

@Keep
public class DeliciousPushEvent {
}
