/*
 * Shows a template message card in a chat row and wires its clicks. The constructor looks up the
 * views and bolds the title once. baseBindData attaches avatar and body listeners that hold the
 * bound message, then sets the title, subtitle and icon, and optionally tints the card background.
 * A body tap does nothing unless msgCallback is set. It then logs a tracking event carrying the
 * template id, passes code 6 with the target url when present, and calls UTClickCustomMessage.
 */
package me.ele.im.uikit.message;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import me.ele.im.uikit.widget.AvatarView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.TemplateMessage;

/**
 * A subclass layout must contain every id looked up below, because the views are used without null
 * checks.
 */
public abstract class BaseTemplateMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    protected TextView nickname;
    protected TextView titleTv;
    protected TextView contentTv;
    protected ImageView iconIv;
    protected ConstraintLayout msgBody;
    protected AvatarView avatar;

    static {
        ReportUtil.addClassCallTime(-1982657739);
    }

    public BaseTemplateMessageViewHolder(View itemView) {
        super(itemView);
        // Assigns the inherited context field. The body click later passes this holder context to
        // onMsgClick instead of the tapped view's context.
        context = itemView.getContext();
        avatar = itemView.findViewById(R.id.avatar);
        nickname = itemView.findViewById(R.id.nickname);
        titleTv = itemView.findViewById(R.id.msg_title);
        // Set once here, since the paint flag stays on the TextView across rebinds.
        titleTv.getPaint().setFakeBoldText(true);
        contentTv = itemView.findViewById(R.id.msg_content);
        iconIv = itemView.findViewById(R.id.iv_icon);
        msgBody = itemView.findViewById(R.id.message_body);
    }

    protected void baseBindData(final TemplateMessage templateMessage) {
        IpChange change = $ipChange;
        // When a replacement is registered for "65259", the call is forwarded with this holder and
        // the message, and the body is skipped.
        if (AndroidInstantRuntime.support(change, "65259")) {
            change.ipc$dispatch("65259", new Object[]{this, templateMessage});
            return;
        }
        // The listeners are recreated on each bind so that a recycled holder acts on the message
        // it currently shows.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1631393410);
            }

            @Override
            public void doClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "65220")) {
                    change1.ipc$dispatch("65220", new Object[]{this, v});
                    return;
                }
                onAvatarAction(v.getContext(), templateMessage);
            }
        });
        msgBody.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1631393411);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "65165")) {
                    change1.ipc$dispatch("65165", new Object[]{this, v});
                    return;
                }

                // Returning early here also skips the tracking event and UTClickCustomMessage,
                // unlike the shop card, which always logs.
                if (msgCallback == null) {
                    return;
                }

                EIMUTManager.getInstance().trackClickEvent(msgBody, "Page_elemeIM", "Click_IMFormwork", String.format("%s.%s.%s", "13908179", "Formwork", "1"),
                        new HashMap<String, String>() {
                            private static final long serialVersionUID = 4172895088506252782L;

                            static {
                                ReportUtil.addClassCallTime(106006096);
                            }

                            {
                                put("message_id", templateMessage.getTemplateId());
                            }
                        });

                // The map holds only a "url" entry, and only when getTargetUrl is non-null, so a
                // message without a url sends an empty map with code 6.
                msgCallback.onMsgClick(context, 6, new HashMap<String, String>() {
                    private static final long serialVersionUID = -7597061300306797422L;

                    static {
                        ReportUtil.addClassCallTime(106006097);
                    }

                    {
                        String url = templateMessage.getTargetUrl();
                        if (url != null) {
                            put("url", url);
                        }
                    }
                });
                UTClickCustomMessage(v, templateMessage);
            }
        });
        titleTv.setText(templateMessage.getTitle());
        contentTv.setText(templateMessage.getSubTitle());
        // An empty or null icon string falls back to the bundled default drawable. Otherwise the
        // loader gets the message's own quality and the sender's role id.
        if (TextUtils.isEmpty(templateMessage.getIcon())) {
            iconIv.setImageResource(R.drawable.im_default_template);
        } else {
            imageLoader.loadImage(templateMessage.getIcon(), iconIv, templateMessage.getIconQuality(), templateMessage.getMemberInfo().roleType.roleId());
        }

        // The cast requires the message_body background in the layout to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) msgBody.getBackground();
        if(!TextUtils.isEmpty(templateMessage.getBgColor())){
            // Color.parseColor accepts forms such as "#RRGGBB". A string it rejects throws, the
            // exception is printed, and the drawable keeps its current color.
            try {
                drawable.setColor(Color.parseColor(templateMessage.getBgColor()));
            } catch (Exception e){
                e.printStackTrace();
            }
            // Reassigns the same drawable instance, which was already tinted in place by setColor
            // above.
            msgBody.setBackground(drawable);
        }
    }
}
