/*
 * Shows a store's goods as a list of groups next to a paged view that has one page per group, and
 * keeps the list selection and the current page on the same index. bindData must run after the
 * view is created. It gives the groups to the adapter, picks a first selection from the
 * GroupSelection target, then builds the pages. Page swipes, position callbacks and item updates
 * all move the adapter's selected position, the pull-to-next view's position and the list scroll
 * together. Cart and red-paper events refresh the pages or show and hide two entrances, and each
 * entrance sends a numeric tracking log plus an SPM click or exposure record.
 */
package me.ele.retail.ui.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.router.UrlRouter;
import me.ele.retail.R;
import me.ele.retail.biz.domain.UserManager;
import me.ele.retail.biz.pojo.event.RedPaperEvent;
import me.ele.retail.biz.pojo.event.VipRedPaperEvent;
import me.ele.retail.biz.pojo.model.RedPaper;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.global.AppContext;
import me.ele.retail.ui.LoginNavigator;
import me.ele.retail.ui.goods.OnGoodsPositionListener;
import me.ele.retail.ui.goods.group.GoodsGroup;
import me.ele.retail.ui.goods.group.GoodsGroupAdapter;
import me.ele.retail.ui.goods.group.GoodsGroupState;
import me.ele.retail.ui.goods.widget.GoodsRecyclerView;
import me.ele.retail.util.ListUtils;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.widget.PullToNextView;
import me.ele.service.account.model.UserAccount;
import me.ele.service.cart.event.CartChangeEvent;

public class StoreFragment extends BaseFragment implements OnGoodsPositionListener {
    public static final int STATE_DEFAULT = 1;
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final int RED_PAPER_TYPE_NEW_CUSTOM = 2;
    /**
     * Passed as the "url" parameter of the web route when a logged-in user taps the new-customer
     * entrance.
     */
    public final String welfareUrl = "https://h5.retail.example/newretail/p/welfare/";
    /**
     * Fixed at 1 and sent in every tracking payload, and also returned as the spmd of each SPM
     * provider below.
     */
    public final int page_from = 1;

    public GoodsRecyclerView goodsList;
    public GoodsGroupAdapter goodsGroupAdapter;
    public GoodsGroupState groupState;
    public PullToNextView pullToNextView;
    /**
     * Null until the first bindData, then replaced on every call; index i holds the page for
     * goodsGroups.get(i), so page indexes match adapter positions.
     */
    public ArrayList<StorePage> pageList;
    public RelativeLayout redPaperContainer;
    public RelativeLayout vipRedPaperContainer;
    /**
     * Read from the app-wide context when the view is created; its restaurantId feeds every
     * tracking call and the coupon route, so the handlers expect it to be set by then.
     */
    public GroupSelection restaurantInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here so that onFragmentViewCreated can look up its views.
        setContentView(R.layout.re_store_goods_pullable);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        goodsList = (GoodsRecyclerView) view.findViewById(R.id.groupList);
        pullToNextView = (PullToNextView) view.findViewById(R.id.pull_to_next_view);
        redPaperContainer = (RelativeLayout) view.findViewById(R.id.red_paper_container);
        vipRedPaperContainer = (RelativeLayout) view.findViewById(R.id.vip_red_paper_container);
        // One state object is shared by the adapter and by every StorePage, so the page-changing
        // flag set by the pager is visible to all of them.
        groupState = new GoodsGroupState();

        restaurantInfo = AppContext.getInstance().getGroupSelection();

        goodsGroupAdapter = new GoodsGroupAdapter(this, groupState);
        goodsList.setAdapter(goodsGroupAdapter);
        goodsList.setItemAnimator(new DefaultItemAnimator());
        // Auto load-more is turned off, and updateGroupSelection also ends any load-more with
        // notifyMoreFinish(false) on each bind.
        goodsList.setAutoLoadMoreEnable(false);
        redPaperContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric log and the SPM click are both sent before the login check, so
                // logged-out taps are tracked too.
                requestEntranceLog(104973);
                SpmTracker.trackClick(StoreFragment.this.redPaperContainer, "new_custom_entrance_click", ParamUtils.toMap(ParamUtils.entry("restaurant_id", restaurantInfo.restaurantId), ParamUtils.entry("page_from", String.valueOf(page_from))), new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "new_custom_entrance";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(page_from);
                    }
                });
                // Logged-out users go to login with REQUEST_CODE_LOGIN; this handler does not open
                // the welfare page for them.
                if (UserManager.getInstance().isLoggedIn()) {
                    openWelfarePage();
                } else {
                    LoginNavigator.startLogin(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        vipRedPaperContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVipEntryLog(105986);
                // The coupon page opens whatever the login state; the svip flag is sent as "1" or
                // "0".
                openShopCoupons(restaurantInfo.restaurantId);
                SpmTracker.trackClick(StoreFragment.this.vipRedPaperContainer, "vip_welfare_entrance_click", ParamUtils.toMap(ParamUtils.entry("restaurant_id", restaurantInfo.restaurantId), ParamUtils.entry("page_from", String.valueOf(page_from)), ParamUtils.entry("svip", UserAccount.getGuestInstance().isSuperVip() ? "1" : "0")), new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "vip_welfare_entrance";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(page_from);
                    }
                });
            }
        });
    }

    public void openShopCoupons(String restaurantId) {
        UrlRouter.from(getContext(), "eleme://shop_coupons").putParam("restaurant_id", restaurantId).open();
    }

    public void openWelfarePage() {
        UrlRouter.from(getContext(), "eleme://web").putParam("url", welfareUrl).open();
    }

    /**
     * Moves the pager, the adapter selection and the list to the same index; unlike
     * onPageSelected, there is no range check here.
     */
    @Override
    public void onPositionChanged(int position) {
        pullToNextView.setPosition(position);
        goodsGroupAdapter.setSelectedPosition(position);
        scrollToGroup(position);
    }

    /**
     * The first argument is used as a page and adapter index. The pager moves only when it differs
     * from the current position, the page's food is refreshed only when the index is inside
     * pageList, and that adapter item is always notified.
     */
    @Override
    public void updateItemQuantity(int quantity, long foodId) {
        if (quantity != pullToNextView.getCurrentPosition()) {
            pullToNextView.setPosition(quantity);
        }
        if (ListUtils.inRange(quantity, pageList)) {
            pageList.get(quantity).updateFood(foodId);
        }

        goodsGroupAdapter.notifyItemChanged(quantity);
    }

    /**
     * Selection runs first so that the adapter's selected position is already set when setupPages
     * reads it for the pager.
     */
    public void bindData(@NonNull Restaurant restaurant, @NonNull GroupSelection groupSelection, @NonNull List<GoodsGroup> goodsGroups) {
        updateGroupSelection(groupSelection, goodsGroups);
        setupPages(restaurant, goodsGroups);
    }

    private void setupPages(Restaurant restaurant, List<GoodsGroup> goodsGroups) {
        // pageList is reset before the activity check, so when the activity is null or finishing
        // it stays empty, isPositionValid rejects every position, and the pager keeps its old
        // pages.
        pageList = new ArrayList<>();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        for (int i = 0; i < goodsGroups.size(); i++) {
            GoodsGroup currentGroup = goodsGroups.get(i);
            pageList.add(new StorePage(getActivity(), currentGroup, i, restaurant, groupState));
        }

        pullToNextView.setPageList(pageList);
        // The pager starts on the index chosen by updateGroupSelection, for example 0 when nothing
        // matched the target.
        pullToNextView.setPosition(goodsGroupAdapter.getSelectedPosition());
        pullToNextView.setOnPageListener(new PullToNextView.PageListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions outside pageList are ignored, so a stray pager index never reaches the
                // adapter.
                if (isPositionValid(position)) {
                    goodsGroupAdapter.setSelectedPosition(position);
                    scrollToGroup(position);
                }
            }

            @Override
            public void onPageChangeStart() {
                // The flag stays true from page-change start until page-change end.
                if (groupState != null) {
                    groupState.setPageChanging(true);
                }
            }

            @Override
            public void onPageChangeEnd() {
                if (groupState != null) {
                    groupState.setPageChanging(false);
                }
            }
        });
    }

    private void updateGroupSelection(GroupSelection groupSelection, List<GoodsGroup> goodsGroups) {
        // Groups are set first so that selectItem and setSelectedPosition act on the new list.
        goodsGroupAdapter.setGroups(goodsGroups);

        boolean goodsMatched = false;
        // A target food wins over a target category. It is searched for only in the first group,
        // only when that group's type is 3, and this branch does not scroll.
        if (groupSelection.hasTargetFood()) {
            if (goodsGroups.size() > 0 && goodsGroups.get(0).getType() == 3) {
                goodsMatched = goodsGroups.get(0).contains(groupSelection.targetFoodId);
                if (goodsMatched) {
                    goodsGroupAdapter.selectItem(goodsGroups.get(0).getCategory().getId(), groupSelection.targetFoodId);
                }
            }
        } else if (groupSelection.hasTargetCategory()) {
            // The first group that contains the id wins. If the group's own category id equals the
            // target, the category is selected with item 0; if not, the target is selected as an
            // item under that group's category. For example, target 12 found in the group at index
            // 2 whose category is 12 gives selectItem(12, 0) and then scrollToGroup(2).
            for (int index = 0; index < goodsGroups.size(); index++) {
                if (goodsGroups.get(index).contains(groupSelection.targetCategoryId)) {
                    goodsMatched = true;
                    if (groupSelection.targetCategoryId == goodsGroups.get(index).getCategory().getId()) {
                        goodsGroupAdapter.selectItem(groupSelection.targetCategoryId, 0);
                    } else {
                        goodsGroupAdapter.selectItem(goodsGroups.get(index).getCategory().getId(), groupSelection.targetCategoryId);
                    }
                    scrollToGroup(index);
                    break;
                }
            }
        }

        // Nothing matched the target: select the first group
        if (!goodsMatched && goodsGroups.size() > 0) {
            int autoSelectPosition = 0;
            goodsGroupAdapter.setSelectedPosition(autoSelectPosition);
        }

        goodsList.notifyMoreFinish(false);
    }

    private boolean isPositionValid(int position) {
        return ListUtils.inRange(position, pageList);
    }

    public void scrollToGroup(int position) {
        goodsList.scrollToPosition(position);
    }

    /**
     * Any cart change refreshes the pages so that the quantities they show stay current.
     */
    public void onEvent(@NonNull CartChangeEvent event) {
        pullToNextView.notifyChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pullToNextView is set only in onFragmentViewCreated, so the null check skips the refresh
        // if that has not run.
        if (pullToNextView != null) {
            pullToNextView.notifyChange();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pager when the view is torn down.
        pullToNextView.destroy();
    }

    public void onEvent(@NonNull RedPaperEvent redPaperEvent) {
        // Only type 2 shows the entrance; any other type hides it.
        if (redPaperEvent.getType() == RED_PAPER_TYPE_NEW_CUSTOM) {
            redPaperContainer.setVisibility(View.VISIBLE);
            TextView subTitle = (TextView) redPaperContainer.findViewById(R.id.sub_title);
            TextView title = (TextView) redPaperContainer.findViewById(R.id.title);
            SpannableString span = new SpannableString(ResourceUtils.getString(R.string.re_red_paper_title));
            // Colours characters 4 to 6 of the title string; setSpan throws
            // IndexOutOfBoundsException if that string is shorter than 7 characters.
            span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.re_red_paper_money_tv)), 4, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(span);
            // An amount of 0 hides the subtitle; any other amount is formatted into it.
            if (redPaperEvent.getAmount() == 0) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setText(getString(R.string.re_red_paper_sub_title, redPaperEvent.getAmount()));
            }

            // The numeric log and the SPM exposure are sent each time a new-customer event shows
            // the entrance.
            requestEntranceLog(104972);
            SpmTracker.trackExposure(this.redPaperContainer, "new_custom_entrance_show", ParamUtils.toMap(ParamUtils.entry("restaurant_id", restaurantInfo.restaurantId), ParamUtils.entry("page_from", String.valueOf(page_from))), new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "index";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(page_from);
                }
            });
        } else {
            redPaperContainer.setVisibility(View.GONE);
        }
    }

    public void onEvent(@NonNull VipRedPaperEvent redPaperEvent) {
        // Only the VIP type shows this entrance; any other type hides it.
        if (redPaperEvent.getType() == RedPaper.RedPaperType.VIP) {
            vipRedPaperContainer.setVisibility(View.VISIBLE);
            TextView title = (TextView) vipRedPaperContainer.findViewById(R.id.vip_title);
            SpannableString span = new SpannableString(getString(R.string.re_vip_red_paper_title, redPaperEvent.getAmountText()));
            // Bolds the first amountText.length() characters, which covers the amount only when
            // the formatted title starts with it; for example, amountText "5" bolds character 0.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, redPaperEvent.getAmountText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(span);
            requestVipEntryLog(105988);
            // The exposure payload sends user_id as a string and svip as "1" or "0", and leaves
            // out page_from.
            SpmTracker.trackExposure(this.vipRedPaperContainer, "vip_welfare_entrance_show", ParamUtils.toMap(ParamUtils.entry("restaurant_id", restaurantInfo.restaurantId), ParamUtils.entry("user_id", String.valueOf(UserAccount.getGuestInstance().getUserId())), ParamUtils.entry("svip", UserAccount.getGuestInstance().isSuperVip() ? "1" : "0")), new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "index";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(page_from);
                }
            });
        } else {
            vipRedPaperContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A new map is built on each call. The user id is cast to int and svip is sent as the integer
     * 1 or 0, not the strings used in the SPM maps.
     */
    public void requestVipEntryLog(int logId) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurantInfo.restaurantId);
        params.put("user_id", (int) UserAccount.getGuestInstance().getUserId());
        params.put("svip", UserAccount.getGuestInstance().isSuperVip() ? 1 : 0);
        TrackUtils2.trackEvent(this, logId, params);
    }

    /**
     * page_from goes in as a boxed Integer, while the SPM maps send it as a string.
     */
    public void requestEntranceLog(int logId) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurantInfo.restaurantId);
        params.put("page_from", page_from);
        TrackUtils2.trackEvent(this, logId, params);
    }
}
