/*
 * Shows an incoming shop info card. bindData first refreshes the sender's name and avatar, then
 * hands the card body to the base class's baseBindData.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ShopInfoMessage;

public class LeftShopInfoMessageViewHolder extends BaseShopInfoMessageViewHolder {
    private static transient IpChange $ipChange;

    public static LeftShopInfoMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18558")) {
            return (LeftShopInfoMessageViewHolder) $ipChange.ipc$dispatch("18558", new Object[]{parent});
        }
        // Inflated without attaching to the parent; the caller attaches the view.
        return new LeftShopInfoMessageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_shopinfo_left,
                        parent, false));
    }

    private LeftShopInfoMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Message d) {
        if (AndroidInstantRuntime.support($ipChange, "18548")) {
            $ipChange.ipc$dispatch("18548", new Object[]{this, d});
            return;
        }
        // Name and avatar are set before refreshMemberInfo and before the card body is bound.
        doSelfMemberInfoRefresh(d, false);
        refreshMemberInfo(d);
        baseBindData((ShopInfoMessage) d);
    }


    @Override
    void doSelfMemberInfoRefresh(Message message, boolean doForce) {
        if (AndroidInstantRuntime.support($ipChange, "18565")) {
            $ipChange.ipc$dispatch("18565", new Object[]{this, message, Boolean.valueOf(doForce)});
            return;
        }
        // The name row is hidden only when both the role name and the other party's name are
        // empty.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            this.nickname.setVisibility(View.GONE);
        } else {
            this.nickname.setVisibility(View.VISIBLE);
        }
        if (!isDealWithNickName(message, this.nickname)) {
            StringBuilder sb = new StringBuilder();
            sb.append(message.getShowRoleName());
            // The dash appears only with a role name: role "R" and name "N" give "R-N", an empty
            // role gives "N". The result is cut to MAX_NAME_LEN.
            sb.append(TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-");
            sb.append(message.getOtherShowName());
            this.nickname.setText(Utils.subString(sb.toString(), MAX_NAME_LEN, true));
        }
        // The avatar is redrawn only when forced or when member info is present, so an empty
        // member keeps the avatar already shown.
        if (doForce || !isEmptyMember(message)) {
            this.avatar.setData(this.imageLoader, message.getMemberInfo(), this.avatarQuality);
        }
        // Runs after the visibility choice and the text above.
        ChainReadManager.INT().hideNickName(this.nickname);
    }

}
