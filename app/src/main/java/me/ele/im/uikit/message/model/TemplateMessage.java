/*
 * Builds a template card message, type 6, from the JSON in a custom message body. As in the other
 * custom messages, the constructor parses the JSON with Gson into a temporary TemplateMessage and
 * copies its values onto this instance. Only getTemplateId is added on top of the inherited
 * display fields.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.internal.Utils;

public class TemplateMessage extends CustomMessage {
    private static transient IpChange $ipChange;

    private String templateId;

    public TemplateMessage(MemberInfo from, EIMMessage message) {
        super(from, message, 6);
        // The icon size is 40 dp converted to pixels, the same for width and height.
        int width = Utils.dp2px(AppContext.singleton().getContext(), 40);
        iconQuality = new EIMImageLoaderAdapter.Quality(width, width);
        String content = null;
        if (message != null) {
            EIMCustomContentImpl eimCustomContent = (EIMCustomContentImpl) message.getContent();
            if (!TextUtils.isEmpty(eimCustomContent.getData())) {
                content = eimCustomContent.getData();
            }
        }
        TemplateMessage temp = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                // A JsonSyntaxException is logged and leaves temp null, so the fields keep their
                // defaults.
                temp = GsonUtils.singleton().fromJson(content, TemplateMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (temp != null) {
            // Fields are read directly from the parsed object rather than through getters. This
            // covers the inherited title, subTitle, icon, bgColor, ext, targetUrls and
            // urlDispatchModels, plus templateId.
            this.title = temp.title;
            this.subTitle = temp.subTitle;
            this.icon = temp.icon;
            this.bgColor = temp.bgColor;
            this.ext = temp.ext;
            this.targetUrls = temp.targetUrls;
            this.urlDispatchModels = temp.urlDispatchModels;
            this.templateId = temp.templateId;
        }
    }

    /**
     * Returns null when the body was empty or failed to parse.
     */
    public String getTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18326")) {
            return (String) change.ipc$dispatch("18326", new Object[]{this});
        }
        return templateId;
    }
}
