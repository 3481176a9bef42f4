/*
 * Declares UI-thread operations to notify a tab by id, notify it with data of type BRM, or remove
 * it, alongside the same four int constants, 0 to 3, as TabActionCallback.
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
public interface TabActionListener<BRM> {

    int STATE_A = 0;
    int STATE_B = 1;
    int STATE_C = 2;
    int STATE_D = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface TabActionSourceMarker {
    }

    @UiThread
    void notifyTab(int tabId);

    @UiThread
    void notifyTabWithData(int tabId, @NonNull BRM data);

    @UiThread
    void removeTab(int tabId);
}
