/*
 * Binds a shop-info card message sent by the current user on the right side, drawing the card body
 * through the base class's baseBindData. This subclass adds the nickname, the avatar and the read,
 * send and progress indicators. The nickname is built from the role name and the sender name,
 * joined by a dash. bindData runs doSelfMemberInfoRefresh before the base binding, and that
 * refresh can also be called alone to update the name and avatar.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ShopInfoMessage;

public class RightShopInfoMessageViewHolder extends BaseShopInfoMessageViewHolder {
    private static transient IpChange $ipChange;

    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressIndicator;

    /**
     * Inflates the right-side shop-info row without attaching it, as the list attaches rows
     * itself.
     */
    public static RightShopInfoMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18786")) {
            return (RightShopInfoMessageViewHolder) $ipChange.ipc$dispatch("18786", new Object[]{parent});
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.im_view_message_shopinfo_right, parent, false);
        return new RightShopInfoMessageViewHolder(itemView);
    }

    /**
     * Private, so instances come only from create, which supplies the matching layout whose ids
     * are looked up here.
     */
    private RightShopInfoMessageViewHolder(View itemView) {
        super(itemView);
        this.readIndicator = itemView.findViewById(R.id.read_indicator);
        this.sendIndicator = itemView.findViewById(R.id.send_indicator);
        this.progressIndicator = itemView.findViewById(R.id.progress_indicator);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18772")) {
            $ipChange.ipc$dispatch("18772", new Object[]{this, msg});
            return;
        }

        // Throws ClassCastException unless the message is a ShopInfoMessage.
        ShopInfoMessage infoMessage = (ShopInfoMessage) msg;

        doSelfMemberInfoRefresh(msg, false);

        if (msg.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }

        refreshMemberInfo(msg);

        baseBindData(infoMessage);

        // Indicators are set up on every bind with no canShowIndicators check, unlike the reminder
        // and text holders.
        Utils.setupIndicators(this, msg, readIndicator, sendIndicator, progressIndicator);
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isUpdateRole) {
        if (AndroidInstantRuntime.support($ipChange, "18803")) {
            $ipChange.ipc$dispatch("18803", new Object[]{this, msg, Boolean.valueOf(isUpdateRole)});
            return;
        }

        // With role "Staff" and name "Ann" this gives "Staff-Ann"; with an empty role it gives
        // just "Ann", with no dash; the result is then cut to MAX_NAME_LEN.
        this.nickname.setText(Utils.subString(msg.getShowRoleName() + (TextUtils.isEmpty(msg.getShowRoleName()) ? "" : "-") + msg.getSelfShowName(), MAX_NAME_LEN, true));
        // The avatar is only reloaded when forced or when member data is present.
        if (isUpdateRole || !isEmptyMember(msg)) {
            initUserAvatar(msg);
            avatar.setData(imageLoader, msg.getMemberInfo(), avatarQuality);
        }
    }
}
