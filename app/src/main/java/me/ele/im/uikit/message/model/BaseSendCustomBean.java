/*
 * Abstract Serializable base for outgoing custom message payloads. Subclasses fill extra and
 * targetUrls, and getJson turns the object into the JSON string that is sent.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.GsonUtils;

public abstract class BaseSendCustomBean implements Serializable {

    protected Map<String, String> extra;

    protected List<MsgTargetUrl> targetUrls;


    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public List<MsgTargetUrl> getTargetUrls() {
        return targetUrls;
    }

    public void setTargetUrls(List<MsgTargetUrl> targetUrls) {
        this.targetUrls = targetUrls;
    }

    /**
     * When extra holds a non-empty "url", appends a MsgTargetUrl tagged with the current role's
     * appType before serializing, so every such call adds one more entry. Gson serializes the
     * fields of the runtime subclass as well, not only these two.
     */
    public String getJson() {
        Map<String, String> extra = getExtra();
        if (extra != null) {
            String url = extra.get("url");
            if (!TextUtils.isEmpty(url)) {

                if (targetUrls == null) {
                    targetUrls = new ArrayList<>();
                }
                EIMRoleModel.EIMRoleType currentRoleType = EIMUserManager.INT().getCurrentRoleType();
                MsgTargetUrl targetUrl = new MsgTargetUrl(currentRoleType.appType, url);
                targetUrls.add(targetUrl);
            }
        }

        return GsonUtils.singleton().toJson(this);
    }
}
