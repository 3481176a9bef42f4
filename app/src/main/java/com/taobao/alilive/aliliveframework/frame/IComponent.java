/*
 * Declares the contract for UI components that nest other components: children are added, deleted,
 * found by name and cleared. Each component exposes its view, views by name and an int status, and
 * receives lifecycle, visibility, data-binding and video-status callbacks.
 */
package com.taobao.alilive.aliliveframework.frame;

import android.view.View;

import com.taobao.taolive.sdk.model.TBLiveDataModel;

public interface IComponent {
    void addComponent(IComponent iComponent);

    void clearComponent();

    void deleteComponent(IComponent iComponent);

    IComponent getComponentByName(String str);

    String getComponentName();

    View getComponentView();

    View getViewByName(String str);

    int getViewStatus();

    void hide();

    void onBindData(TBLiveDataModel tBLiveDataModel);

    void onCreate();

    void onDestroy();

    void onDidAppear();

    void onDidDisappear();

    void onPause();

    void onPreloadView();

    void onResume();

    void onStatusChange(int i, Object obj);

    void onStop();

    void onUnloadView();

    void onVideoStatusChanged(int i);

    void onWillAppear();

    void onWillDisappear();

    void show();
}
