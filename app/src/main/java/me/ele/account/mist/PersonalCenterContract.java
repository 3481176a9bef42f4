/*
 * Pairs the personal center presenter with its view: loadData drives the view's showLoading,
 * showData and showError, all marked @UiThread. showData's flag tells the view whether the JSON
 * came from the cache.
 */
package me.ele.account.mist;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;

import me.ele.account.dinamic.DinamicCallback;
import me.ele.account.dinamic.DinamicMarker;

interface PersonalCenterContract {

    interface View2 extends DinamicCallback<Presenter> {
        @UiThread
        void showLoading();

        @UiThread
        void showData(JSONObject jSONObject, boolean fromCache);

        @UiThread
        void showError(String str);
    }

    interface Presenter extends DinamicMarker {
        /**
         * When z is true the presenter skips the cache read and shows only network data.
         */
        void loadData(boolean z);
    }
}
