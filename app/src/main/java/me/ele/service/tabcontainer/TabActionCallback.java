/*
 * Declares a generic callback, each method marked for the UI thread, to refresh, to report a tab
 * selected or removed by id, and to deliver typed data of type T or any object for a tab.
 */
package me.ele.service.tabcontainer;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface TabActionCallback<T> {

    int STATE_A = 0;
    int STATE_B = 1;
    int STATE_C = 2;
    int STATE_D = 3;

    /**
     * Source retention, so the annotation is dropped at compile time and cannot be seen at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabCallbackSourceMarker {
    }

    @UiThread
    void refresh();

    @UiThread
    void onTabSelected(int tabId);

    @UiThread
    void onTabData(int tabId, @NonNull T data);

    @UiThread
    void onTabAny(@NonNull Object data);

    @UiThread
    void onTabRemoved(int tabId);
}
