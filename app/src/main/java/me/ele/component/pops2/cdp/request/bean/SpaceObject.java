/*
 * Holds one content and objectId pair from JSON and pulls display fields out of the content string
 * when asked. fastjson fills content and objectId through their annotations. type, actionUrl and
 * url have no annotation, and parseContent sets them from a nested "maya" object inside content,
 * so parseContent has to run after content is set.
 */
package me.ele.component.pops2.cdp.request.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SpaceObject implements Serializable {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "objectId")
    private String objectId;

    private String type;
    private String actionUrl;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Reads type, actionUrl and url from the "maya" object inside the content JSON.
     */
    public void parseContent() {
        // If content is null or empty, the three derived fields keep their earlier values.
        if (!TextUtils.isEmpty(content)) {
            // Malformed content makes JSON.parseObject throw, and this method does not catch it.
            JSONObject jsonObject = JSON.parseObject(content);

            // Nothing changes when there is no "maya" key or when maya is JSON null. For example,
            // {"maya":{"type":"a","url":"u"}} gives type "a", url "u" and actionUrl null, because
            // getString returns null for a missing key and overwrites the earlier value.
            if (jsonObject != null && jsonObject.containsKey("maya")) {
                JSONObject maya = jsonObject.getJSONObject("maya");
                if (maya != null) {
                    this.type = maya.getString("type");
                    this.actionUrl = maya.getString("actionUrl");
                    this.url = maya.getString("url");
                }
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SpaceObject{" +
                "content='" + content + '\'' +
                ", objectId='" + objectId + '\'' +
                ", type='" + type + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
