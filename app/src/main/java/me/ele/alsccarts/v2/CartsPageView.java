/*
 * Declares the operations of a carts page backed by a MageX page model: build, refresh, reset and
 * destroy, loading and attachment checks, component updates, script execution, skeleton
 * placeholder, and visibility callbacks for page show and hide.
 */
package me.ele.alsccarts.v2;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.PageModel2;
import me.ele.design.skeleton.SkeletonModel;

public interface CartsPageView {

    PageModel2 getPageModel();

    void build();

    void refresh();

    void reset();

    void destroy();

    boolean isLoading();

    boolean isAttached();

    void updateComponent2(String nodeName, JSONArray props, String componentId);

    void setCartsVisible(boolean visible);

    void setPageName(String pageTags);

    SkeletonModel getSkeleton();

    /**
     * The result of the script run comes back asynchronously through the Boolean ValueCallback,
     * not as a return value.
     */
    void runScript(int index, boolean refreshPage, JSONObject args, ValueCallback<Boolean> callback);

    void setLoadingText(String text);

    void onPageShow();

    void onPageHide();

    void setHasNewData(boolean hasNewData);
}
