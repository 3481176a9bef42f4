package me.ele.component.magex.event2.listener;

/**
 * Told of each change to a keyed entry of the change hub.
 */
public interface ChangeListener {

    void onAdd(String key, Object action);

    void onRemove(String key, Object action);

    void onUpdate(String key, Object action);

    void onReplace(String key, Object action);

    void onClear(String key, Object action);
}
