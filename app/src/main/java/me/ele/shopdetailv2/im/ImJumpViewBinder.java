package me.ele.shopdetailv2.im;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;

/**
 * Binds the shop's IM entrance: the entry views open the entrance's jump link and the red dots show
 * whether unread messages are waiting. The entrance shows only when its data carries a usable link.
 */
public class ImJumpViewBinder {
    private final FragmentActivity activity;
    private final String source;
    private String shopId;
    private View[] redDots;

    public ImJumpViewBinder(FragmentActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Returns true when the entrance is shown. Entry views get the click handler, the red dots start
     * hidden until an unread count arrives.
     */
    public boolean bindViews(View[] entries, View[] dots, JSONObject data, JumpLinkFilter linkFilter,
                             UserTrackMapper trackMapper) {
        this.redDots = dots;
        showUnread(0);
        if (data == null) {
            return false;
        }
        final String link = linkFilter != null ? linkFilter.filter(data.getString("jumpLink"), source, shopId)
                : data.getString("jumpLink");
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        final Map<String, String> params = trackMapper != null
                ? trackMapper.map(data.getJSONObject("userTrack"), shopId) : new HashMap<String, String>();
        if (entries != null) {
            for (View entry : entries) {
                if (entry == null) {
                    continue;
                }
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTTrackerUtil.trackClick(v, "Button-Click_IM", params);
                        SchemeDispatcher.dispatch(activity, link);
                    }
                });
            }
        }
        return true;
    }

    /**
     * Shows the red dots when count is above zero and hides them otherwise.
     */
    public void showUnread(int count) {
        if (redDots == null) {
            return;
        }
        for (View dot : redDots) {
            if (dot != null) {
                dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Decides which link the entrance opens. An empty link hides the entrance.
     */
    public static class JumpLinkFilter {
        public String filter(String jumpLink, String source, String shopId) {
            if (TextUtils.isEmpty(jumpLink)) {
                return null;
            }
            return jumpLink;
        }
    }

    /**
     * Turns the entrance's userTrack object into click parameters, adding the shop id.
     */
    public static class UserTrackMapper {
        public Map<String, String> map(JSONObject userTrack, String shopId) {
            Map<String, String> params = new HashMap<>();
            if (userTrack != null) {
                for (Map.Entry<String, Object> entry : userTrack.entrySet()) {
                    if (entry.getValue() != null) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            if (!TextUtils.isEmpty(shopId)) {
                params.put("restaurant_id", shopId);
            }
            return params;
        }
    }
}
