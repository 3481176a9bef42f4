/*
 * Builds the state for a message drawn from a remote layout template: a layout id and version
 * locate a template JSON in the template manager, and getMistData assembles the data bound to it.
 * A message comes either from a JSON payload in the custom content or from explicit parameters
 * with defaults. getMistData layers the remote extension, the private extension, the local
 * extension, the payload's own data and session fields, with later sources overriding earlier
 * ones, while isMiddle decides whether the message counts as system-sent.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;

import java.util.Set;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.mist.MistUtils;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.Utils;

public class MistMessage extends Message {

    public static final String DEFAULT_ERROR = "[当前消息不支持，请升级版本]";

    public MistTemplate mistTemplate;

    public String mistData;

    public String shortTitle;

    private JSONObject mTemplateJson;

    private boolean isMiddle = false;

    /**
     * Parses the custom content's data string into a temporary MistMessage with Gson and copies
     * its title, template and data only when a template is present; otherwise every field keeps
     * its default and getMistTemplate returns null. A malformed payload is printed and leaves the
     * message in that same state.
     */
    public MistMessage(MemberInfo memberInfo, EIMMessage eimMessage, int type) {
        super(memberInfo, eimMessage, 20);
        if (eimMessage != null && eimMessage.getContent() != null) {
            String data = ((EIMCustomContentImpl) eimMessage.getContent()).getData();
            if (!TextUtils.isEmpty(data)) {
                MistMessage mistMessage = null;

                try {
                    mistMessage = GsonUtils.singleton().fromJson(data, MistMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (mistMessage != null) {
                    if (mistMessage.mistTemplate != null) {
                        shortTitle = mistMessage.shortTitle;
                        mistTemplate = mistMessage.mistTemplate;
                        mistData = mistMessage.mistData;
                        String msgId = getId();
                        mTemplateJson = MistTemplateMananger.INT().getTemplate(mistTemplate.layoutId, mistTemplate.layoutVersion, msgId);
                        // The type argument only decides placement: values at or above
                        // MistUtils.MIDDLE_TYPE mark the message as middle, while the type passed
                        // to super is always 20.
                        isMiddle = type >= MistUtils.MIDDLE_TYPE;
                    }
                }
            }
        }
    }


    /**
     * Builds a message without a payload: a null or empty layoutId falls back to "17020", a
     * missing version falls back to a default chosen by IM environment, and the placeholder is
     * fixed at 600 high by 300 wide. mistData stays null, so getMistData then draws only on
     * extensions and session fields.
     */
    public MistMessage(MemberInfo memberInfo, EIMMessage eimMessage, int type, String shortTitle, boolean isMiddle, String layoutId, String layoutVersion) {
        super(memberInfo, eimMessage, 20);
        this.isMiddle = false;
        // default template version depends on the IM environment
        String defaultVersion = EIMClient.getIMEnv() == EIMClient.EIMEnv.PRERELEASE ? "20250304170947" : "20250319195703";
        MistTemplate template = new MistTemplate();
        template.error = "[当前消息不支持，请升级版本]";
        template.layoutId = (layoutId == null || layoutId.isEmpty()) ? "17020" : layoutId;
        template.layoutVersion = (layoutVersion != null && !layoutVersion.isEmpty()) ? layoutVersion : defaultVersion;

        PlaceHolder placeHolder = new PlaceHolder();
        placeHolder.hight = "600";
        placeHolder.width = "300";
        template.placeHolder = placeHolder;
        this.isMiddle = isMiddle;
        this.mistTemplate = template;
        mTemplateJson = MistTemplateMananger.INT().getTemplate(template.layoutId, template.layoutVersion, getId());
        this.shortTitle = shortTitle;
    }

    private String getExtendMistData() {
        return getRawMessage() != null ? getRawMessage().getRemoteExt("mistData", "") : "";
    }

    public String getUserExtendMistData() {
        return getRawMessage() != null ? getRawMessage().getRemotePrivateExt("mistData", "") : "";
    }

    private JSONObject getMistLocalExtJson() {
        return getRawMessage() != null ? getRawMessage().getLocalExtJSON() : new JSONObject();
    }

    @Override
    public boolean isSystemSend() {
        return isMiddle;
    }

    public PlaceHolder getPlaceHolder() {
        return mistTemplate == null ? null : mistTemplate.placeHolder;
    }

    public String getErrorInfo() {
        if (mistTemplate != null && !TextUtils.isEmpty(mistTemplate.error)) {
            return mistTemplate.error;
        }
        return "[当前消息不支持，请升级版本]";
    }

    public boolean isLoading() {
        if (mistTemplate == null) {
            return false;
        }
        // The loading key is the id and version joined with no separator, e.g. layoutId "A" and
        // version "12" give "A12".
        return MistTemplateMananger.INT().isLoading(mistTemplate.layoutId + mistTemplate.layoutVersion);
    }

    public JSONObject getMistTemplate() {
        if (mistTemplate == null) {
            return null;
        }

        // Retries the lookup on each call while the cached template is still null, so a template
        // that arrives later is picked up.
        if (mTemplateJson == null) {
            String msgId = getId();
            mTemplateJson = MistTemplateMananger.INT().getTemplate(mistTemplate.layoutId, mistTemplate.layoutVersion, msgId);
        }
        return mTemplateJson;
    }

    /**
     * Missing, unparseable or null-parsing data all yield an empty object, so the merge in
     * getMistData never gets null from here.
     */
    private JSONObject getContentMistData() {
        if (TextUtils.isEmpty(mistData)) {
            return new JSONObject();
        }

        try {
            JSONObject jsonObject = JSONObject.parseObject(mistData);
            return jsonObject == null ? new JSONObject() : jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Precedence runs from weakest to strongest: remote extension, private extension, local
     * extension, payload data, then the fixed session keys; for a key "a" set to 1 in the remote
     * extension and 3 in the payload, the result holds 3. Any exception turns the whole result
     * into null.
     */
    public JSONObject getMistData() {
        JSONObject jsonObject;
        try {
            JSONObject extendJsonObject = pushUserExtension(JSONObject.parseObject(getExtendMistData()));
            jsonObject = pushLocalExtension(extendJsonObject);
            jsonObject.putAll(getContentMistData());
            jsonObject.put("role", EIMUserManager.INT().getCurRoleCode());
            jsonObject.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
            jsonObject.put("userId", EIMClient.getCurrentUserId());
            jsonObject.put("messageId", getId());
            jsonObject.put("cId", getConvId());
            jsonObject.put("limoo_ext", Utils.Limoo_ext);
        } catch (Exception exception) {
            return null;
        }
        return jsonObject;
    }

    private JSONObject pushLocalExtension(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            JSONObject localExt = getMistLocalExtJson();
            if (localExt == null || localExt.isEmpty()) {
                return jsonObject;
            }
            Set<String> keySet = localExt.keySet();
            for (String key : keySet) {
                // With the new-extension switch on, values are copied as they are; with it off,
                // each value is cast to String, and the first non-string value throws, is
                // swallowed, and ends the copy with only the keys added so far.
                if (LimooSwitchManager.beOpenNewExtension()) {
                    jsonObject.put(key, localExt.get(key));
                } else {
                    jsonObject.put(key, (String) localExt.get(key));
                }
            }
        } catch (Exception ignore) {
        }
        return jsonObject;
    }

    /**
     * Adds the private extension's keys over the given object, creating one when it is null; the
     * same switch rule as in pushLocalExtension applies to the values.
     */
    private JSONObject pushUserExtension(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            JSONObject userExtJson = JSONObject.parseObject(getUserExtendMistData());
            if (userExtJson == null || userExtJson.isEmpty()) {
                return jsonObject;
            }
            Set<String> keySet = userExtJson.keySet();
            for (String key : keySet) {
                if (LimooSwitchManager.beOpenNewExtension()) {
                    jsonObject.put(key, userExtJson.get(key));
                } else {
                    jsonObject.put(key, (String) userExtJson.get(key));
                }
            }
        } catch (Exception ignore) {
        }
        return jsonObject;
    }

    public static class MistTemplate {
        public String layoutId;

        public String layoutVersion;

        public PlaceHolder placeHolder;
        public String error;
    }

    public static class PlaceHolder {
        public String hight;
        public String width;
    }

}
