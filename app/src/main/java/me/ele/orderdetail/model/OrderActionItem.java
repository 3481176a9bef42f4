/*
 * Describes one action entry on an order page, parsed by fastjson from keys such as
 * reverse_icon_url and user_track_map, with setters so code can change it after parsing.
 * getIconForState picks one of the two icon fields from an integer state, getText never returns
 * null, and getUserTrackValue looks up a single tracking value by key. Each accessor first offers
 * its call to the static $ipChange hook through AndroidInstantRuntime and falls through to the
 * field only when the hook does not support that key.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class OrderActionItem {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(170944224);
    }

    @JSONField(name = "hidden")
    public boolean hidden;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "reverse_icon_url")
    public String reverseIconUrl;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "url")
    public String url;
    /**
     * May be null when the JSON lacks the key; getUserTrackValue guards against that case.
     */
    @JSONField(name = "user_track_map")
    public Map<String, Object> userTrackMap;

    // State 1 picks the reversed icon, state 2 the regular one; anything else yields "".
    public String getIconForState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36767")) {
            // The int state is boxed with Integer.valueOf because ipc$dispatch takes only an
            // Object array.
            return (String) ipChange.ipc$dispatch("36767", new Object[]{this, Integer.valueOf(state)});
        } else if (state == 1) {
            return this.reverseIconUrl;
        } else {
            if (state == 2) {
                return this.icon;
            }
            // Only exact matches count, so a state of 0 or 3 fails both checks and lands here.
            // States 1 and 2 can still return null when the chosen field was never set, so callers
            // can get either an empty string or null.
            return "";
        }
    }

    public String getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36758")) {
            return (String) ipChange.ipc$dispatch("36758", new Object[]{this});
        }
        return this.icon;
    }

    public void setIcon(String iconParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36841")) {
            ipChange.ipc$dispatch("36841", new Object[]{this, iconParam});
            return;
        }
        this.icon = iconParam;
    }

    public String getReverseIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36780")) {
            return (String) ipChange.ipc$dispatch("36780", new Object[]{this});
        }
        return this.reverseIconUrl;
    }

    public void setReverseIconUrl(String reverseIconUrlParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36852")) {
            ipChange.ipc$dispatch("36852", new Object[]{this, reverseIconUrlParam});
            return;
        }
        this.reverseIconUrl = reverseIconUrlParam;
    }

    public boolean isHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36822")) {
            return ((Boolean) ipChange.ipc$dispatch("36822", new Object[]{this})).booleanValue();
        }
        return this.hidden;
    }

    public void setHidden(boolean hiddenParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36831")) {
            ipChange.ipc$dispatch("36831", new Object[]{this, Boolean.valueOf(hiddenParam)});
            return;
        }
        this.hidden = hiddenParam;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36800")) {
            return (String) ipChange.ipc$dispatch("36800", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String urlParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36868")) {
            ipChange.ipc$dispatch("36868", new Object[]{this, urlParam});
            return;
        }
        this.url = urlParam;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36786")) {
            return (String) ipChange.ipc$dispatch("36786", new Object[]{this});
        }
        String str = this.text;
        // Null becomes an empty string only on read, and the field itself keeps null. For example,
        // setText(null) followed by getText() yields an empty string.
        return str == null ? "" : str;
    }

    public void setText(String textParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36862")) {
            ipChange.ipc$dispatch("36862", new Object[]{this, textParam});
            return;
        }
        this.text = textParam;
    }

    public Object getUserTrackValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36813")) {
            return (Object) ipChange.ipc$dispatch("36813", new Object[]{this, key});
        }
        Map<String, Object> map = this.userTrackMap;
        // Returns null both when the map is absent and when the key is missing. A key that is
        // present with a null value also yields null, so a null result alone cannot tell these
        // cases apart.
        if (map == null || !map.containsKey(key)) {
            return null;
        }
        return this.userTrackMap.get(key);
    }
}
