/*
 * Binds the order-list search entry view and opens search when it is tapped, reporting exposure
 * and click events for the same search/1 tracking spot.
 */
package me.ele.orderlist.payment;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.orderlist.biz.search.SearchVersionConfig;

public class SearchViewUtils {
    public static void bindSearchEntry(@NonNull View searchView, String key) {
        // An empty key hides the entry, and no click listener is set.
        if (StringUtils2.isEmpty(key)) {
            searchView.setVisibility(View.GONE);
        } else {
            // Exposure is tracked only on a change from GONE to visible, so rebinding an entry
            // that is already visible does not report it again.
            if (searchView.getVisibility() == View.GONE) {
                UTTrackerUtil.trackExpo("search", new UTTrackerUtil.SpmSource() {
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
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key captured at bind time is what the click later dispatches.
                    SearchViewUtils.openSearchPage(view, key);
                }
            });
        }
    }

    public static void openSearchPage(@NonNull View clickView, @NonNull String content) {
        UTTrackerUtil.trackClick(clickView, "search", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // When the config enables this branch, a fixed search page URL is opened and content is
        // ignored; otherwise content itself is dispatched as the target URL.
        if (SearchVersionConfig.getInstance().useJoinTao()) {
            SchemeDispatcher.dispatchUrl(clickView.getContext(), "eleme://weex_page?page_name=Page_OrderSearch&weex_tpl=https%3A%2F%2Ftpl.example%2Fapp%2Fshop%2Fminiapp-plugin-orderlist%2Fpages%2Fsearch%2Findex%3Fplaceholder%3D%26mini_appid%3DYOUR_MINI_APP_ID%26mini_version%3D10.18-undefined%26spm%3D%26spm-pre%3D%26wh_weex%3Dtrue%26weex_mode%3Ddom");
        } else {
            SchemeDispatcher.dispatchUrl(clickView.getContext(), content);
        }
    }
}
