/*
 * Renders an incoming auto-consult chat message as a list of rows inside a reused list-item view,
 * beside the sender's nickname and avatar. The create factory inflates the left-aligned layout,
 * and bindData clears the body container and then adds an optional title row followed by one text
 * row or shop card per message entry. Rows whose action says so get click handlers: text rows send
 * their own content back into the chat, and shop cards pass a URL chosen by getTargetUrl2 to the
 * message callback. Each method first checks for a replacement registered under its key, and when
 * one exists it forwards the call and skips its own body.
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
import me.ele.im.limoo.chain.ChainReadManager;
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

public class LeftAutoConsultMessageViewHolder extends BaseMessageViewHolder {
    private transient static IpChange $ipChange;
    /**
     * Kept from the last bindData so the click handlers added later report the message this holder
     * currently shows.
     */
    private Message message;
    private Context context;
    private TextView nickname;
    private AvatarView avatar;
    private ViewGroup body;

    public static LeftAutoConsultMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18172")) {
            return (LeftAutoConsultMessageViewHolder) ipChange.ipc$dispatch("18172", new Object[]{parent});
        }
        return new LeftAutoConsultMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_auto_consult_left, parent, false));
    }

    /**
     * Private so that instances come only from create, which supplies the inflated layout these
     * view lookups expect.
     */
    private LeftAutoConsultMessageViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.nickname = (TextView) itemView.findViewById(R.id.nickname);
        this.avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        this.body = (ViewGroup) itemView.findViewById(R.id.body);
    }

    @Override // me.ele.im.uikit.message.BaseMessageViewHolder
    void bindData(final Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18166")) {
            ipChange.ipc$dispatch("18166", new Object[]{this, message});
        } else if (message != null && (message instanceof AutoConsultMessage)) {
            this.message = message;
            // Clearing first matters: without it, rows from the previously bound message would
            // stack above the new ones.
            this.body.removeAllViews();
            final AutoConsultMessage autoConsultMessage = (AutoConsultMessage) message;
            // Passes false for online state, so the avatar is set only when the message already
            // has member info.
            doSelfMemberInfoRefresh(message, false);
            refreshMemberInfo(message);
            // The listener captures the cast message of this bind, replacing any listener from an
            // earlier bind.
            this.avatar.setOnClickListener(new DebouncingOnClickListener() {
                private transient static IpChange $ipChange;

                @Override // me.ele.im.uikit.internal.DebouncingOnClickListener
                public void doClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18583")) {
                        ipChange.ipc$dispatch("18583", new Object[]{this, v});
                    } else {
                        LeftAutoConsultMessageViewHolder.this.onAvatarAction(v.getContext(), autoConsultMessage);
                    }
                }
            });
            String title = autoConsultMessage.getTitle();
            // The title becomes the first row and gets the undefined action, so it is plain text
            // with no click handler.
            if (StringUtils2.isNotEmpty(title)) {
                addTextView(title, AutoConsultBean.AutoConsulAction.ACTION_UNDEF, null, null);
            }
            List<AutoConsultMsg> msgList = autoConsultMessage.getMsgList();
            if (msgList != null && msgList.size() != 0) {
                // Entries are rendered in list order. A null entry or one without item data adds
                // nothing, and item types other than text and card fall through the switch without
                // adding a row.
                for (AutoConsultMsg msg : msgList) {
                    if (msg != null) {
                        String itemType = msg.getItemType();
                        String action = msg.getAction();
                        String msgTag = msg.getMsgTag();
                        AutoConsultItemData itemData = msg.getItemData();
                        if (itemData != null) {
                            switch (AutoConsultBean.AutoConsulItemType.forNumber(itemType)) {
                                case ITEM_TEXT:
                                    String content = itemData.getContent();
                                    // An empty text entry is skipped rather than producing a blank
                                    // padded row.
                                    if (StringUtils2.isNotEmpty(content)) {
                                        addTextView(content, AutoConsultBean.AutoConsulAction.forNumber(action), msg.getUrlDispatchModels(), msgTag);
                                        break;
                                    }
                                    break;
                                case ITEM_CARD:
                                    addShopInfoCard(itemData, AutoConsultBean.AutoConsulAction.forNumber(action), msg.getUrlDispatchModels());
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one full-width, wrap-height text row at 14 dp text size and appends it to the body,
     * so rows appear in call order. The URL list is accepted but not read here.
     */
    public void addTextView(final String content, AutoConsultBean.AutoConsulAction action, List<MsgTargetUrl2> urlList, final String msgTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18161")) {
            ipChange.ipc$dispatch("18161", new Object[]{this, content, action, urlList, msgTag});
            return;
        }
        TextView textView = new TextView(this.context);
        textView.setText(content);
        textView.setTextColor(Color.parseColor("#11192D"));
        textView.setTextSize(1, 14.0f);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        int padding = me.ele.im.uikit.internal.Utils.dp2px(AppContext.singleton().getContext(), 12.0f);
        // No top padding, and 12 dp on the left, right and bottom, so consecutive rows are spaced
        // only by the bottom padding of the row above.
        textView.setPadding(padding, 0, padding, padding);
        // Only the send-message action changes the row, by recoloring it and making it clickable.
        // Every other action leaves it as static text.
        switch (action) {
            case ACTION_SEND_MSG:
                textView.setTextColor(Color.parseColor("#1989FA"));
                textView.setOnClickListener(new View.OnClickListener() {
                    private transient static IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18887")) {
                            ipChange.ipc$dispatch("18887", new Object[]{this, v});
                            return;
                        }
                        // The controller is looked up at click time from the holder's context. If
                        // none is found, nothing is sent, but the click is still reported on the
                        // next line.
                        MessageController messageController = BridgeHelper.getMessageController2(LeftAutoConsultMessageViewHolder.this.context);
                        if (messageController != null) {
                            // Sends the row's own text as a new chat message, with the entry's tag
                            // attached under the key "msgTag".
                            messageController.sendTextMessage(content, "msgTag", msgTag);
                        }
                        BaseMessageViewHolder.UTClickCustomMessage(v, LeftAutoConsultMessageViewHolder.this.message);
                    }
                });
                break;
        }
        this.body.addView(textView);
    }

    /**
     * Inflates a shop card, fills it from the item data and appends it to the body. The icon is
     * requested at 55 by 55 dp.
     */
    public void addShopInfoCard(AutoConsultItemData autoConsultItemData, AutoConsultBean.AutoConsulAction action, List<MsgTargetUrl2> urlList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18150")) {
            ipChange.ipc$dispatch("18150", new Object[]{this, autoConsultItemData, action, urlList});
            return;
        }
        String shopIcon = autoConsultItemData.getShopIcon();
        String shopName = autoConsultItemData.getShopName();
        String saleCount = autoConsultItemData.getSaleCount();
        String goodEvaluationRate = autoConsultItemData.getGoodEvaluationRate();
        String realPrice = autoConsultItemData.getRealPrice();
        String originPrice = autoConsultItemData.getOriginPrice();
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.im_item_shop_info_card, this.body, false);
        ImageView iv_content = (ImageView) inflate.findViewById(R.id.iv_content);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) inflate.findViewById(R.id.tv_subtitle);
        TextView tv_price_real = (TextView) inflate.findViewById(R.id.tv_price_real);
        TextView tv_price_origin = (TextView) inflate.findViewById(R.id.tv_price_origin);
        int imageWidth = me.ele.im.uikit.internal.Utils.dp2px(this.context, 55.0f);
        this.imageLoader.loadImage(shopIcon, iv_content, new EIMImageLoaderAdapter.Quality(imageWidth, me.ele.im.uikit.internal.Utils.dp2px(this.context, 55.0f)), 10002);
        tv_title.setText(shopName);
        // The subtitle is made visible up front because a reused view may not be, and it is hidden
        // again only when both parts are blank.
        tv_subtitle.setVisibility(0);
        if (!MapUtils2.isBlank(saleCount) && !MapUtils2.isBlank(goodEvaluationRate)) {
            // When both are present they are joined by two spaces, for example "200 sold" and
            // "98%" give "200 sold  98%".
            tv_subtitle.setText(saleCount + "  " + goodEvaluationRate);
        } else if (!MapUtils2.isBlank(saleCount)) {
            tv_subtitle.setText(saleCount);
        } else if (!MapUtils2.isBlank(goodEvaluationRate)) {
            tv_subtitle.setText(goodEvaluationRate);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so the card keeps the same
            // height whether or not it has a subtitle.
            tv_subtitle.setVisibility(4);
        }
        tv_price_real.setText(realPrice);
        if (!MapUtils2.isBlank(originPrice)) {
            tv_price_origin.setVisibility(0);
            tv_price_origin.setText(getShowOriginPrice(originPrice));
            // Flags 17 combine Paint's strike-through flag (16) with its anti-alias flag (1),
            // drawing the original price crossed out.
            tv_price_origin.getPaint().setFlags(17);
        } else {
            tv_price_origin.setVisibility(4);
        }
        switch (action) {
            case ACTION_JUMP_URL:
                // Without a URL list the card gets no click listener.
                if (urlList != null) {
                    final String targetUrl2 = getTargetUrl2(urlList);
                    // The map is built once when the card is bound and shared by every click. If
                    // no URL matches, it stays empty but the listener is still attached.
                    final Map params = new HashMap<>();
                    if (!TextUtils.isEmpty(targetUrl2)) {
                        params.put("url", targetUrl2);
                    }
                    inflate.setOnClickListener(new View.OnClickListener() {
                        private transient static IpChange $ipChange;

                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18984")) {
                                ipChange.ipc$dispatch("18984", new Object[]{this, v});
                                return;
                            }
                            if (LeftAutoConsultMessageViewHolder.this.msgCallback != null) {
                                LeftAutoConsultMessageViewHolder.this.msgCallback.onMsgClick(v.getContext(), 17, params);
                            }
                            BaseMessageViewHolder.UTClickCustomMessage(v, LeftAutoConsultMessageViewHolder.this.message);
                        }
                    });
                    break;
                }
                break;
        }
        this.body.addView(inflate);
    }

    /**
     * Ensures a leading yen sign without doubling it: "12" becomes "¥12", "¥12" is returned
     * unchanged, and null or empty gives "".
     */
    public String getShowOriginPrice(String originPrice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18194")) {
            return (String) ipChange.ipc$dispatch("18194", new Object[]{this, originPrice});
        } else if (TextUtils.isEmpty(originPrice)) {
            return "";
        } else {
            if (originPrice.startsWith("¥")) {
                return originPrice;
            }
            return "¥" + originPrice;
        }
    }

    /**
     * Returns the URL of the first entry whose role equals the current role's app type. An entry
     * with an app name also has to match the current app type's name. Returns null when there is
     * no config, no current role, an empty list or no match.
     */
    public String getTargetUrl2(List<MsgTargetUrl2> urlList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18208")) {
            return (String) ipChange.ipc$dispatch("18208", new Object[]{this, urlList});
        } else if (EIMClient.getEimConfig() == null) {
            return null;
        } else {
            EIMRoleModel.EIMRoleType currentRole = EIMUserManager.INT().getCurrentRoleType();
            String currentAppType = AppNameTypeManager.getInstance().getCurrentType().name;
            if (currentRole == null || !CollectionUtils.isNotEmpty(urlList)) {
                return null;
            }
            for (MsgTargetUrl2 targetUrl : urlList) {
                // For example, with current type name "BAR", an entry with app name "foo" is
                // passed over because "FOO" differs. A later entry with the same role and no app
                // name is then returned.
                String appName = targetUrl.getAppName();
                if (TextUtils.isEmpty(appName)) {
                    if (targetUrl.getRole() == currentRole.appType) {
                        return targetUrl.getUrl();
                    }
                } else if (targetUrl.getRole() == currentRole.appType && currentAppType.equals(appName.toUpperCase())) {
                    return targetUrl.getUrl();
                }
            }
            return null;
        }
    }

    @Override // me.ele.im.uikit.message.BaseMessageViewHolder
    void doSelfMemberInfoRefresh(Message message, boolean isOnline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18190")) {
            ipChange.ipc$dispatch("18190", new Object[]{this, message, Boolean.valueOf(isOnline)});
            return;
        }
        // The nickname is hidden only when both the role name and the other display name are
        // empty.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            this.nickname.setVisibility(8);
        } else {
            this.nickname.setVisibility(0);
        }
        if (!isDealWithNickName(message, this.nickname)) {
            // Joins the role name and the display name with a hyphen, so "Shop" and "Ann" give
            // "Shop-Ann". An empty role name leaves only the display name, and the result is cut
            // to MAX_NAME_LEN.
            this.nickname.setText(Utils.subString(message.getShowRoleName() + (TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-") + message.getOtherShowName(), MAX_NAME_LEN, true));
        }
        // Skipping this when offline with empty member info leaves whatever avatar the reused view
        // last showed.
        if (isOnline || !isEmptyMember(message)) {
            this.avatar.setData(this.imageLoader, message.getMemberInfo(), this.avatarQuality);
        }
        // Called last, so it acts after the visibility and text set above.
        ChainReadManager.INT().hideNickName(this.nickname);
    }
}
