/*
 * Coordinates the checkout screen's chrome around its scrolling item list: the header title, a
 * floating address/pickup tip and a bottom tip bar above the footer. It keeps these in step as the
 * list scrolls, and takes bottom-tip updates from page data and from local broadcasts. The
 * constructor only stores the views, and init must run next: it attaches the scroll listener,
 * builds and places both tip views, and registers the broadcast receiver. Each scroll event
 * recomputes the first visible item position and uses it to drive all three parts. onDestroy
 * unregisters the receiver.
 */
package me.ele.newbooking.checkout.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.BottomTip;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;
import me.ele.echeckout.placeorder.api.PlaceOrderViews;
import me.ele.echeckout.placeorder.biz.ui.widget.AlscPlaceOrderHeader;
import me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity;
import me.ele.wm.utils.WmLogger;

/**
 * Description: 管理顶部，滚动，底部规划相关
 */
public class WMCheckoutOverViewContainer extends RecyclerView.OnScrollListener {

    /**
     * When AndroidInstantRuntime.support reports a method's id for this IpChange, that method
     * forwards its arguments to ipc$dispatch and returns its result instead of running its own
     * body; every method here starts with this guard.
     */
    private static transient IpChange $ipChange;
    private String TAG = "WMCheckoutOverViewContainer";
    private Context mContext;
    private PlaceOrderViews mViewHolder;
    private AlscPlaceOrderHeader mHeaderView;
    private RecyclerView mBodyContainer;
    private WMBottomTipView2 mBottomTipView;


    /**
     * 悬浮的地址tip
     */
    private WMFloatAddressTipView mFloatAddressTipView;
    /**
     * Set by updateFloatTip. While false, scrolling never changes the floating tip's visibility.
     */
    private boolean hasFloatData;
    /**
     * Chosen at construction. It decides the floating tip's background and padding, and whether
     * the tip goes into the placeholder view or into the root layout below it.
     */
    private boolean isFloatStyle;


    //接收显示/隐藏底部提示的广播
    private BroadcastReceiver mTipsReceiver;

    /**
     * Adapter position of the address module. It is the scroll target when the floating tip is
     * tapped, and the threshold used to show that tip.
     */
    private static final int ADDRESS_ITEM_POSITION = 0;

    public WMCheckoutOverViewContainer(@NonNull Context context, @NonNull PlaceOrderViews viewHolder, boolean isFloatStyle) {
        this.mContext = context;
        this.mViewHolder = viewHolder;
        this.mHeaderView = viewHolder.header;
        this.mBodyContainer = viewHolder.itemList;
        this.isFloatStyle = isFloatStyle;
    }


    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "29461")) {
            $ipChange.ipc$dispatch("29461", new Object[]{this});
            return;
        }
        WmLogger.info(TAG, "init");
        // Registering this object as the scroll listener is what drives onScrolled, and through it
        // the title, bottom-tip and floating-tip updates.
        if (mBodyContainer != null) {
            mBodyContainer.addOnScrollListener(this);
        }

        //初始化收货地址悬浮view
        if (mViewHolder.rootLayout != null && mViewHolder.footerView != null) {
            mFloatAddressTipView = new WMFloatAddressTipView(mContext);
            if (isFloatStyle) {
                mFloatAddressTipView.setBackgroundColor(Color.WHITE);
                mFloatAddressTipView.setPadding(ScreenUtil2.dpToPx(12.0F), 0, ScreenUtil2.dpToPx(12.0F), 0);
            } else {
                mFloatAddressTipView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }
            // The tip starts hidden. It becomes visible only once updateFloatTip supplies data and
            // the scroll position allows it.
            mFloatAddressTipView.setVisibility(View.GONE);
            mFloatAddressTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "29582")) {
                        $ipChange.ipc$dispatch("29582", new Object[]{this, view});
                        return;
                    }
                    mViewHolder.itemList.scrollToPosition(ADDRESS_ITEM_POSITION);
                }
            });

            // In the default style the tip is a full-width child of the root ConstraintLayout,
            // pinned just below the placeholder view. In float style it is placed inside the
            // placeholder itself, which must be a ViewGroup.
            if (!isFloatStyle) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = mViewHolder.placeholderView.getId();
                mViewHolder.rootLayout.addView(mFloatAddressTipView, layoutParams);
            } else {
                ((ViewGroup) mViewHolder.placeholderView).addView(mFloatAddressTipView);
            }


            //初始化底部提示view
            mBottomTipView = new WMBottomTipView2(mContext);
            mBottomTipView.setGravity(Gravity.CENTER);
            mBottomTipView.setVisibility(View.GONE);
            // The bar is 36dp tall and wraps its content width. It sits 8dp above the footer and
            // is centred between the footer's left and right edges with 12dp side margins.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil2.dpToPx(36.0F));
            lp.setMargins(ScreenUtil2.dpToPx(12.0F), 0, ScreenUtil2.dpToPx(12.0F), ScreenUtil2.dpToPx(8.0F));
            lp.bottomToTop = mViewHolder.footerView.getId();
            lp.leftToLeft = mViewHolder.footerView.getId();
            lp.rightToRight = mViewHolder.footerView.getId();
            //宽度不超出约束范围
            lp.constrainedWidth = true;
            mViewHolder.rootLayout.addView(mBottomTipView, lp);
            // Moves the footer to the end of the root's child list so that it draws over the newly
            // added bottom tip view.
            mViewHolder.footerView.bringToFront();
        }
        registerTipsReceiver();
    }

    private void registerTipsReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "29593")) {
            $ipChange.ipc$dispatch("29593", new Object[]{this});
            return;
        }
        // The null check makes repeated calls register only one receiver. onDestroy does not clear
        // the field, so after it has run this method will not register again.
        if (mTipsReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("showCheckoutFloatHint");//显示
            intentFilter.addAction("hideCheckoutFloatHint");//隐藏
            mTipsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AndroidInstantRuntime.support($ipChange, "29407")) {
                        $ipChange.ipc$dispatch("29407", new Object[]{this, context, intent});
                        return;
                    }
                    String action = intent.getAction();
                    // For a hide action the bar is hidden directly. Its hasHidden flag is left as
                    // it was.
                    if ("hideCheckoutFloatHint".equals(action)) {
                        if (null != mBottomTipView) mBottomTipView.hide();
                        LogUtil2.error("me.ele.hd", "----hide float---->");
                    } else if ("showCheckoutFloatHint".equals(action)) {
                        LogUtil2.error("me.ele.hd", "----show float---->");
                        if (null != mBottomTipView) {
                            // The extras must hold a TemplateObject under "params". Its "data"
                            // entry is serialised to a JSON string and parsed back into a
                            // BottomTip, which converts whatever map-like shape it has into the
                            // model.
                            TemplateObject extraInfo = (TemplateObject) intent.getExtras().get("params");
                            String cellId = (String) extraInfo.get("cellId");
                            BottomTip data = JSONObject.parseObject(JSONObject.toJSONString(extraInfo.get("data")), BottomTip.class);
                            if (data != null) {
                                data.setAnchorCellId(cellId);
                                data.setAvailable(true);
                                // Records whether the anchor cell lies below the current viewport,
                                // and clears hasHidden so that scrolling can toggle the bar again.
                                mBottomTipView.setAnchorCellBelow(isAnchorViewBelow(cellId));
                                mBottomTipView.setHasHidden(false);
                                updateBottomTipView(data);
                            }
                            // The bar is shown even when the "data" entry parses to null. In that
                            // case it keeps whatever content it had before.
                            mBottomTipView.show();
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mTipsReceiver, intentFilter);
        }

    }

    /**
     * Compares the anchor cell's component position, as found by the host activity, with the first
     * visible adapter position. For example, first visible 2 and cell at 5 gives true, while cell
     * at 1 gives false.
     */
    private boolean isAnchorViewBelow(String cellId) {
        if (AndroidInstantRuntime.support($ipChange, "29579")) {
            return ((Boolean) $ipChange.ipc$dispatch("29579", new Object[]{this, cellId})).booleanValue();
        }
        // An empty cell id counts as below.
        if (TextUtils.isEmpty(cellId)) return true;
        // Stays -1 unless the list uses a LinearLayoutManager. With -1, any component position of
        // 0 or more counts as below.
        int findFirstVisiblePosition = -1;
        RecyclerView.LayoutManager layoutManager = mBodyContainer.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            findFirstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // mContext must be a WMCheckoutActivity, or this cast throws ClassCastException.
        int lastVisiblePosition = ((WMCheckoutActivity) mContext).findComponentPosition(cellId);

        return lastVisiblePosition > findFirstVisiblePosition;
    }

    public void updateData(CheckoutNativePage checkoutNativePage) {
        if (AndroidInstantRuntime.support($ipChange, "29614")) {
            $ipChange.ipc$dispatch("29614", new Object[]{this, checkoutNativePage});
            return;
        }
        if (checkoutNativePage == null) {
            return;
        }
        // Only the bottom tip is refreshed from page data. The floating tip is fed separately
        // through updateFloatTip.
        updateBottomTipView(checkoutNativePage.getBottomTip());
    }

    /**
     * 更新悬浮的地址/自提提示，为null时隐藏
     */
    public void updateFloatTip(JSONObject tipData) {
        if (AndroidInstantRuntime.support($ipChange, "29620")) {
            $ipChange.ipc$dispatch("29620", new Object[]{this, tipData});
            return;
        }
        // Non-null data marks float data as present and fills the tip. The visible state set next
        // is then reconciled with the scroll position, so at the top of the list it is hidden
        // again at once.
        if (tipData != null) {
            hasFloatData = true;
            String userName = tipData.getString("consigneeName");
            String phone = tipData.getString("consigneePhoneNumber");
            String subTitle = tipData.getString("subTitle");
            String pickupTip = tipData.getString("pickupTip");
            // The middle line joins the subtitle and the consignee name with a space. For example,
            // subTitle "Home" and name "Li" give "Home Li", while an empty name leaves just
            // "Home".
            mFloatAddressTipView.update(pickupTip, (TextUtils.isEmpty(userName) ? subTitle : subTitle + " " + userName), phone);
            mFloatAddressTipView.setVisibility(View.VISIBLE);
            updateFloatAddressTip();
        } else {
            hasFloatData = false;
            mFloatAddressTipView.setVisibility(View.GONE);
        }
    }

    private void updateBottomTipView(BottomTip bottomTip) {
        if (AndroidInstantRuntime.support($ipChange, "29605")) {
            $ipChange.ipc$dispatch("29605", new Object[]{this, bottomTip});
            return;
        }
        // A null tip leaves the bar's current content unchanged.
        if (bottomTip == null) return;
        mBottomTipView.update(bottomTip, new WMBottomTipView2.BottomTipViewListener() {
            @Override
            public void onClickBottomTipView(BottomTip bottomTip) {
                if (AndroidInstantRuntime.support($ipChange, "29585")) {
                    $ipChange.ipc$dispatch("29585", new Object[]{this, bottomTip});
                    return;
                }
                // With no anchor cell the tap scrolls the host activity to the bottom. Otherwise
                // it scrolls to the anchor component.
                if (TextUtils.isEmpty(bottomTip.getAnchorCellId())) {
                    ((WMCheckoutActivity) mContext).scrollBottom();
                } else {
                    ((WMCheckoutActivity) mContext).scrollToComponent(bottomTip.getAnchorCellId());
                }
                Map<String, String> map = new HashMap<>(4);
                map.put("restaurant_id", CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
                // biz_type is sent one-based: a business type of 0 is reported as "1".
                map.put("biz_type", String.valueOf(CheckoutDataManager.getInstance().getCheckoutCommentModel().getBusinessType() + 1));
                map.put("type", "1");
                // Sends a click event for the bar. "tyingguide" and "1" supply the spm c and d
                // segments.
                UTTrackerUtil.trackClick("button-tyingguide", map, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "29646")) {
                            return (String) $ipChange.ipc$dispatch("29646", new Object[]{this});
                        }
                        return "tyingguide";
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "29653")) {
                            return (String) $ipChange.ipc$dispatch("29653", new Object[]{this});
                        }
                        return "1";
                    }
                });
            }
        });
    }

    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "29586")) {
            $ipChange.ipc$dispatch("29586", new Object[]{this});
            return;
        }
        WmLogger.info(TAG, "onDestroy");
        // Only the receiver needs explicit teardown. The scroll listener stays attached to the
        // list.
        if (mTipsReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTipsReceiver);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (AndroidInstantRuntime.support($ipChange, "29590")) {
            $ipChange.ipc$dispatch("29590", new Object[]{this, recyclerView, dx, dy});
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        updateScrollState();
    }

    /**
     * Order matters little here, since all three steps read the same first visible position and
     * each touches only its own view.
     */
    private void updateScrollState() {
        if (AndroidInstantRuntime.support($ipChange, "29627")) {
            $ipChange.ipc$dispatch("29627", new Object[]{this});
            return;
        }
        updateTitle();
        updateBottomTips();
        updateFloatAddressTip();
    }


    /**
     * 滚动时根据第一个可见位置更新头部标题
     */
    private void updateTitle() {
        if (AndroidInstantRuntime.support($ipChange, "29633")) {
            $ipChange.ipc$dispatch("29633", new Object[]{this});
            return;
        }
        int findFirstVisiblePosition = findFirstVisiblePosition();
        // Any position past the first item switches the header to the self-take or takeaway
        // divider title. Positions 0 and -1 (an empty list) show the make-order title.
        if (findFirstVisiblePosition > 0) {
            if (CheckoutDataManager.getInstance().getCheckoutCommentModel().isSelfTake()) {
                mHeaderView.setTitleText(mContext.getString(R.string.bk2_title_divider_selftake));
            } else {
                mHeaderView.setTitleText(mContext.getString(R.string.bk2_title_divider_takeaway));
            }
        } else {
            mHeaderView.setTitleText(mContext.getString(R.string.bk2_title_make_order));
        }
    }

    private void updateBottomTips() {
        if (AndroidInstantRuntime.support($ipChange, "29609")) {
            $ipChange.ipc$dispatch("29609", new Object[]{this});
            return;
        }
        // Once hasHidden is set, scrolling no longer toggles the bar. A show broadcast clears the
        // flag again.
        if (!mBottomTipView.hasHidden()) {
            // The bar is visible only while the first item is still the first visible one.
            if (findFirstVisiblePosition() > 0) {
                mBottomTipView.hide();
            } else {
                mBottomTipView.show();
            }
        }
    }

    private void updateFloatAddressTip() {
        if (AndroidInstantRuntime.support($ipChange, "29617")) {
            $ipChange.ipc$dispatch("29617", new Object[]{this});
            return;
        }
        if (!hasFloatData) return;

        // Position 0 is the address module. A value of -1 (an empty list) also counts as below 1
        // and hides the tip.
        int firstVisiblePosition = findFirstVisiblePosition();
        //第0个item是地址模块
        if (firstVisiblePosition < 1) {
            LogUtil2.error("me.ele.hd", "-----firstVisiblePosition   gone------->");
            mFloatAddressTipView.setVisibility(View.GONE);
        } else if (firstVisiblePosition == 1) {
            // At position 1 the address module has just left the screen. The tip appears only
            // after item 1's top edge has moved more than 20dp above the list's top. At a 3x
            // density that is 60px, so a top of -80 shows the tip and -40 hides it.
            int dy = mBodyContainer.getLayoutManager().findViewByPosition(firstVisiblePosition).getTop();
            LogUtil2.error("me.ele.hd", "-----dy------->" + dy);
            if (dy < -ScreenUtil2.dpToPx(20.0F)) {
                mFloatAddressTipView.setVisibility(View.VISIBLE);
            } else {
                mFloatAddressTipView.setVisibility(View.GONE);
            }
        } else {
            // From position 2 on, the address module is well off screen, so the tip stays visible.
            mFloatAddressTipView.setVisibility(View.VISIBLE);
        }
    }

    private int findFirstVisiblePosition() {
        if (AndroidInstantRuntime.support($ipChange, "29446")) {
            return ((Integer) $ipChange.ipc$dispatch("29446", new Object[]{this})).intValue();
        }
        // Defaults to 0 when the list or a LinearLayoutManager is missing, so callers then treat
        // the list as scrolled to the top. With a LinearLayoutManager an empty list yields -1.
        int firstVisiblePosition = 0;
        if (null != mViewHolder.itemList) {
            RecyclerView.LayoutManager layoutManager = mViewHolder.itemList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return firstVisiblePosition;
    }
}
