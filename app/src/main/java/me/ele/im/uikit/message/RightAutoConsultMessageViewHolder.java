/*
 * Renders an auto-consult chat message on the right side of the conversation list. create inflates
 * the row layout, and the constructor caches the nickname, avatar and body views. Each bindData
 * call empties the body container and rebuilds it from the message: a text line for a non-empty
 * title, then one child per list entry, either a text line or a shop card. Tappable text lines
 * send their own text back through the message controller, and tappable shop cards pass a URL
 * chosen for the current role and app to the message callback. Both click paths report the message
 * held in the message field through UTClickCustomMessage.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.lmagex.bridge2.BridgeHelper;
import me.ele.im.location.MapUtils2;
import me.ele.im.location.StringUtils2;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.AutoConsultBean;
import me.ele.im.uikit.message.model.AutoConsultItemData;
import me.ele.im.uikit.message.model.AutoConsultMessage;
import me.ele.im.uikit.message.model.AutoConsultMsg;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.widget.AvatarView;

public class RightAutoConsultMessageViewHolder extends BaseMessageViewHolder {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this dispatcher and returns the dispatcher's result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    private AvatarView avatar;
    private ViewGroup body;
    private Context context;
    private TextView nickname;
    /**
     * The message from the latest successful bindData call; click listeners read it at click time,
     * so a reused holder reports the message it currently shows.
     */
    private Message message;

    public static RightAutoConsultMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18913")) {
            return (RightAutoConsultMessageViewHolder) $ipChange.ipc$dispatch("18913", new Object[]{parent});
        }
        // Inflated against parent so the layout params resolve, but with attachToRoot false, which
        // leaves attaching the row to the caller.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_auto_consult_right, parent, false);
        return new RightAutoConsultMessageViewHolder(itemView);
    }

    private RightAutoConsultMessageViewHolder(View itemView) {
        super(itemView);
        // Kept so addTextView and addShopInfoCard can build child views and the send listener can
        // look up the message controller.
        this.context = itemView.getContext();
        this.nickname = (TextView) itemView.findViewById(R.id.nickname);
        this.avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        this.body = (ViewGroup) itemView.findViewById(R.id.body);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18908")) {
            $ipChange.ipc$dispatch("18908", new Object[]{this, msg});
            return;
        }
        // A null message or any other message type returns without changes, so views from an
        // earlier bind stay in place.
        if (msg != null && (msg instanceof AutoConsultMessage)) {
            this.message = msg;
            // Clearing comes first because the holder is rebound; without it the children of the
            // previous message would stay above the new ones.
            this.body.removeAllViews();
            final AutoConsultMessage autoConsultMessage = (AutoConsultMessage) msg;
            // false means the avatar is only refreshed when the member info is not empty; the
            // nickname is always refreshed.
            doSelfMemberInfoRefresh(msg, false);
            refreshMemberInfo(msg);
            this.avatar.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    if (!AndroidInstantRuntime.support($ipChange, "18582")) {
                        RightAutoConsultMessageViewHolder.this.onAvatarAction(v.getContext(), autoConsultMessage);
                    } else {
                        $ipChange.ipc$dispatch("18582", new Object[]{this, v});
                    }
                }
            });
            String title = autoConsultMessage.getTitle();
            // The title is a static line: ACTION_UNDEF falls into the default branch of
            // addTextView, so no listener is attached.
            if (StringUtils2.isNotEmpty(title)) {
                addTextView(title, AutoConsultBean.AutoConsulAction.ACTION_UNDEF, null, null);
            }
            List<AutoConsultMsg> msgs = autoConsultMessage.getMsgList();
            // Entries are appended in list order after the title; null entries and entries without
            // item data add nothing.
            if (msgs != null && msgs.size() != 0) {
                for (AutoConsultMsg consultMsg : msgs) {
                    if (consultMsg != null) {
                        String type = consultMsg.getItemType();
                        String action = consultMsg.getAction();
                        AutoConsultItemData data = consultMsg.getItemData();
                        if (data != null) {
                            // The type and action strings are mapped to enum constants; only
                            // ITEM_TEXT and ITEM_CARD add a view, and any other type adds nothing.
                            AutoConsultBean.AutoConsulItemType enumType = AutoConsultBean.AutoConsulItemType.forNumber(type);
                            AutoConsultBean.AutoConsulAction enumAction = AutoConsultBean.AutoConsulAction.forNumber(action);
                            switch (enumType) {
                                case ITEM_TEXT:
                                    String text = data.getContent();
                                    // A text item with empty content produces no view at all.
                                    if (StringUtils2.isNotEmpty(text)) {
                                        addTextView(text, enumAction, consultMsg.getUrlDispatchModels(), consultMsg.getMsgTag());
                                        break;
                                    }
                                    break;
                                case ITEM_CARD:
                                    // A card is added whatever its action is; only ACTION_JUMP_URL
                                    // makes it tappable.
                                    addShopInfoCard(data, enumAction, consultMsg.getUrlDispatchModels());
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a full-width, wrap-height text line in dark text at 14 dip, with side and bottom
     * padding but no top padding, and appends it to body in call order. Only ACTION_SEND_MSG
     * changes it: the text turns blue, and a tap sends content as a text message carrying msgTag.
     * Every other action, ACTION_JUMP_URL included, leaves a static line.
     */
    public void addTextView(final String content, AutoConsultBean.AutoConsulAction action, final List<MsgTargetUrl2> urlList, final String msgTag) {
        if (AndroidInstantRuntime.support($ipChange, "18906")) {
            $ipChange.ipc$dispatch("18906", new Object[]{this, content, action, urlList, msgTag});
            return;
        }
        TextView textView = new TextView(this.context);
        textView.setText(content);
        textView.setTextColor(Color.parseColor("#11192D"));
        textView.setTextSize(1, 14.0f);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The padding is 12 dp converted by dp2px, using the application context rather than
        // this.context.
        int padding = me.ele.im.uikit.internal.Utils.dp2px(AppContext.singleton().getContext(), 12.0f);
        textView.setPadding(padding, 0, padding, padding);
        switch (action) {
            case ACTION_SEND_MSG:
                textView.setTextColor(Color.parseColor("#1989FA"));
                textView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        if (!AndroidInstantRuntime.support($ipChange, "18751")) {
                            // The controller is looked up on every tap. If none is found, nothing
                            // is sent, but the click is still reported.
                            MessageController controller = BridgeHelper.getMessageController2(RightAutoConsultMessageViewHolder.this.context);
                            if (controller != null) {
                                controller.sendTextMessage(content, "msgTag", msgTag);
                            }
                            BaseMessageViewHolder.UTClickCustomMessage(v, RightAutoConsultMessageViewHolder.this.message);
                            return;
                        }
                        $ipChange.ipc$dispatch("18751", new Object[]{this, v});
                    }
                });
                break;
            case ACTION_UNDEF:
            case ACTION_JUMP_URL:
            default:
                break;
        }
        this.body.addView(textView);
    }

    /**
     * Inflates a shop card against body without attaching it, fills in the icon, name, subtitle
     * and prices from the item data, and then appends it after any earlier children.
     */
    public void addShopInfoCard(AutoConsultItemData data, AutoConsultBean.AutoConsulAction action, final List<MsgTargetUrl2> urlList) {
        if (AndroidInstantRuntime.support($ipChange, "18894")) {
            $ipChange.ipc$dispatch("18894", new Object[]{this, data, action, urlList});
            return;
        }
        String iconUrl = data.getShopIcon();
        String shopName = data.getShopName();
        String saleCount = data.getSaleCount();
        String rate = data.getGoodEvaluationRate();
        String curMoney = data.getRealPrice();
        String originMoney = data.getOriginPrice();
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_item_shop_info_card, this.body, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_content);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView realPriceView = (TextView) view.findViewById(R.id.tv_price_real);
        TextView originPriceView = (TextView) view.findViewById(R.id.tv_price_origin);
        int width = me.ele.im.uikit.internal.Utils.dp2px(this.context, 55.0f);
        int height = me.ele.im.uikit.internal.Utils.dp2px(this.context, 55.0f);
        // The icon is requested at a 55 by 55 dp quality, computed from two separate dp2px calls.
        this.imageLoader.loadImage(iconUrl, imageView, new EIMImageLoaderAdapter.Quality(width, height), 10002);
        titleView.setText(shopName);
        subtitleView.setVisibility(0);
        // If both sale count and rate are present, they are joined by two spaces, so "120 sold"
        // and "98%" give "120 sold  98%". If only one is present, only that one is shown. If
        // neither is present, the subtitle becomes invisible but keeps its space in the layout.
        if (MapUtils2.isBlank(saleCount) || MapUtils2.isBlank(rate)) {
            if (!MapUtils2.isBlank(saleCount)) {
                subtitleView.setText(saleCount);
            } else if (!MapUtils2.isBlank(rate)) {
                subtitleView.setText(rate);
            } else {
                subtitleView.setVisibility(4);
            }
        } else {
            subtitleView.setText(saleCount + "  " + rate);
        }
        realPriceView.setText(curMoney);
        // The original price is shown only when it is not blank, after passing through
        // getShowOriginPrice, and the paint flags are changed for that case. A blank price hides
        // the view but keeps its slot.
        if (!MapUtils2.isBlank(originMoney)) {
            originPriceView.setVisibility(0);
            originPriceView.setText(getShowOriginPrice(originMoney));
            originPriceView.getPaint().setFlags(17);
        } else {
            originPriceView.setVisibility(4);
        }
        switch (action) {
            case ACTION_JUMP_URL:
                // With no URL list, the card stays untappable. With a list, the URL is resolved
                // once at bind time. params stays empty when nothing matches, and the tap still
                // goes to msgCallback.
                if (urlList != null) {
                    String targetUrl = getTargetUrl2(urlList);
                    final Map<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        params.put("url", targetUrl);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        public void onClick(View v) {
                            if (!AndroidInstantRuntime.support($ipChange, "18234")) {
                                if (RightAutoConsultMessageViewHolder.this.msgCallback != null) {
                                    RightAutoConsultMessageViewHolder.this.msgCallback.onMsgClick(v.getContext(), 17, params);
                                }
                                BaseMessageViewHolder.UTClickCustomMessage(v, RightAutoConsultMessageViewHolder.this.message);
                                return;
                            }
                            $ipChange.ipc$dispatch("18234", new Object[]{this, v});
                        }
                    });
                    break;
                }
                break;
        }
        this.body.addView(view);
    }

    /**
     * Adds a leading yen sign unless one is already there, so "12.5" becomes "¥12.5" and "¥12.5"
     * is returned unchanged. Null or empty input gives an empty string.
     */
    public String getShowOriginPrice(String originMoney) {
        if (AndroidInstantRuntime.support($ipChange, "18924")) {
            return (String) $ipChange.ipc$dispatch("18924", new Object[]{this, originMoney});
        } else if (TextUtils.isEmpty(originMoney)) {
            return "";
        } else {
            if (originMoney.startsWith("¥")) {
                return originMoney;
            }
            return "¥" + originMoney;
        }
    }

    /**
     * Returns the URL of the first entry whose role equals the current role's appType. An entry
     * without an app name matches on role alone. An entry with an app name must also match the
     * current app type name. For example, with the current name "B", an entry with the right role
     * named "a" is skipped, and a later entry with the right role and no name is returned. Returns
     * null when there is no EIM config, no current role, an empty list or no match.
     */
    public String getTargetUrl2(List<MsgTargetUrl2> urlList) {
        if (!AndroidInstantRuntime.support($ipChange, "18928")) {
            if (EIMClient.getEimConfig() == null) {
                return null;
            }
            EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
            // The comparison upper-cases only the entry's app name, so this current name is used
            // exactly as it stands.
            String currentAppName = AppNameTypeManager.getInstance().getCurrentType().name;
            if (roleType == null || !CollectionUtils.isNotEmpty(urlList)) {
                return null;
            }
            for (MsgTargetUrl2 url : urlList) {
                String appName = url.getAppName();
                if (TextUtils.isEmpty(appName)) {
                    if (url.getRole() == roleType.appType) {
                        return url.getUrl();
                    }
                } else if (url.getRole() == roleType.appType && currentAppName.equals(appName.toUpperCase())) {
                    return url.getUrl();
                }
            }
            return null;
        }
        return (String) $ipChange.ipc$dispatch("18928", new Object[]{this, urlList});
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean changePortraitImmediately) {
        if (!AndroidInstantRuntime.support($ipChange, "18921")) {
            this.nickname.setText(Utils.subString(msg.getSelfShowName(), MAX_NAME_LEN, true));
            if (msg.canSelfShowName()) {
                this.nickname.setVisibility(0);
            } else {
                this.nickname.setVisibility(8);
            }
            if (changePortraitImmediately || !isEmptyMember(msg)) {
                initUserAvatar(msg);
                this.avatar.setData(this.imageLoader, msg.getMemberInfo(), this.avatarQuality);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("18921", new Object[]{this, msg, Boolean.valueOf(changePortraitImmediately)});
    }
}
