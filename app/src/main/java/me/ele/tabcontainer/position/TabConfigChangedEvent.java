package me.ele.tabcontainer.position;

/**
 * Posted on the default EventBus when the app comes back to the foreground after a long enough
 * time in the background, so the tab configuration can be fetched again. It carries no data.
 */
public class TabConfigChangedEvent {
}
