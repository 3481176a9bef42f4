/*
 * Builds the elder-mode home page header from two child cards and keeps it in step with scrolling
 * and address changes. On each update, bindBarCards finds the title bar and search bar children by
 * biz code. It puts the title bar in this card's container and moves the search bar into a sticky
 * layout found elsewhere on the page. Scroll messages show or hide that sticky layout, and address
 * changes push location data into the children's Mist instances. onDestroy removes the listener
 * and subscriptions that onCreate registers.
 */
package me.ele.homepage.emagex.card.elder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressSuggestion;

/**
 * 长辈版标题
 */
public class ElderTitleCard extends BaseCard implements MessageListener, AddressService.AddressChangeListener {

    public static final String titleCardBizCode = "ele_old_title";
    public static final String titleBizCode = "ele_old_title";
    public static final int titleHeight = 189;
    public static final int titleBarHeight = 124;
    public static final int searchBarHeight = 86;
    public static final String titleBarBizCode = "ele_old_title_bar";
    public static final String searchBarBizCode = "ele_old_search_bar";

    private static final String cardName = "ElderTitleCard";

    /**
     * Looked up once in the constructor and may be null. Every use checks it: when it is null, no
     * address listener is registered and pushed params carry neither location nor poi_id.
     */
    private final AddressService addressService;
    /**
     * Assigned on the main thread by bindBarCards and null until the first update, so scroll
     * messages that arrive earlier change nothing.
     */
    private FrameLayout stickyLayout;

    public ElderTitleCard() {
        AppLogger.logDebugFormat("HomePage", cardName, "ElderTitleCard(), %s", hashCode());
        addressService = HomePageUtils.getCachedInstance(AddressService.class);
    }

    @Override
    protected void onCreate(PageContext2 context) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreate(), %s", hashCode());
        if (addressService != null) {
            addressService.addAddressChangeListener(this, this);
        }

        // All three scroll message types are handled the same way in onMessage, and onDestroy
        // removes exactly these subscriptions.
        context.getDataLoader().addSubscriber(this, "on-page-scroll-start", this);
        context.getDataLoader().addSubscriber(this, "on-page-scroll", this);
        context.getDataLoader().addSubscriber(this, "on-page-scroll-end", this);
    }

    @Override
    public void onAddressChange(AddressSuggestion addressSuggestion) {
        // Address changes reach every child card, not only the title bar that bindBarCards
        // updates. With no card model or no children, nothing is pushed.
        final CardModel titleCardModel = getCardModel();
        if (titleCardModel == null) {
            return;
        }
        List<CardModel> childCardList = titleCardModel.getChildCardList();
        if (CollectionUtils2.isCollectionEmpty(childCardList)) {
            return;
        }
        for (CardModel childCardModel : childCardList) {
            pushAddressToCard(childCardModel);
        }
    }

    // 空实现，设置后布局会消费点击
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        switch (message.getType()) {
            case "on-page-scroll-start":
            case "on-page-scroll":
            case "on-page-scroll-end":
                Object payload = message.getPayload();
                // Only a Map payload with an offsetY key is used. A non-Integer offsetY counts as
                // 0, which hides the sticky layout.
                if (payload instanceof Map && ((Map) payload).containsKey("offsetY")) {
                    Object offsetYObj = ((Map) payload).get("offsetY");
                    int offsetY = offsetYObj instanceof Integer ? (int) offsetYObj : 0;
                    AppLogger.logDebugFormat("HomePage", cardName, "offsetY: %s", offsetY);
                    // The threshold is 65: offsetY 65 hides the sticky search bar and 66 shows it.
                    if (offsetY <= 65 && stickyLayout != null) {
                        stickyLayout.setVisibility(View.GONE);
                    } else if (stickyLayout != null) {
                        stickyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createTitleLayout(parent);
    }

    protected FrameLayout createTitleLayout(ViewGroup parent) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreateView(), %s", hashCode());
        FrameLayout titleLayout = new FrameLayout(parent.getContext());
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        titleLayout.setOnClickListener(clickListener);
        return titleLayout;
    }

    @Override
    protected boolean updateView(View view, final CardModel cardModel) {
        return bindBarCards((FrameLayout) view, cardModel);
    }

    protected boolean bindBarCards(final FrameLayout container, final CardModel cardModel) {
        // The base update runs before the children are checked, so it happens even when this
        // method returns false.
        super.updateView(container, cardModel);

        List<CardModel> childCardList = cardModel.getChildCardList();
        if (CollectionUtils2.isCollectionEmpty(childCardList)) {
            return false;
        }
        CardModel tempTitleBarCard = null;
        CardModel tempSearchBarCard = null;
        for (CardModel tmpCardModel : childCardList) {
            if (Objects.equals(tmpCardModel.getBizCode(), titleBarBizCode)) {
                tempTitleBarCard = tmpCardModel;
            } else if (Objects.equals(tmpCardModel.getBizCode(), searchBarBizCode)) {
                tempSearchBarCard = tmpCardModel;
            }
        }
        // Both bars are required. If either is missing, an error is logged and false is returned
        // without touching any view.
        if (tempTitleBarCard == null || tempSearchBarCard == null) {
            AppLogger.logError("HomePage", cardName, "长辈版标题缺少必要模块");
            return false;
        }
        final CardModel titleBarCard = tempTitleBarCard;
        final CardModel searchBarCard = tempSearchBarCard;

        // The view work is done on the main thread. When it is posted, this method has already
        // returned true before the views are actually moved.
        HomePageThreads.MainThread2.runOrPost(new Runnable() {
            @Override
            public void run() {
                // The sticky layout sits outside this card's own view and is found by id. It gets
                // the same no-op listener, so clicks on it are consumed too.
                stickyLayout = (FrameLayout) findView(R.id.layout_elder_sticky);
                stickyLayout.setOnClickListener(clickListener);

                View titleBarView = detachCardView(titleBarCard);
                if (titleBarView != null) {
                    // The container is cleared only when a new title bar view exists, so a failed
                    // creation leaves the previous view on screen.
                    container.removeAllViews();
                    container.addView(titleBarView);
                }
                // 为了实现吸顶的效果，搜索栏放到外层的吸顶布局上。
                pushAddressToCard(titleBarCard);
                // Only the title bar receives the address here; the search bar gets address data
                // when onAddressChange runs.
                View searchBarView = detachCardView(searchBarCard);
                if (searchBarView != null) {
                    stickyLayout.removeAllViews();
                    stickyLayout.addView(searchBarView);
                }
            }
        });
        return true;
    }


    @Override
    protected void onDestroy(CardModel cardModel) {
        super.onDestroy(cardModel);
        if (addressService != null) {
            addressService.unregister(this);
        }

        PageContext2 pageContext = getLMagexContext();
        if (pageContext != null) {
            pageContext.getDataLoader().removeSubscriber(this, "on-page-scroll-start", this);
            pageContext.getDataLoader().removeSubscriber(this, "on-page-scroll", this);
            pageContext.getDataLoader().removeSubscriber(this, "on-page-scroll-end", this);
        }
    }

    /**
     * Builds a card's view with stickyLayout as the parent argument, then removes the view from
     * any parent it already has, because Android refuses to add a view that still has a parent.
     * Returns null when creation fails.
     */
    private View detachCardView(CardModel cardModel) {
        View cardView = HomePageMagexHelper.createCardView(cardModel, stickyLayout);
        if (cardView == null) {
            Log.w(cardName, "cardView is null");
            return null;
        }
        ViewParent parent = cardView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(cardView);
        }
        return cardView;
    }

    private void pushAddressToCard(CardModel tempCardModel) {
        // 判空
        if (tempCardModel == null) {
            return;
        }
        // The params are captured once here, so every retry pushes this snapshot. Location falls
        // back from the address name to the full address, and poi_id takes the city short name.
        final JSONObject params = new JSONObject();
        if (addressService != null) {
            AddressInfo info = addressService.getBusinessInfo();
            if (info != null) {
                String location = info.getAddressName();
                if (TextUtils.isEmpty(location)) {
                    location = info.getAddress();
                }
                params.put("location", location);
            }
            params.put("poi_id", addressService.getCityShortName());
        }

        final CardModel cardModel = tempCardModel;
        // Retries until the card's Mist instance exists. Each run counts one attempt and, if the
        // render result is still null, reposts itself 250 ms later. Runs 1 to 20 try and run 21
        // exits, so the push is abandoned after 20 null results, about 5 seconds. A non-null
        // result that is not an LMagexMistInstance ends the loop with no update.
        final Runnable r = new Runnable() {
            int retryCount = 0;

            @Override
            public void run() {
                final int retryCountLimit = 20;
                // 更新20次还不对，就放弃
                if (retryCount >= retryCountLimit) {
                    AppLogger.logInfoFormat("HomePage", cardName,
                            "%s次更新地址失败，退出", retryCount);
                    return;
                }
                retryCount = retryCount + 1;
                AppLogger.logInfoFormat("HomePage", cardName, "%s次尝试更新地址", retryCount);
                Object obj = cardModel.getRenderResult();
                if (obj == null) {
                    // 还没有创建模块，等待250ms
                    MainHandler2.UiHandler.postDelayed(this, 250);
                } else if (obj instanceof LMagexMistInstance) {
                    // 对已经创建实例，进行修改
                    ((LMagexMistInstance) obj).postUpdateState(params);
                    AppLogger.logInfoFormat("HomePage", cardName, "更新地址成功，退出", retryCount);
                }
            }
        };
        // The first attempt runs synchronously on the caller's thread; only retries go through the
        // UI handler.
        r.run();
    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
