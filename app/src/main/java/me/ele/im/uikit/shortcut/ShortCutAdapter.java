/*
 * Backs a RecyclerView that shows recent @ entries followed by shortcut chips as one list:
 * positions below the @ list size map to TextAtModel rows, and the rest map to ShortCutBean rows
 * offset by that size. Callers replace or edit the two lists through the setters and delete
 * helpers, then must refresh the view themselves, because none of these methods notifies the
 * adapter. Binding fills each row, records exposure tracking and installs a click handler. An @
 * click either asks the listener to show other members or resolves group members by role and sends
 * them. A shortcut click is sent either through the MessageController or by a network request, and
 * both paths report the click through the same tracking helper.
 */
package me.ele.im.uikit.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.utils.ClickUtils;
import me.ele.im.limoo.utils.ShortCutClick;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextAtRecyclerViewItem;

public class ShortCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view types come from getItemViewType. TYPE_AT_BEAN covers the first getAtBeanSize()
     * positions and TYPE_SHOR_CUT_BEAN covers all positions after them.
     */
    public static final int TYPE_AT_BEAN = 1;
    public static final int TYPE_SHOR_CUT_BEAN = 2;
    /**
     * The two delete helpers below compare a shortcut's desc against these exact texts.
     */
    public static final String KEY_COUPONS = "可领红包";
    public static final String KEY_GROUP_ACTIVITY = "群活动";
    //ShortCut数据
    private List<ShortCutBean> shortCutBeanList = new ArrayList<>();

    //最近@ 数据
    private List<TextAtModel> textAtModelList = new ArrayList<>();
    /**
     * Receives @ sends and the request to show other members. While it is null, @ clicks and
     * showAtRole do nothing.
     */
    private OnSendAtTextListener mOnSendAtTextListener;

    public void setOnAtClickListener(OnSendAtTextListener mOnSendAtTextListener) {
        this.mOnSendAtTextListener = mOnSendAtTextListener;
    }

    /**
     * chatType and shopid are used only as tracking parameters. mContext is used only for the
     * fast-click check, and controller only for shortcuts the client must send itself.
     */
    private String chatType;
    private String shopid;
    private Context mContext;
    private MessageController controller;

    public ShortCutAdapter(Context context, MessageController controller, String chatType, String id) {
        mContext = context;
        this.chatType = chatType;
        this.shopid = id;
        this.controller = controller;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOR_CUT_BEAN) {
            return ShortCutViewHolder.create(parent);
        } else {
            return TextAtRecyclerViewItem.create(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 @ models and 3 shortcuts the count is 5, positions 0 and 1 are @ rows,
        // and position 3 is a shortcut row that reads shortcut index 1.
        if (position < getAtBeanSize()) {
            return TYPE_AT_BEAN;
        } else {
            return TYPE_SHOR_CUT_BEAN;
        }
    }

    private int getAtBeanSize() {
        return textAtModelList != null ? textAtModelList.size() : 0;
    }

    private int getShortCutSize() {
        return shortCutBeanList != null ? shortCutBeanList.size() : 0;
    }

    /**
     * Keeps the given list object itself, so the delete helpers later remove entries from the
     * caller's list. A null list is allowed and counts as zero rows.
     */
    public void setShortCutData(List<ShortCutBean> data) {
        shortCutBeanList = data;
    }

    /**
     * With no list held, the new data becomes the list as is. Otherwise the current list and the
     * new data both go to the helper, and the field keeps pointing at the same list object.
     */
    public void insertShortCutData(List<ShortCutBean> data) {
        if (shortCutBeanList == null) {
            shortCutBeanList = data;
            return;
        }
        Utils.insertShortCutNoRepeat(shortCutBeanList, data);
    }

    /**
     * Removes only the first entry whose desc equals KEY_COUPONS and skips null entries. A null or
     * empty list, or no match, leaves everything unchanged.
     */
    public void delCouponShortCutData() {
        if (shortCutBeanList == null || shortCutBeanList.size() == 0) {
            return;
        }
        ShortCutBean beanc = null;
        for (ShortCutBean bean : shortCutBeanList) {
            if (bean != null && KEY_COUPONS.equals(bean.desc)) {
                beanc = bean;
                break;
            }
        }
        if (beanc == null) {
            return;
        }
        shortCutBeanList.remove(beanc);
    }

    /**
     * Works like delCouponShortCutData, but matches KEY_GROUP_ACTIVITY and removes only the first
     * match.
     */
    public void delGroupActivityShortCutData() {
        if (shortCutBeanList == null || shortCutBeanList.size() == 0) {
            return;
        }
        ShortCutBean bean = null;
        for (ShortCutBean beanc : shortCutBeanList) {
            if (beanc != null && KEY_GROUP_ACTIVITY.equals(beanc.desc)) {
                bean = beanc;
                break;
            }
        }
        if (bean == null) {
            return;
        }
        shortCutBeanList.remove(bean);
    }

    /**
     * A null list is allowed, and no @ rows are shown then.
     */
    public void setAtBeanData(List<TextAtModel> data) {
        textAtModelList = data;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (shortCutBeanList != null) {
            size += shortCutBeanList.size();
        }
        if (textAtModelList != null) {
            size += textAtModelList.size();
        }
        return size;
    }

    @Nullable
    public ShortCutBean getShortCutData(int position) {
        // Returns null for a null list or an index past the end, and callers stop binding in that
        // case.
        if (shortCutBeanList == null || position >= shortCutBeanList.size()) {
            return null;
        }
        return shortCutBeanList.get(position);
    }

    @Nullable
    public TextAtModel getAtBeanData(int position) {
        if (textAtModelList == null || position >= textAtModelList.size()) {
            return null;
        }
        return textAtModelList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShortCutViewHolder) {
            onBindShortCutViewHolder((ShortCutViewHolder) holder, position);
            // Shortcut rows are indexed after the @ rows, so the position is shifted back by the @
            // list size. The shortcut exposure is reported on every bind, so a row scrolled back
            // into view is tracked again.
            ShortCutBean data = getShortCutData(position - getAtBeanSize());
            if (data == null) {
                return;
            }
            UTTrackTrace(false, holder.itemView, position, data.desc);
        } else if (holder instanceof TextAtRecyclerViewItem) {
            TextAtRecyclerViewItem tHolder = (TextAtRecyclerViewItem) holder;
            onBindTextAtViewHolder(tHolder, position);
            TextAtModel data = getAtBeanData(position);
            if (data == null) {
                return;
            }
            // The model's own flag limits @ exposure tracking to one report per model object,
            // however often the row is rebound.
            if (!data.isExpro()) {
                UTTrackTrace(false, tHolder.textView, position, data.getAtNameString());
                data.setExpro();
            }
        }
    }

    /**
     * 绑定最近at数据
     */
    private void onBindTextAtViewHolder(final TextAtRecyclerViewItem tHolder, final int position) {
        if (tHolder == null) {
            return;
        }
        // Nothing is bound or made clickable when the position has no model, so a recycled holder
        // keeps its previous listener.
        final TextAtModel bean = getAtBeanData(position);
        if (bean == null) {
            return;
        }
        tHolder.bindData(bean.getAtNameString());
        tHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global click throttle is checked first, so a rejected click is neither sent
                // nor tracked.
                if (!ClickUtils.isAllowClick()) {
                    return;
                }
                if (mOnSendAtTextListener == null) {
                    return;
                }
                // The model is read again by the bound position when the click happens, not taken
                // from the bind-time value.
                final TextAtModel textAtModel = getAtBeanData(position);
                if (textAtModel == null) {
                    return;
                }
                // In a large group nothing is resolved against the member list. The "other" entry
                // opens a picker, and any other entry is sent as a one-element list.
                if (MemberManager.INT().isLargeGroup()) {
                    if (TextAtModel.isAtOther(textAtModel)) {
                        //@其他人
                        mOnSendAtTextListener.onShowAtOther();
                    } else {
                        //发送@人
                        List<TextAtModel> list = new ArrayList<>();
                        list.add(textAtModel);
                        mOnSendAtTextListener.onSendAtText(list);
                    }
                } else {
                    // An empty member list ends the click here, before the click is tracked.
                    if (MemberManager.INT().getMemberList() == null || MemberManager.INT().getMemberList().size() == 0) {
                        return;
                    }
                    //遍历查到指定角色
                    Observable.fromIterable(MemberManager.INT().getMemberList())
                            .filter(new Predicate<MemberInfo>() {
                                @Override
                                public boolean test(MemberInfo info) throws Exception {
                                    if (info == null || info.roleType == null || textAtModel == null) {
                                        return false;
                                    }
                                    return info.roleType.roleName().equals(textAtModel.getName());
                                }
                            })
                            .map(new Function<MemberInfo, TextAtModel>() {
                                @Override
                                public TextAtModel apply(MemberInfo info) throws Exception {
                                    if (info == null) {
                                        return new TextAtModel();
                                    } else {
                                        return new TextAtModel(
                                                info.roleType != null ? info.roleType.roleName() : "",
                                                new EIMUserId(info.id, info.domain));
                                    }
                                }
                            })
                            .toList()
                            .subscribe(new Consumer<List<TextAtModel>>() {
                                @Override
                                public void accept(List<TextAtModel> list) throws Exception {
                                    mOnSendAtTextListener.onSendAtText(list);
                                }
                            });
                }
                // This line is reached after either branch unless an early return fired, and it
                // tracks the name captured at bind time.
                UTTrackTrace(true, tHolder.textView, position, bean.getAtNameString());
            }
        });
    }

    /**
     * ShotCut 中 @角色 点击事件
     */
    public void showAtRole(final String showRole) {
        // Sends all members holding the given role as one @ list. Nothing happens for an empty
        // role, a missing listener, a large group or an empty member list.
        if (TextUtils.isEmpty(showRole)) {
            return;
        }
        if (mOnSendAtTextListener == null) {
            return;
        }
        if (MemberManager.INT().isLargeGroup()) {
            return;
        }
        if (MemberManager.INT().getMemberList() == null || MemberManager.INT().getMemberList().size() == 0) {
            return;
        }
        //遍历查到指定角色
        Observable.fromIterable(MemberManager.INT().getMemberList())
                .filter(new Predicate<MemberInfo>() {
                    @Override
                    public boolean test(MemberInfo info) throws Exception {
                        if (info == null || info.roleType == null) {
                            return false;
                        }
                        return info.roleType.roleName().equals(showRole);
                    }
                })
                .map(new Function<MemberInfo, TextAtModel>() {
                    @Override
                    public TextAtModel apply(MemberInfo info) throws Exception {
                        if (info == null) {
                            return new TextAtModel();
                        } else {
                            return new TextAtModel(
                                    info.roleType != null ? info.roleType.roleName() : "",
                                    new EIMUserId(info.id, info.domain));
                        }
                    }
                })
                .toList()
                .subscribe(new Consumer<List<TextAtModel>>() {
                    @Override
                    public void accept(List<TextAtModel> list) throws Exception {
                        mOnSendAtTextListener.onSendAtText(list);
                    }
                });
    }

    /**
     * An empty or unparsable color string falls back to the default color. Example: "#FF0000"
     * parses as red, while "red1" makes Color.parseColor throw, which returns the default.
     */
    private int parseTitleColor(String titleColor) {
        if (TextUtils.isEmpty(titleColor)) {
            //默认色号
            return Color.parseColor("#11192D");
        }
        try {
            return Color.parseColor(titleColor);
        } catch (Exception e) {
            //默认色号
            return Color.parseColor("#11192D");
        }
    }

    private void initBgColor(ShortCutBean data, View bgView) {
        if (data == null || bgView == null) {
            return;
        }
        try {
            // Assumes the background is a GradientDrawable. A failed cast or an unparsable color
            // is swallowed, which can leave the fill already changed while the stroke is not.
            GradientDrawable background = (GradientDrawable) bgView.getBackground();
            if (background != null) {
                if (!TextUtils.isEmpty(data.bgColor)) {
                    background.setColor(Color.parseColor(data.bgColor));
                } else {
                    background.setColor(Color.parseColor("#FFFFFF"));
                }
                if (!TextUtils.isEmpty(data.bgFrameColor)) {
                    // The stroke is 0.5dp wide, converted to pixels for the view's density.
                    background.setStroke(me.ele.im.base.utils.Utils.dp2px(bgView.getContext(), 0.5f), Color.parseColor(data.bgFrameColor));  // 第一个参数为描边宽带 第二个为描边的颜色
                } else {
                    background.setStroke(me.ele.im.base.utils.Utils.dp2px(bgView.getContext(), 0.5f), Color.parseColor("#E6FFFFFF"));
                }
                bgView.setBackground(background);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 绑定Shocutback数据
     */
    private void onBindShortCutViewHolder(final ShortCutViewHolder sHolder, final int position) {
        if (sHolder == null) {
            return;
        }
        final ShortCutBean bean = getShortCutData(position - getAtBeanSize());
        if (bean == null) {
            return;
        }
        // Holders are recycled, so the red point is reset to hidden before it is shown only for
        // beans that ask for it.
        sHolder.redPointView.setVisibility(View.GONE);
        if (bean.beShowRedPoint) {
            sHolder.redPointView.setVisibility(View.VISIBLE);
        }
        sHolder.tvContent.setText(bean.desc);
        sHolder.tvContent.setTextColor(parseTitleColor(bean.titleColor));
        initBgColor(bean, sHolder.bgView);
        String thumb = bean.iconUrl;
        EIMImageLoaderAdapter loader = AppUtils.getImageLoader();
        if (!TextUtils.isEmpty(thumb) && loader != null) {
            sHolder.iconView.setVisibility(View.VISIBLE);
            // The icon is requested at a 16dp square size. Without a URL or an image loader it is
            // hidden, so a recycled row does not show a stale icon.
            int size = me.ele.im.base.utils.Utils.dp2px(sHolder.iconView.getContext(), 16);
            loader.loadImage(thumb, sHolder.iconView, new EIMImageLoaderAdapter.Quality(size, size), -1);
        } else {
            sHolder.iconView.setVisibility(View.GONE);
        }
        sHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isAllowClick()) {
                    return;
                }
                // The extra fast-click guard applies only when the named switch is on and a
                // context is present.
                if (mContext != null) {
                    if (LimooSwitchManager.getInstance().getSwitchValue("Prevent_Violent_Click")
                            && ShortCutClick.isFastClick(mContext)) {
                        return;
                    }
                }
                // Client-sent shortcuts go to the controller along with this adapter and the
                // position. If controller is null, nothing is sent but the click is still tracked.
                if (bean.needClientSend) {
                    if (controller != null) {
                        //ShortCut需要客户端发消息
                        controller.doShorCutAction(bean, ShortCutAdapter.this, position);
                    }
                } else {
                    //通过网络发送
                    CouponHelper.requestSendShortCut(bean, new EIMHttpService.ResponseCallback.DefaultResponseCallback<String>() {
                        @Override
                        public void onSuccess(int statusCode, String json, Map<String, List<String>> headers) {
                            super.onSuccess(statusCode, json, headers);
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                        }
                    });
                }
                // The click is tracked after either send path, once both click guards have passed.
                UTTrackTrace(true, sHolder.itemView, position, bean.desc);
            }
        });
    }


    /**
     * Fills the tracking map with the position, title, chat type and shop id, then reports a click
     * or an exposure under the same spm-style id.
     */
    private void UTTrackTrace(boolean isClick, View view, int position, String title) {
        Map curCidDataMap = EIMUTManager.getCurCidDataMap();
        curCidDataMap.put("limoo_biztype_ext", position + "");
        curCidDataMap.put("realtitle", title);
        curCidDataMap.put("chat_type", chatType);
        curCidDataMap.put("shopid", shopid);
        // The three fixed segments are joined by dots and "_position" is appended. For example,
        // position 3 ends in "_3".
        String spidex = String.format("%s.%s.%s_%d", "bx24059", "cx81739", "dx76411", position);
        if (isClick) {
            EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_ShortCut", spidex, curCidDataMap);

        } else {
            EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_ShortCut", spidex, curCidDataMap);
        }
    }

    /**
     * A callback taking a shortcut title and its position.
     */
    public interface onUTClick {
        void onClick(String title, int postion);
    }

    public static class ShortCutViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;
        public ImageView iconView;
        public View bgView;
        public View redPointView;

        /**
         * Inflates the im_item_shortcut layout without attaching it to the parent, because
         * RecyclerView attaches rows itself.
         */
        public static ShortCutViewHolder create(@NonNull ViewGroup parent) {
            return new ShortCutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_shortcut, parent, false));
        }

        /**
         * Looks up the four child views once per holder, so binding only updates them.
         */
        public ShortCutViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.icon);
            bgView = itemView.findViewById(R.id.short_cut_bg);
            redPointView = itemView.findViewById(R.id.v_red_point);
        }
    }

}
