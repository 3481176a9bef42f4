/*
 * Defines the roles of the page screen. The data source returns a task with the component array
 * and page info. The presenter starts a request and renders into an attached view. The view shows
 * loading, content, errors and the title bar.
 */
package me.ele.viewcomponent;

import android.support.annotation.NonNull;
import android.util.Pair;

import bolts.Task;

import java.util.List;

import me.ele.TitleBarConfig;

import org.json.JSONArray;
import org.json.JSONObject;

interface PageContracts {

    interface PageView {
        void showLoading();

        void hideLoading();

        void showContent(List<JSONObject> data, JSONObject params, boolean hasVisibleBar);

        void showError(String msg);

        void setupTitle(TitleBarConfig config);
    }

    interface Presenter {
        void requestPage(@NonNull JSONObject params);

        void attachView(PageView view);
    }

    interface PageDataSource {
        Task<Pair<JSONArray, JSONObject>> fetchPage(@NonNull JSONObject options);
    }
}
