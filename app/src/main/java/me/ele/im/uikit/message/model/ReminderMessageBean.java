/*
 * Serializable holder for a reminder's title, detail and replies, plus display names, role and
 * reminder id. Its setters return this so calls can be chained. getMap writes the title, detail,
 * replies and reminder id under the same extension keys that ReminderMessage reads.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.im.uikit.internal.Utils;

public class ReminderMessageBean implements Serializable {

    private final String defaultTitle = "催单";
    public String title = "";
    public String detail;
    public String replies = "";
    public boolean isRepled = false;

    public String selfName = "";
    public String otherName = "";

    public String roleName = "";
    public String reminderId = "";

    /**
     * A null or empty title falls back to defaultTitle. Detail and replies are stored as given,
     * even when null.
     */
    public ReminderMessageBean(String title, String detail, String replies) {
        if (TextUtils.isEmpty(title)) {
            this.title = defaultTitle;
        } else {
            this.title = title;
        }
        this.detail = detail;
        this.replies = replies;
    }

    public ReminderMessageBean setMessageTitle(String selfName, String otherName, String roleName) {
        this.selfName = selfName;
        this.otherName = otherName;
        this.roleName = roleName;
        return this;
    }

    public ReminderMessageBean setReminderId(String reminderId) {
        this.reminderId = reminderId;
        return this;
    }

    public ReminderMessageBean isRepled(boolean isRepled) {
        this.isRepled = isRepled;
        return this;
    }

    /**
     * Each value passes through Utils.checkNull before it is put in the map, under keys that match
     * ReminderMessage's extension lookups.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("title", Utils.checkNull(title));
        map.put("detail", Utils.checkNull(detail));
        map.put("replies", Utils.checkNull(replies));
        map.put("remind_id", Utils.checkNull(reminderId));
        return map;
    }
}
