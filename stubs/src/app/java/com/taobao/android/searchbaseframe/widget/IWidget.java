// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A node of the widget tree. Plain events go over the root's bus; scope events over the bus of
 * the nearest widget (itself or an ancestor) whose scope tag matches.
 */
public interface IWidget extends IWidgetHolder {
    /**
     * Visits widgets, each before its children; returning false stops the walk. The level goes
     * up on the way into a widget's children and down on the way out.
     */
    abstract class Traveler {
        public abstract boolean onTravel(IWidget widget);

        protected void increaseLevel() {
        }

        protected void decreaseLevel() {
        }
    }

    @NonNull
    Activity getActivity();

    @NonNull
    IWidgetHolder getParent();

    @Nullable
    String getScopeTag();

    /** The bus of this widget's own scope; null for widgets that open none. */
    EventBus obtainScopeEventBus();

    @NonNull
    Set<String> getScopes();

    void postEvent(Object event);

    void subscribeEvent(Object subscriber);

    void unsubscribeEvent(Object subscriber);

    boolean postScopeEvent(Object event, @NonNull String scopeTag);

    boolean subscribeScopeEvent(Object subscriber, @NonNull String scopeTag);

    boolean unsubscribeScopeEvent(Object subscriber, @NonNull String scopeTag);

    @Nullable
    IWidget findComponentOfScope(@NonNull String scopeTag);

    @Nullable
    <T> T findParentOfClass(@NonNull Class<T> clazz);

    @NonNull
    IWidget getRoot();

    @Nullable
    <T> T searchWidgetInSubTree(@NonNull Class<T> clazz);

    @Nullable
    <T> T searchWidget(@NonNull Class<T> clazz);

    void destroyAndRemoveFromParent();

    void onCtxPauseInternal();

    void onCtxResumeInternal();

    void onCtxDestroyInternal();

    void onCtxStopInternal();

    void printTree(StringBuilder builder, int depth);

    boolean travel(Traveler traveler);

    JSONObject dumpDebugInfo();
}
