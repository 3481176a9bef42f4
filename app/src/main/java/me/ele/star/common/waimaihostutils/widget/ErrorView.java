/*
 * A full-area placeholder that shows an icon, a message and an optional button for empty or failed
 * states, plus an optional order-list area and an extension slot. init inflates the layout into
 * this view, caches its children, hides the whole view and makes it swallow touches. Callers then
 * fill it either from an ErrorStaus preset through show or showWithoutAnim, or from explicit
 * values through setStatusInfo. Each of these three hides the order-list area and makes the view
 * visible. ErrorStaus pairs a drawable name, resolved at runtime, with string resource ids where 0
 * means no text or no button.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.homepage.R;

/**
 * 用来显示空数据、网络错误视图的combo
 */
public class ErrorView extends LinearLayout {
    public static final int EMPTY_PAGE_ANIMATION_DURATION = 200;
    public static final int EMPTY_PAGE_ANIMATION_START_DELAY = 500;

    /**
     * Used to resolve drawable names against this package's resources in getDrawableId and
     * showWithoutAnim.
     */
    public Context mContext;
    /**
     * Id resolved by the last show call. It is 0 when the name was not found; the default image is
     * then shown, but the field keeps 0. showWithoutAnim does not update it.
     */
    public int drawableId;

    public ImageView mShowTipIcon;
    public TextView mShowTipButton;
    public TextView mShowTipText;
    public RelativeLayout mRootLayout;
    public RelativeLayout extentionContainer;
    /**
     * Extra area for the twelve-month order case; within this class only
     * setTwelveMonthOrderListListener changes its visibility.
     */
    public RelativeLayout mOrderListNoDataView;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14171, 70603);
        init(context);
    }

    public ErrorView(Context context) {
        super(context);
        InstantFixClassMap.get(14171, 70604);
        init(context);
    }

    private void init(Context context) {
        // When InstantFixClassMap returns a replacement for this method id, the call is dispatched
        // to it and the local body does not run; every method in this file follows the same
        // pattern.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70605);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70605, this, context);
            return;
        }
        mContext = context;
        // Attaching to this makes the inflated children this layout's own children, so
        // findViewById on this and on view search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.starcommon_wmui_error_layout, this);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.wmui_error_root_layout);
        mShowTipIcon = (ImageView) findViewById(R.id.wmui_error_icon);
        mShowTipText = (TextView) findViewById(R.id.wmui_error_text);
        mShowTipButton = (TextView) findViewById(R.id.wmui_error_button);
        mShowTipButton.setOnTouchListener(new AlphaOnTouchListener());
        extentionContainer = (RelativeLayout) findViewById(R.id.wmui_error_extend);
        mOrderListNoDataView = (RelativeLayout) findViewById(R.id.wmui_error_order_list_layout);
        // Starts hidden; it appears only when show, showWithoutAnim or setStatusInfo, or an
        // outside caller, sets it VISIBLE.
        this.setVisibility(GONE);
        this.setOnTouchListener(new View.OnTouchListener() {
            {
                InstantFixClassMap.get(14169, 70594);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14169, 70595);
                // Returning true consumes every touch this view receives, so while it is visible,
                // taps on its blank area do not fall through to views underneath.
                return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(70595, this, v, event)).booleanValue() : true;
            }
        });
    }

    public RelativeLayout getRootLayout() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70606);
        return incrementalChange != null ? (RelativeLayout) incrementalChange._access$dispatch(70606, this) : mRootLayout;
    }

    /**
     * icon must be a valid drawable resource id. text is both the button label and the switch for
     * showing the button, so null or empty hides it. For example, setStatusInfo(id, msg, "") shows
     * the icon and message with no button.
     */
    public void setStatusInfo(int icon, CharSequence content, CharSequence text) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70607);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70607, this, new Integer(icon), content, text);
            return;
        }
        mShowTipIcon.setImageResource(icon);
        mShowTipText.setText(content);
        mShowTipText.setVisibility(VISIBLE);
        mShowTipButton.setText(text);
        mShowTipButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        setTwelveMonthOrderListListener(false, null);
        setVisibility(VISIBLE);
    }

    /**
     * Null or empty text is ignored, which keeps the current message rather than clearing it; show
     * clears the message instead when the preset's text id is 0.
     */
    public void setDescText(String text) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70608);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70608, this, text);
        } else if (!TextUtils.isEmpty(text)) {
            mShowTipText.setText(text);
        }
    }

    /**
     * For example, LOCATION_ERROR has text and button ids of 0, so the message is cleared and the
     * button hidden. SHOWTIP_NET_ERROR sets both the message and the button label from its string
     * ids.
     */
    public void show(ErrorStaus e) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70609);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70609, this, e);
            return;
        }
        drawableId = getDrawableId(e.getImageName());
        // getIdentifier returns 0 for an unknown name, so 0 selects the default error image.
        mShowTipIcon.setImageResource(drawableId == 0 ? R.drawable.starcommon_wmui_error_default_bg : drawableId);

        int sdRes = e.getTextResId();
        int btnRes = e.getBtnTextResId();
        if (sdRes == 0) {
            mShowTipText.setText(null);
        } else {
            mShowTipText.setText(sdRes);
        }

        if (btnRes == 0) {
            mShowTipButton.setVisibility(GONE);
        } else {
            mShowTipButton.setVisibility(VISIBLE);
            mShowTipButton.setText(btnRes);
        }
        // Resets the order-list area so an earlier twelve-month prompt does not stay visible under
        // the new state.
        setTwelveMonthOrderListListener(false, null);
        setVisibility(VISIBLE);
    }

    /**
     * Same text and button handling as show, but the image is looked up and loaded directly. There
     * is no fallback for a name that resolves to 0, and drawableId is left unchanged.
     */
    public void showWithoutAnim(ErrorStaus e) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70610);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70610, this, e);
            return;
        }
        int resId = mContext.getResources().getIdentifier(e.getImageName(), "drawable", mContext.getPackageName());
        mShowTipIcon.setImageDrawable(mContext.getResources().getDrawable(resId));

        int sdRes = e.getTextResId();
        int btnRes = e.getBtnTextResId();
        if (sdRes == 0) {
            mShowTipText.setText(null);
        } else {
            mShowTipText.setText(sdRes);
        }

        if (btnRes == 0) {
            mShowTipButton.setVisibility(GONE);
        } else {
            mShowTipButton.setVisibility(VISIBLE);
            mShowTipButton.setText(btnRes);
        }
        setTwelveMonthOrderListListener(false, null);
        setVisibility(VISIBLE);
    }

    /**
     * Passing null clears an earlier listener.
     */
    public void setBtnClickListener(View.OnClickListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70611);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70611, this, listener);
            return;
        }
        if (mShowTipButton != null) {
            mShowTipButton.setOnClickListener(listener);
        }
    }

    //用于12个月前的订单没有数据的提示
    public void setTwelveMonthOrderListListener(boolean isShowTipButton, View.OnClickListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70612);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70612, this, new Boolean(isShowTipButton), listener);
            return;
        }
        if (mOrderListNoDataView != null) {
            if (isShowTipButton) {
                mOrderListNoDataView.setVisibility(VISIBLE);
                mOrderListNoDataView.setOnClickListener(listener);
            } else {
                mOrderListNoDataView.setVisibility(GONE);
                mOrderListNoDataView.setOnClickListener(null);
            }
        }
    }

    /**
     * Looks the name up among drawable resources of the app's package; returns 0 when no such
     * resource exists.
     */
    private int getDrawableId(String name) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70613);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(70613, this, name)).intValue() : mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    /**
     * @description 是否显示底部按钮
     */
    public void setBtnVisibility(boolean showBtn) {
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used by show and
        // setStatusInfo, so views laid out against it do not shift.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70614);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70614, this, new Boolean(showBtn));
        } else {
            mShowTipButton.setVisibility(showBtn ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * @description 添加扩展区
     */
    public void addExtendedView(View view) {
        // Holds at most one extension view because earlier children are removed first. The view
        // must not already have a parent, or addView throws.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70615);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70615, this, view);
        } else {
            extentionContainer.removeAllViews();
            extentionContainer.addView(view);
        }
    }

    /**
     * @description 移除扩展区
     */
    public void removeExtentView() {
        // Empties the extension slot; the container itself stays in the layout.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14171, 70616);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70616, this);
        } else {
            extentionContainer.removeAllViews();
        }
    }


    /**
     * 展位图片、文字和按钮的组合
     */
    public enum ErrorStaus {

        //网络错误
        SHOWTIP_NET_ERROR("wmui_faild_load_0", R.string.starcommon_wmui_empty_anim_no_network, R.string.starcommon_wmui_empty_anim_btn_no_network),

        //没有商家
        SHOWTIP_NO_SHOP("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_shop, R.string.starcommon_wmui_empty_anim_btn_no_network),

        //当前城市没有服务
        SHOWTIP_NO_SHOP_SERVER_ERROR("wmui_server_hung_up_0", R.string.starcommon_wmui_empty_anim_no_server, R.string.starcommon_wmui_empty_anim_btn_no_network),

        //没有商家 带开店按钮
        SHOWTIP_NO_SHOP_OPEN_SHOP("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_shop, R.string.starcommon_wmui_empty_anim_btn_open_shop),

        //不能获取位置
        LOCATION_ERROR("wmui_not_get_location_0", 0, 0),

        //请求失败（或出错）
        FAILURE_REQUEST("wmui_faild_load_0", R.string.starcommon_wmui_empty_anim_request_fail, R.string.starcommon_wmui_empty_anim_btn_no_network),

        //没有登录 订单详情
        NOT_LOGIN_IN_ORDERLIST("wmui_not_log_0", R.string.starcommon_wmui_empty_anim_not_login_in_order_detail, R.string.starcommon_wmui_empty_anim_btn_login_regist),

        //没有登录 吃什么
        NOT_LOGIN_IN_EATWHAT("wmui_not_log_0", R.string.starcommon_wmui_empty_anim_not_login_in_eat_what, R.string.starcommon_wmui_empty_anim_btn_login_regist),

        //没有收货地址
        NO_ADDRESS("wmui_no_receipt_address_0", R.string.starcommon_wmui_empty_anim_no_address, R.string.starcommon_wmui_empty_anim_btn_add_new_address),

        //没有历史订单
        NO_ORDER_LIST("wmui_no_transaction_records_0", R.string.starcommon_wmui_empty_anim_no_order_list, R.string.starcommon_wmui_empty_anim_btn_order_list),

        //12个月内没有订单
        NO_ORDER_LIST_TWELVEMONTH("wmui_no_transaction_records_0", R.string.starcommon_wmui_empty_anim_no_order_list_twelvemonth, R.string.starcommon_wmui_empty_anim_btn_order_list),

        //没有退款记录
        NO_REFUND_LIST("wmui_no_transaction_records_0", R.string.starcommon_wmui_empty_anim_no_refund_list, 0),

        //没有余额明细
        NO_BALANCE_RECORD_LIST("wmui_no_transaction_records_0", R.string.starcommon_wmui_empty_anim_balance_trade_record, 0),

        //没有优惠券
        NO_COUPON_LIST("wmui_no_vouchers_0", R.string.starcommon_wmui_empty_anim_no_vouchers, R.string.starcommon_wmui_empty_anim_btn_coupon_list),

        //没有优惠券 无按钮
        NO_COUPON_LIST_WITHOUT_BTN("wmui_no_vouchers_0", R.string.starcommon_wmui_empty_anim_no_vouchers, 0),

        //没有收藏
        NO_FAV_LIST("wmui_no_collection_0", R.string.starcommon_wmui_empty_anim_no_fav, 0),

        //没有饭卡
        NO_MEAL_CARD("wmui_no_card_0", R.string.starcommon_wmui_empty_anim_meal_card, 0),

        //没有评论
        NO_COMMENT_LIST("wmui_no_comment_0", R.string.starcommon_wmui_empty_anim_no_comment, 0),

        //没有消息
        NO_MESSAGE_LIST("wmui_no_message_0", R.string.starcommon_wmui_empty_anim_no_message, 0),

        //没有消息分类
        NO_MESSAGE_CLASSIFY("wmui_no_message_0", R.string.starcommon_wmui_empty_anim_no_message_classify, 0),

        //没有常吃商家
        NO_OFTEN_EAT("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_often_eat, 0),

        //筛选后没有商家
        NO_SHOP_BY_FILTER("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_shop_by_filter, R.string.starcommon_wmui_empty_anim_btn_no_shop_by_filter),

        //筛选后没有商家 无按钮
        NO_SHOP_BY_FILTER_WITHOUT_BTN("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_shop_by_filter, 0),

        //没有搜索结果
        NO_SEARCH_RESULT("wmui_no_search", R.string.starcommon_wmui_empty_anim_no_search_result, 0),

        //类似店铺
        NO_SIMILAR_SHOP("filter_noshop_star", R.string.starcommon_wmui_empty_anim_no_similar_shop, 0),
        // 购物车
        NO_SHOPCAR_RESULT_LIST("wmui_no_transaction_records_1", R.string.starcommon_wmui_empty_anim_no_shopcar_result, 0),

        //没有代扣记录
        NO_PAY_WITHHOLD_RECORD("wmui_pay_with_hold_err_pic", R.string.starcommon_wmui_empty_anim_no_paywithhold_record, 0),

        //没有订单投诉记录
        NO_COMPLAIN_ORDER_LIST("wmui_no_transaction_records_0", R.string.starcommon_wmui_empty_anim_no_complain_order_list, 0),;


        /**
         * Drawable resource name, not an id. It is resolved at runtime against the package, so a
         * drawable is found only by its current name, and an unknown name resolves to 0.
         */
        public String imageName;
        /**
         * String resource id for the message; 0 makes show and showWithoutAnim clear the message.
         */
        public int textResId;
        /**
         * String resource id for the button label; 0 makes show and showWithoutAnim hide the
         * button, as for most list-style presets.
         */
        public int btnTextResId;

        ErrorStaus(String imageName, int textResId, int btnTextResId) {
            InstantFixClassMap.get(14170, 70598);
            this.imageName = imageName;
            this.textResId = textResId;
            this.btnTextResId = btnTextResId;
        }

        public String getImageName() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14170, 70599);
            return incrementalChange != null ? (String) incrementalChange._access$dispatch(70599, this) : imageName;
        }

        public int getTextResId() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14170, 70600);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(70600, this)).intValue() : textResId;
        }

        public int getBtnTextResId() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14170, 70601);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(70601, this)).intValue() : btnTextResId;
        }
    }
}
