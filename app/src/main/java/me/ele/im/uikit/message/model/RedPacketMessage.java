/*
 * Models a red-packet card message in the chat. The constructor always sets a 40dp square icon
 * size. It then reads the custom content's JSON data, parses it with Gson into a temporary
 * RedPacketMessage, and copies the card fields and the red-packet type, amount, limits and id onto
 * this instance. The getters expose those parsed values.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.internal.Utils;

public class RedPacketMessage extends CustomMessage {

    private String redPacketType;
    private String redPacketAmount;
    private String redPacketAmountLimit;
    private String redPacketTimeLimit;
    private long redPacketId;

    public RedPacketMessage(MemberInfo member, EIMMessage message) {
        super(member, message, 7);
        // Converts 40dp to pixels with the app context, so the icon quality is set even when the
        // message is null.
        int dp40 = Utils.dp2px(AppContext.singleton().getContext(), 40.0F);
        iconQuality = new EIMImageLoaderAdapter.Quality(dp40, dp40);
        if (message == null) {
            return;
        }
        // The content must be EIMCustomContentImpl; any other content type fails this cast with
        // ClassCastException.
        EIMCustomContentImpl customContent = (EIMCustomContentImpl) message.getContent();
        String data = customContent.getData();
        if (!TextUtils.isEmpty(data)) {
            RedPacketMessage msg = null;
            try {
                msg = GsonUtils.singleton().fromJson(data, RedPacketMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // msg is null when the JSON is malformed, leaving the red-packet fields null and the
            // id 0.
            if (msg != null) {
                this.title = msg.title;
                this.subTitle = msg.subTitle;
                this.icon = msg.icon;
                this.bgColor = msg.bgColor;
                this.ext = msg.ext;
                this.redPacketAmount = msg.redPacketAmount;
                this.redPacketAmountLimit = msg.redPacketAmountLimit;
                this.redPacketTimeLimit = msg.redPacketTimeLimit;
                this.redPacketType = msg.redPacketType;
                this.redPacketId = msg.redPacketId;
                this.targetUrls = msg.targetUrls;
                this.urlDispatchModels = msg.urlDispatchModels;
            }
        }
    }

    /**
     * The primitive id is autoboxed, so this never returns null and gives 0 when the payload had
     * no id.
     */
    public Long getRedPacketId() {
        return redPacketId;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getRedPacketAmountLimit() {
        return redPacketAmountLimit;
    }

    public String getRedPacketTimeLimit() {
        return redPacketTimeLimit;
    }
}
