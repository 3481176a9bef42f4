/*
 * Builds an auto-consult chat message by parsing the JSON data string in the message's custom
 * content into an AutoConsultBean and copying its title and message list. The constructor also
 * sets iconQuality to a square of 40 dp converted to pixels. The title field comes from
 * CustomMessage, and the accessors here read and write it and msgList directly. Both stay null
 * when the data is empty or not valid JSON.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.internal.Utils;

public class AutoConsultMessage extends CustomMessage {

    private List<AutoConsultMsg> msgList;

    public AutoConsultMessage(MemberInfo memberInfo, EIMMessage message) {
        super(memberInfo, message, 17);
        // The 40 dp size is converted with the app-wide context, so the icon request matches the
        // screen density.
        int picSize = Utils.dp2px(AppContext.singleton().getContext(), 40);
        iconQuality = new EIMImageLoaderAdapter.Quality(picSize, picSize);
        if (message != null) {
            EIMCustomContentImpl customContent = (EIMCustomContentImpl) message.getContent();

            String data = customContent.getData();
            if (!TextUtils.isEmpty(data)) {
                AutoConsultBean bean = null;
                try {
                    bean = GsonUtils.singleton().fromJson(data, AutoConsultBean.class);
                } catch (JsonSyntaxException e) {
                    // Parse errors are only printed, and title and msgList keep their previous
                    // values.
                    e.printStackTrace();
                }
                if (bean != null) {
                    title = bean.getTitle();
                    msgList = bean.getMsgList();
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null when the constructor found no usable data.
     */
    public List<AutoConsultMsg> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<AutoConsultMsg> msgList) {
        this.msgList = msgList;
    }
}
