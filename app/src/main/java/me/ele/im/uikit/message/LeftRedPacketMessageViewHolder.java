/*
 * Renders a left-side red packet (coupon) message with a title, subtitle, amount, amount limit and
 * time limit. The constructor looks up the views once and makes the title bold. bindData refreshes
 * the avatar and nickname, sets the text fields, and installs a whole-item click handler. On a
 * tap, that handler first records a tracking event, then passes action code 7 and an optional
 * target URL to msgCallback, and finally reports a second tracking event. Nothing happens on a tap
 * while msgCallback is null.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.RedPacketMessage;
import me.ele.im.uikit.widget.AvatarView;

public class LeftRedPacketMessageViewHolder extends BaseMessageViewHolder {

    public static LeftRedPacketMessageViewHolder create(ViewGroup root) {
        // When a ViewHolder is created, a new View is inflated from the appropriate layout.
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.im_view_message_red_packet_left, root, false);
        return new LeftRedPacketMessageViewHolder(view);
    }

    private Context context;
    private Resources res;
    private AvatarView avatar;
    private TextView nickname;
    private TextView titleTv;
    private TextView contentTv;
    private TextView amountTv;
    private TextView amountLimitTv;
    private TextView timeLimitTv;

    private LeftRedPacketMessageViewHolder(View v) {
        super(v);
        context = v.getContext();
        res = context.getResources();
        avatar = (AvatarView) v.findViewById(R.id.avatar);
        nickname = (TextView) v.findViewById(R.id.nickname);
        titleTv = (TextView) v.findViewById(R.id.msg_title);
        // Fake bold makes the paint draw the title heavier without needing a bold typeface.
        titleTv.getPaint().setFakeBoldText(true);
        contentTv = (TextView) v.findViewById(R.id.msg_content);
        amountTv = (TextView) v.findViewById(R.id.tv_amount);
        amountLimitTv = (TextView) v.findViewById(R.id.tv_amount_limit);
        timeLimitTv = (TextView) v.findViewById(R.id.tv_time_limit);
    }

    @Override
    void bindData(final Message message) {

        // The cast throws ClassCastException if this holder is bound to any other message type.
        final RedPacketMessage redPacketMessage = (RedPacketMessage) message;


        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAvatarAction(v.getContext(), message);
            }
        });


        // The handler is replaced on each bind, so it always acts on the currently bound packet.
        itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // With no callback set, a tap does nothing, and the click is not tracked either.
                if (msgCallback == null) {
                    return;
                }
                // The third argument joins three parts with dots into one string. The anonymous
                // HashMap subclass fills in the coupon id, the current user id and the message id,
                // and it declares serialVersionUID because HashMap is Serializable.
                EIMUTManager.getInstance().trackClickEvent(itemView, "Page_elemeIM", "Click_IMCoupon", String.format("%s.%s.%s", "13908179", "Coupon", "1"), new HashMap<String, String>() {
                    private static final long serialVersionUID = 4172895088506252782L;

                    {
                        put("coupon_id", String.valueOf(redPacketMessage.getRedPacketId()));
                        put("id", BizUtils.getImPaaSUserId());
                        put("message_id", String.valueOf(redPacketMessage.getId()));
                    }
                });
                // The url key is put only when the target URL is non-empty; otherwise the callback
                // gets an empty map.
                msgCallback.onMsgClick(context, 7, new HashMap<String, String>() {
                    private static final long serialVersionUID = -6951767934772341691L;

                    {
                        String targetUrl = redPacketMessage.getTargetUrl();
                        if (!TextUtils.isEmpty(targetUrl)) {
                            put("url", targetUrl);
                        }
                    }
                });
                // This second tracking call is made only after the callback returns.
                UTClickCustomMessage(view, message);
            }
        });

        // All five text fields are set on every bind, so a recycled view shows only this packet's
        // values.
        titleTv.setText(redPacketMessage.getTitle());
        contentTv.setText(redPacketMessage.getSubTitle());
        amountLimitTv.setText(redPacketMessage.getRedPacketAmountLimit());
        timeLimitTv.setText(redPacketMessage.getRedPacketTimeLimit());
        amountTv.setText(redPacketMessage.getRedPacketAmount());

    }

    @Override
    void doSelfMemberInfoRefresh(Message baseMessage, boolean force) {
        // There is no null guard here, unlike in the mist holder, so a null message throws at this
        // point.
        if (TextUtils.isEmpty(baseMessage.getShowRoleName()) && TextUtils.isEmpty(baseMessage.getOtherShowName())) {
            nickname.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
        }
        if (!isDealWithNickName(baseMessage, nickname)) {
            // A hyphen is added only when a role name exists, for example "Rider-Amy" or just
            // "Amy". The name is cut to MAX_NAME_LEN, and this step is skipped when
            // isDealWithNickName returns true.
            nickname.setText(Utils.subString(baseMessage.getShowRoleName() + (TextUtils.isEmpty(baseMessage.getShowRoleName()) ? "" : "-") + baseMessage.getOtherShowName(), MAX_NAME_LEN, true));
        }
        // Without force, an empty member leaves the current avatar in place.
        if (force || !isEmptyMember(baseMessage)) {
            avatar.setData(imageLoader, baseMessage.getMemberInfo(), avatarQuality);
        }
        // This runs after the visibility above, so it has the final say on the nickname.
        ChainReadManager.INT().hideNickName(nickname);
    }

}
