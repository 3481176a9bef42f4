/*
 * Binds a RedPacketMessage into the red-packet card layout: title, subtitle, amount, amount limit
 * and time limit. Tapping the card records a click event with the coupon id, the user id and the
 * message id. It then passes the target URL to msgCallback, using type 7. With no callback set, a
 * tap does nothing at all. The nickname combines the role name and the display name and is shown
 * only when the message allows it.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.RedPacketMessage;
import me.ele.im.uikit.widget.AvatarView;

public class RightRedPacketMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private AvatarView avatar;

    private TextView nickname;

    private TextView titleTv;

    private TextView contentTv;

    private TextView amountTv;

    private TextView amountLimitTv;

    private TextView timeLimitTv;

    /**
     * Declared here, this field hides any inherited context field inside this class; it holds the
     * item view's context.
     */
    private Context context;

    private Resources res;

    public static RightRedPacketMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18841")) {
            return (RightRedPacketMessageViewHolder) ipChange$.ipc$dispatch("18841", new Object[]{parent});
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_red_packet_right, parent, false);
        return new RightRedPacketMessageViewHolder(itemView);
    }

    private RightRedPacketMessageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        res = context.getResources();
        avatar = itemView.findViewById(R.id.avatar);
        nickname = itemView.findViewById(R.id.nickname);
        titleTv = itemView.findViewById(R.id.msg_title);
        // Fake bold is set on the title's paint once, so it stays on across every later bind.
        titleTv.getPaint().setFakeBoldText(true);
        contentTv = itemView.findViewById(R.id.msg_content);
        amountTv = itemView.findViewById(R.id.tv_amount);
        amountLimitTv = itemView.findViewById(R.id.tv_amount_limit);
        timeLimitTv = itemView.findViewById(R.id.tv_time_limit);
    }

    @Override
    void bindData(Message message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18833")) {
            ipChange$.ipc$dispatch("18833", new Object[]{this, message});
            return;
        }

        // Unchecked cast: only red packet messages may be bound to this holder.
        final RedPacketMessage redPacketMessage = (RedPacketMessage) message;
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18949")) {
                    ipChange$.ipc$dispatch("18949", new Object[]{this, view});
                    return;
                }

                onAvatarAction(view.getContext(), redPacketMessage);
            }
        });

        // The whole item view is the tap target, and its listener is replaced on each bind.
        itemView.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18989")) {
                    ipChange$.ipc$dispatch("18989", new Object[]{this, v});
                    return;
                }

                // The callback is checked at tap time, so one set after binding still works. When
                // it is absent, no tracking is sent either.
                if (msgCallback == null) {
                    return;
                }

                EIMUTManager.getInstance().trackClickEvent(itemView, "Page_elemeIM", "Click_IMCoupon",
                        String.format("%s.%s.%s", "13908179", "Coupon", "1"),
                        new HashMap<String, String>() {
                            // The anonymous HashMap subclass declares a serialVersionUID because
                            // HashMap is Serializable.
                            private static final long serialVersionUID = 4172895088506252782L;

                            {
                                put("coupon_id", String.valueOf(redPacketMessage.getRedPacketId()));
                                put("id", BizUtils.getImPaaSUserId());
                                put("message_id", String.valueOf(redPacketMessage.getId()));
                            }
                        });

                // The "url" key is added only when the target URL is non-empty, so otherwise the
                // callback receives an empty map.
                msgCallback.onMsgClick(context, 7, new HashMap<String, String>() {
                    private static final long serialVersionUID = -6951767934772341691L;

                    {
                        String targetUrl = redPacketMessage.getTargetUrl();
                        if (!TextUtils.isEmpty(targetUrl)) {
                            put("url", targetUrl);
                        }
                    }
                });

                // This tracking call runs after the callback returns.
                UTClickCustomMessage(v, message);
            }
        });

        // All five texts are set on every bind, so a recycled card does not keep the previous
        // packet's values.
        titleTv.setText(redPacketMessage.getTitle());
        contentTv.setText(redPacketMessage.getSubTitle());
        amountLimitTv.setText(redPacketMessage.getRedPacketAmountLimit());
        timeLimitTv.setText(redPacketMessage.getRedPacketTimeLimit());
        amountTv.setText(redPacketMessage.getRedPacketAmount());
        if (message.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message m, boolean avatarAndLabelTask) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18844")) {
            ipChange$.ipc$dispatch("18844", new Object[]{this, m, avatarAndLabelTask});
            return;
        }

        // Role and name are joined with a hyphen only when the role is non-empty; for example,
        // role "Rider" and name "Tom" give "Rider-Tom". An empty role gives "Tom". The joined
        // string is then cut to MAX_NAME_LEN, so a long role leaves less room for the name.
        nickname.setText(Utils.subString(m.getShowRoleName()
                + (TextUtils.isEmpty(m.getShowRoleName()) ? "" : "-") + m.getSelfShowName(), MAX_NAME_LEN, true));
        // A true avatarAndLabelTask forces the avatar update even when the message's member info
        // is empty.
        if (avatarAndLabelTask || !isEmptyMember(m)) {
            initUserAvatar(m);
            avatar.setData(imageLoader, m.getMemberInfo(), avatarQuality);
        }
    }
}
