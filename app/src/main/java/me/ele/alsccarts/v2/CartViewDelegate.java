/*
 * Declares what a cart page view exposes to its caller: page readiness, URL, loading, error and
 * edit-mode state, item updates given as a String with a JSONArray of user actions and a title,
 * empty state, build, JavaScript callback results by integer id, its skeleton and page model, and
 * page lifecycle hooks.
 */
package me.ele.alsccarts.v2;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.ModelContainer;
import me.ele.design.skeleton.SkeletonModel;

public interface CartViewDelegate {
    boolean isPageReady();

    void setPageUrl(String url);

    void setLoading(boolean isLoading);

    void setErrorMessage(String message);

    void setEditMode(boolean isEditMode);

    void updateItems(String items, JSONArray userActions, String pageTitle);

    void updateItemsWithTip(boolean withAnimation, String items, JSONArray userActions, String pageTitle);

    void refreshItems();

    void showEmptyState();

    void build();

    void executeJsCallback(int callbackId, boolean isSuccess, JSONObject responseObject, ValueCallback<Boolean> valueCallback);

    boolean hasItems();

    SkeletonModel getSkeletonView();

    ModelContainer getPageModel();

    void onResumePage();

    void clearItems();

    void onPageDisplayed();
}
