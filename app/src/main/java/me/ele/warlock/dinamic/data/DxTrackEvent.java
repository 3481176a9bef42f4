/*
 * Groups the click action, user tracking and red badge settings for one event.
 */
package me.ele.warlock.dinamic.data;

import android.support.annotation.Keep;

@Keep
public class DxTrackEvent {
    public Action action;
    public UserTrack userTrack;
    public RedBadge redBadge;
}
