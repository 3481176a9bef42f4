/*
 * Binds a template text message to a chat row that has an avatar, an optional shop card, a title
 * and a list of key/value rows. The constructor looks up the shared child views once, and bindData
 * then fills them for each message, setting every view's visibility and text on each call so that
 * a recycled row shows no leftovers. A click on the row is passed to a message callback with one
 * of two action codes, chosen by whether a schema URL is present and the current user's role.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.message.model.TemplateTextMessage;
import me.ele.im.uikit.widget.AvatarView;

/**
 * Concrete subclasses supply the layout, which must contain every id looked up in the constructor,
 * because bindData uses those views without null checks.
 */
public abstract class BaseTemplateTextMessageViewHolder extends BaseMessageViewHolder {

    /**
     * Placed between the first and second shop description so the two parts stay apart inside one
     * TextView.
     */
    public static final String TEXT_END_FLAG = Utils.convertUnicode("\\u2004");

    protected AvatarView avatar;

    protected TextView nickname;

    protected Context context;

    private View shopCardView;

    private View shopCardBottomView;

    private View divider;

    /**
     * findViewById returns null for an id the layout lacks, and bindData would then fail on the
     * first use of that view.
     */
    public BaseTemplateTextMessageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        res = context.getResources();

        avatar = (AvatarView)itemView.findViewById(R.id.avatar);
        nickname = (TextView)itemView.findViewById(R.id.nickname);
        shopCardView = itemView.findViewById(R.id.shop_card_container);
        shopCardBottomView = itemView.findViewById(R.id.shop_card_bottom_text);
        divider = itemView.findViewById(R.id.v_divider);
    }

    /**
     * Parses color text such as "#FF0000" with Color.parseColor. Empty input or text it rejects,
     * such as "xyz", returns 0, and callers read 0 as "no color given".
     */
    private int getColor(String colorCode){
        try {
            if (!TextUtils.isEmpty(colorCode)) {
                return Color.parseColor(colorCode);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * "18" gives 18, while "18.5" or "abc" throws NumberFormatException, which is caught, so the
     * result is 0 and callers use the default size.
     */
    private int getTextSize(String text){
        try {
            if (!TextUtils.isEmpty(text)) {
                return Integer.parseInt(text);
            }
        } catch (Exception e){
        }
        return 0;
    }


    @Override
    void bindData(final Message message) {
        final TemplateTextMessage shopMessage = (TemplateTextMessage)message;
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);
        // The listener is set again on every bind so that it captures the current message rather
        // than one from an earlier use of this holder.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAvatarAction(v.getContext(), shopMessage);
            }
        });
        //店铺卡片
        if (shopMessage != null && shopMessage.shopCard != null) {//店铺卡片
            // The card and the divider are never shown together, and the else branch does the
            // reverse for messages without a card.
            shopCardView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            ImageView ivIcon = shopCardView.findViewById(R.id.iv_icon);
            if (TextUtils.isEmpty(shopMessage.shopCard.shopIcon)) {
                ivIcon.setImageResource(R.drawable.im_default_template);
            } else {
                // Requests a 128x128 image and passes the sender's role id, so
                // message.getMemberInfo() must be non-null when a shop icon is set.
                imageLoader.loadImage(shopMessage.shopCard.shopIcon, ivIcon,
                        new EIMImageLoaderAdapter.Quality(128, 128), message.getMemberInfo().roleType.roleId());
            }
            TextView msgContent1 = shopCardView.findViewById(R.id.msg_content_1);
            if (TextUtils.isEmpty(shopMessage.shopCard.shopName)) {
                msgContent1.setVisibility(View.GONE);
            } else {
                msgContent1.setVisibility(View.VISIBLE);
                msgContent1.setText(shopMessage.shopCard.shopName);
            }
            TextView msgContent2 = shopCardView.findViewById(R.id.msg_content_2);
            //店铺介绍两个字符串之间加TEXT_END_FLAG再拼接
            StringBuffer shopDesStr = new StringBuffer();
            if (!TextUtils.isEmpty(shopMessage.shopCard.shopDes1)) {
                shopDesStr.append(shopMessage.shopCard.shopDes1);
                shopDesStr.append(TEXT_END_FLAG);
            }
            if (!TextUtils.isEmpty(shopMessage.shopCard.shopDes2)) {
                shopDesStr.append(shopMessage.shopCard.shopDes2);
            }
            msgContent2.setText(shopDesStr.toString());
            // The bottom row is hidden only when both sides are empty. Otherwise an empty side is
            // set to "" so that text from a recycled row does not remain.
            if (TextUtils.isEmpty(shopMessage.shopCard.bottomLeft) && TextUtils.isEmpty(shopMessage.shopCard.bottomRight)) {
                shopCardBottomView.setVisibility(View.GONE);
            } else {
                shopCardBottomView.setVisibility(View.VISIBLE);
                TextView bottomLeftView = shopCardBottomView.findViewById(R.id.msg_bottom_left);
                TextView bottomRightView = shopCardBottomView.findViewById(R.id.msg_bottom_right);
                if (!TextUtils.isEmpty(shopMessage.shopCard.bottomLeft)) {
                    bottomLeftView.setText(shopMessage.shopCard.bottomLeft);
                } else {
                    bottomLeftView.setText("");
                }
                if (!TextUtils.isEmpty(shopMessage.shopCard.bottomRight)) {
                    bottomRightView.setText(shopMessage.shopCard.bottomRight);
                } else {
                    bottomRightView.setText("");
                }
            }
        } else {
            shopCardView.setVisibility(View.GONE);
            shopCardBottomView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        final LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_item_container);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        if (shopMessage != null) {
            tvTitle.setText(shopMessage.getTitle());
            // A titleColor of 0, whether unset or unparseable, falls back to the fixed color
            // #11192D.
            int titleColor = getColor(shopMessage.titleColor);
            if (titleColor != 0){
                tvTitle.setTextColor(titleColor);
            } else {
                tvTitle.setTextColor(Color.parseColor("#11192D"));
            }
            // The size is read as dip, so "18" gives 18dip, and anything that yields 0 gives
            // 15dip.
            int titleSize = getTextSize(shopMessage.titleSize);
            if (titleSize != 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            // Rows from the previous message bound to this holder are cleared before new ones are
            // added, or they would pile up.
            linearLayout.removeAllViews();
            View rootView = itemView.findViewById(R.id.template_text_root);
            // With a schema URL and the current role ELEME, a click sends action 14 with only the
            // URL. Any other case sends action 12 with the message's extras.
            if (!TextUtils.isEmpty(shopMessage.schemaUrl) && EIMUserManager.INT().getCurrentRoleType() == EIMRoleModel.EIMRoleType.ELEME) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EIMMsgCallback msgCallback = EIMServiceProvider.getInstance().getMsgCallback();
                        if (msgCallback != null) {
                            // The anonymous HashMap subclass fills in the single "url" entry as it
                            // is created.
                            msgCallback.onMsgClick(context, 14, new HashMap<String, String>(){{
                                put("url", shopMessage.schemaUrl);
                            }});
                        }
                        //上报点击行为
                        UTClickCustomMessage(v, message);
                    }
                });
            } else {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's msgCallback field, whereas the other branch fetches
                        // the callback from EIMServiceProvider at click time.
                        if (msgCallback != null) {
                            String url = shopMessage.getTargetUrl();
                            Map<String, String> extras = shopMessage.getExtra();
                            if (!TextUtils.isEmpty(url)) {
                                // The URL is added to the extras map only when getTargetUrl
                                // returns non-empty text.
                                extras.put("url", url);
                            }
                            msgCallback.onMsgClick(v.getContext(), 12, extras);
                            //埋点记录
                            EIMUTManager.getInstance().trackClickEvent(itemView, "Page_elemeIM", "TouSuKaPian_Click", String.format("%s.%s.%s", "13908179", "c1594111738076", "d1594111738076"), new HashMap<String, String>() {{
                                put("id", BizUtils.getImPaaSUserId());
                                put("message_id", shopMessage.getId());
                            }});
                        }
                        //上报点击行为
                        UTClickCustomMessage(v, message);
                    }
                });
            }

            if (shopMessage.kvs != null) {
                // Each row gets a 12dp bottom margin, converted to pixels once before the loop.
                int margins = Utils.dp2px(context, 12);
                for (TemplateTextBean.TextKV kv : shopMessage.kvs) {
                    // The row is inflated with no parent, so it gets no layout params from the XML
                    // and they are set by hand before addView.
                    View childLayoutRoot = LayoutInflater.from(context).inflate(R.layout.im_layout_hint_template_text_item, null);
                    TextView tvKey = (TextView) childLayoutRoot.findViewById(R.id.tv_key);
                    TextView tvValue = (TextView) childLayoutRoot.findViewById(R.id.tv_value);
                    tvKey.setText(kv.key);
                    // Joins the values with newlines and adds none at the end, so ["a","b","c"]
                    // gives "a\nb\nc". A null list leaves the value empty.
                    StringBuilder sb = new StringBuilder();
                    if (kv.value != null) {
                        Iterator<String> iterator = kv.value.iterator();
                        while (iterator.hasNext()) {
                            sb.append(iterator.next());
                            if (iterator.hasNext()) {
                                sb.append("\n");
                            }
                        }
                    }
                    tvValue.setText(sb);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, margins);
                    childLayoutRoot.setLayoutParams(lp);
                    linearLayout.addView(childLayoutRoot);
                }
            }
        }
    }
}
