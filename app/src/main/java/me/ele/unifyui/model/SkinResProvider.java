/*
 * Contract for finding skin resources: only querySkinRes must be implemented, answering through a
 * ValueCallback, while the other methods default to doing nothing or returning null.
 */
package me.ele.unifyui.model;

import android.webkit.ValueCallback;

import java.util.List;

public interface SkinResProvider {

    void querySkinRes(String value, ValueCallback<SkinResModel> callback);

    default void fetchSkinPath(String resPath, ValueCallback<String> callback) {
    }

    default List<String> getSkinList() {
        return null;
    }

    default void removeSkin(String skinCode) {

    }
}
