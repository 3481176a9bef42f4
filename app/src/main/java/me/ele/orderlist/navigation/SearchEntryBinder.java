/*
 * Shows or hides a search entry view depending on whether a keyword is present, and wires its
 * click to open search. An exposure event is tracked only when the view changes from gone to
 * visible, so rebinding an entry that is already shown does not count it again. On click, a click
 * event is tracked first. A config flag then chooses between a Flutter order search page and
 * dispatching the given string as a URL.
 */
package me.ele.orderlist.navigation;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.orderlist.biz.search.JoinTaoConfig;
import me.ele.router.UriRequest;
import me.ele.service.address.AddressManager;

public class SearchEntryBinder {

    public static void bindSearchEntry(@NonNull View view, String keyword) {
        // An empty keyword hides the entry and returns before any tracking or listener setup.
        if (StringUtils2.isEmpty(keyword)) {
            view.setVisibility(View.GONE);
            return;
        }
        // This check must run before the view is made visible, or no bind would ever see the gone
        // state.
        if (view.getVisibility() == View.GONE) {
            UTTrackerUtil.trackExpo("search", new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "search";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is passed as searchUrl, so it is the string the fallback branch
                // dispatches.
                openSearch(v, keyword);
            }
        });
    }

    public static void openSearch(@NonNull View view, @NonNull String searchUrl) {
        UTTrackerUtil.trackClick(view, "search", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        if (JoinTaoConfig.getInstance().isSearchJoinTao()) {
            AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
            JSONObject params = new JSONObject();
            // Without an AddressManager, params stays empty and the Flutter page opens with no
            // cityCode.
            if (addressManager != null) {
                params.put("cityCode", addressManager.getPoiId());
            }
            UriRequest.builder(view.getContext(), "eleme://flutter")
                    .addParam("path", "page/orderlist/order_search")
                    .addParam("params", params)
                    .open();
        } else {
            // When the flag is off, the keyword string is routed as a URL by the scheme
            // dispatcher.
            SchemeDispatcher.dispatchUrl(view.getContext(), searchUrl);
        }
    }
}
