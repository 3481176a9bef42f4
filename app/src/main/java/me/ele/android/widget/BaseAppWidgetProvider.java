/*
 * Serves as the shared base for home-screen widgets that show content fetched from a server. On
 * each update it reads the current address and login state, asks WidgetDataManager for data, and
 * fills one RemoteViews per widget id from the response. The response's template type picks one of
 * three fill paths: a three-item food list, a two-item message list, or an event card with one or
 * two entries. The layout type picks the big or small set of views, and subclasses supply the
 * layout, the widget class, the key and name, and hooks for their own bindings. Images load
 * asynchronously and are tracked in imageLoadedMap; the views are pushed to AppWidgetManager 50 ms
 * later on the main handler once every tracked image has arrived, or directly when a default text
 * state is shown.
 */
package me.ele.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse;
import me.ele.android.widget.model.WeatherResponse.ResponseResult;
import me.ele.android.widget.service.WidgetCallback;
import me.ele.android.widget.data.WidgetDataManager;
import me.ele.android.widget.util.BitmapUtil;
import me.ele.android.widget.util.WidgetEventTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * Instances keep request parameters and image progress in fields, so a refresh and its callbacks
 * share the same state. context is set by onUpdate, onEnabled and onReceive, and the callbacks
 * read it later to build PendingIntents and the ComponentName used for the push.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * When the runtime supports a method's key, this object receives the call in place of the
     * method's own body. Each method passes itself and its arguments in an Object array.
     */
    private static transient IpChange $ipChange;
    private static final Set<Integer> registeredWidgetIds = new CopyOnWriteArraySet();
    private static final String APP_WIDGET_TAG = "AppWidget";
    private static final String PROVIDER_TAG = "BaseAppWidgetProvider";
    /**
     * updateWidgetData and the message path compare getLayoutType against the literals 8 and 4,
     * which equal these two values.
     */
    public static final int LAYOUT_TYPE_BIG = 8;
    public static final int LAYOUT_TYPE_SMALL = 4;
    protected Context context;
    /**
     * Maps a view id to whether its image has arrived. An entry is put as false when a load starts
     * and set to true on success, so one view id counts once however often it is reloaded.
     */
    private final Map<Integer, Boolean> imageLoadedMap = new ConcurrentHashMap();
    /**
     * These are the request parameters that refreshWidget captures and requestWidgetData reads.
     * Atomic references let the callback thread and the broadcast thread see the latest value.
     * Latitude, longitude and userId start as "0" until the first refresh.
     */
    private final AtomicReference<String> userName = new AtomicReference("");
    private final AtomicReference<String> addressText = new AtomicReference("");
    private final AtomicReference<String> latitude = new AtomicReference("0");
    private final AtomicReference<String> longitude = new AtomicReference("0");
    private final AtomicReference<String> userId = new AtomicReference("0");

    public BaseAppWidgetProvider() {
    }

    /**
     * This layout resource is inflated into a fresh RemoteViews for each refreshed widget id.
     */
    protected abstract int getLayoutId();

    /**
     * Expected to return LAYOUT_TYPE_BIG or LAYOUT_TYPE_SMALL. Any value other than 8 takes the
     * small branches in updateWidgetData, but the message path also checks for 4 explicitly.
     */
    protected abstract int getLayoutType();

    protected abstract AppWidgetProvider getWidgetProvider();

    /**
     * Used in logs and to build the ComponentName that updateWidgetDelayed pushes to, so every
     * widget of this class receives the same views.
     */
    protected abstract Class getWidgetClass();

    /**
     * Passed to WidgetDataManager together with the widget name, so the request names the widget
     * it is for.
     */
    protected abstract String getWidgetKey();

    protected abstract String getWidgetName();

    /**
     * Called only for big layouts, after bindExtraData and before the search jump and search icon
     * are bound. It can override views set earlier, but not the search views bound after it.
     */
    protected abstract void bindLayoutData(RemoteViews remoteViews, WeatherResponse.ResponseResult.WeatherData weatherData, AppWidgetManager appWidgetManager);

    /**
     * Selects slot set 3/4 instead of 1/2 in the event template. It is called many times during
     * one fill, so it should give the same answer for the same data.
     */
    protected abstract boolean isAlternateLayout(WeatherResponse.ResponseResult.WeatherData weatherData);

    /**
     * Receives each new RemoteViews before any data is requested, so it can set initial content.
     * Nothing is pushed at this point.
     */
    protected abstract void updateLayout(AppWidgetManager appWidgetManager, RemoteViews remoteViews);

    /**
     * Stores the context before refreshing, because bindJumpIntent and the delayed push read
     * this.context later. appWidgetIds must not be null, since its length is read.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        IpChange change = $ipChange;
        // When the runtime reports a change for this key, the whole call is forwarded and none of
        // the body below runs; every method in the class starts this way.
        if (AndroidInstantRuntime.support(change, "93561")) {
            change.ipc$dispatch("93561", new Object[]{this, context, appWidgetManager, appWidgetIds});
        } else {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            this.context = context;
            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "appWidgetIds.length: " + appWidgetIds.length + "  pid: " + android.os.Process.myPid() + " threadId:  " + Thread.currentThread().getName() + "  " + this.getWidgetClass().getName());
            this.refreshWidgets(context, appWidgetIds, appWidgetManager);
        }
    }

    /**
     * Logs a refresh event and refreshes each id in order; an empty array does nothing. The method
     * is protected, so subclasses can trigger a refresh for their own list of ids.
     */
    protected void refreshWidgets(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93498")) {
            change.ipc$dispatch("93498", new Object[]{this, context, appWidgetIds, appWidgetManager});
        } else {
            int[] ids = appWidgetIds;
            int count = appWidgetIds.length;

            for(int index = 0; index < count; ++index) {
                int appWidgetId = ids[index];
                // The event records the id as text and the layout type, so refreshes can be told
                // apart by widget and size.
                WidgetEventTracker.logSystemEvent("refresh", String.valueOf(appWidgetId), this.getWidgetName(), this.getLayoutType());
                this.refreshWidget(context, appWidgetId, appWidgetManager);
            }

        }
    }

    /**
     * Builds fresh views and lets the subclass prepare them. It then copies the address and login
     * state into the shared fields and starts the asynchronous request that will fill and push
     * those views.
     */
    private void refreshWidget(Context context, int appWidgetId, AppWidgetManager appWidgetManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93581")) {
            change.ipc$dispatch("93581", new Object[]{this, context, appWidgetId, appWidgetManager});
        } else {
            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "refresh " + appWidgetId);
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            // Each call gets a new RemoteViews, so each widget id is filled on its own. The data
            // callback and the image callbacks all capture this same object.
            RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
            WidgetDataManager widgetDataManager = WidgetDataManager.getInstance();
            this.updateLayout(appWidgetManager, views);
            // Without an address service, the values from the previous refresh, or the initial
            // defaults, are sent again.
            if (addressService != null) {
                this.userName.set(addressService.getAreaName());
                this.addressText.set(addressService.getPoiId());
                // The city id is decoded as a geohash into a two-element array, read as latitude
                // then longitude. Each double is stored as its String.valueOf text.
                double[] array = LocationUtils2.decodeGeoHash(addressService.getCityId());
                this.latitude.set(String.valueOf(array[0]));
                this.longitude.set(String.valueOf(array[1]));
            }

            // A logged-out user sends an empty userId rather than the initial "0".
            if (accountService != null && accountService.isLoggedIn()) {
                this.userId.set(accountService.getUserId());
            } else {
                this.userId.set("");
            }

            this.requestWidgetData(context, "refresh", views, appWidgetManager, widgetDataManager);
        }
    }

    /**
     * All five parameters are read when the request is made, so a later refresh that changes the
     * fields does not alter a request already sent. The callback logs its thread name because it
     * may run off the main thread.
     */
    private void requestWidgetData(Context context, String action, RemoteViews views, AppWidgetManager appWidgetManager, WidgetDataManager widgetDataManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93567")) {
            change.ipc$dispatch("93567", new Object[]{this, context, action, views, appWidgetManager, widgetDataManager});
        } else {
            widgetDataManager.requestWidgetData(context, this.userName.get(), this.addressText.get(), this.latitude.get(), this.longitude.get(), this.userId.get(), this.getWidgetKey(), this.getWidgetName(), action, new WidgetCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onWidgetEvent(WeatherResponse event) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "93285")) {
                        innerChange.ipc$dispatch("93285", new Object[]{this, event});
                    } else {
                        // Any exception thrown while filling the views is caught and logged, so a
                        // malformed response does not propagate out of the callback.
                        try {
                            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "Thread: " + Thread.currentThread().getName());
                            BaseAppWidgetProvider.this.updateWidgetData(views, event, appWidgetManager);
                        } catch (Exception e) {
                            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "requestWidgetData error: " + e.getMessage());
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns without touching the views when the response, its result or its data is null.
     * Otherwise the layout type picks the header binding, then the template type picks one of
     * three fill paths. This method never pushes directly; pushes come only from image callbacks
     * or updateWidgetDelayed.
     */
    private void updateWidgetData(RemoteViews views, WeatherResponse data, AppWidgetManager appWidgetManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93629")) {
            change.ipc$dispatch("93629", new Object[]{this, views, data, appWidgetManager});
        } else if (data != null && data.getResult() != null && data.getResult().getData() != null) {
            ResponseResult.WeatherData weatherData = data.getResult().getData();
            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "getLayoutType: " + this.getLayoutType() + ", getTemplateType: " + weatherData.getTemplateType() + ", class: " + this.getWidgetClass().getName());
            // On the big layout the subclass hooks run before the search jump and search icon are
            // bound. The small layout only loads the icon from getElemeIcon.
            if (this.getLayoutType() == 8) {
                this.bindExtraData(views, weatherData);
                AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "updateWidgetData is big layout");
                this.bindLayoutData(views, weatherData, appWidgetManager);
                this.bindJumpIntent(views, R.id.rl_search_layout, weatherData.getSearchJumpUrl());
                this.loadImage(weatherData.getSearchIcon(), R.id.iv_search, views, appWidgetManager);
            } else {
                AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "updateWidgetData is small layout");
                this.loadImage(weatherData.getElemeIcon(), R.id.iv_eleme_icon, views, appWidgetManager);
            }

            // When the event list is missing, the header work above is the only change made.
            ResponseResult.WeatherData.EventContent listDTO = weatherData.getEventContentList();
            if (listDTO == null) {
                AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "listDTO is null");
            } else {
                // getEventContent must not be null. Its size decides how many slots each template
                // fills.
                int contentSize = listDTO.getEventContent().size();
                AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "start update data " + weatherData.getTemplateType());
                // foodRecommend needs at least three items. With fewer, nothing from the list is
                // shown, but header images already requested will still push the views when they
                // load.
                if (TextUtils.equals(weatherData.getTemplateType(), "foodRecommend")) {
                    if (contentSize < 3) {
                        AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "listDTO content size < 3, return");
                        return;
                    }

                    if (contentSize > 0) {
                        ResponseResult.WeatherData.EventContent.EventItem item = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(0);
                        this.setTextIfNotEmpty(views, R.id.tv_business_type, item.getBusinessName());
                        // When an item has no name, no price and no original price, the title and
                        // both prices become INVISIBLE (4) so they keep their space. The detail
                        // line then shows the default text as VISIBLE (0); otherwise the detail is
                        // GONE (8).
                        boolean isClearData = false;
                        if (TextUtils.isEmpty(item.getEventName()) && TextUtils.isEmpty(item.getEventInfo()) && TextUtils.isEmpty(item.getUserInfo())) {
                            isClearData = true;
                        }

                        views.setViewVisibility(R.id.tv_food_one_title, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_one_price, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_one_price_origin, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_one_detail, isClearData ? 0 : 8);
                        views.setTextViewText(R.id.tv_food_one_detail, item.getDefaultUserInfo());
                        // Only the first food slot hides the business icon and business info,
                        // which other templates show in the same header.
                        views.setViewVisibility(R.id.iv_business_icon, 8);
                        views.setViewVisibility(R.id.tv_business_info, 8);
                        views.setTextViewText(R.id.tv_food_one_title, item.getEventName());
                        views.setTextViewText(R.id.tv_food_one_price, item.getUserInfo());
                        // The original price is hidden when both prices together exceed seven characters.
                        int originPriceLength = TextUtils.isEmpty(item.getEventInfo()) ? 0 : item.getEventInfo().length();
                        // For example, a userInfo of 5 characters and an eventInfo of 3 characters
                        // sum to 8, which is over 7. The original price is then GONE even though
                        // it has text.
                        boolean isPriceTooLong = (TextUtils.isEmpty(item.getUserInfo()) ? 0 : item.getUserInfo().length()) + originPriceLength > 7;
                        views.setViewVisibility(R.id.tv_food_one_price_origin, !TextUtils.isEmpty(item.getEventInfo()) && !isPriceTooLong ? 0 : 8);
                        if (!TextUtils.isEmpty(item.getEventInfo())) {
                            // 17 is Paint.STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1), so
                            // the original price is drawn struck through. RemoteViews calls
                            // setPaintFlags on the TextView by reflection.
                            views.setInt(R.id.tv_food_one_price_origin, "setPaintFlags", 17);
                            views.setTextViewText(R.id.tv_food_one_price_origin, item.getEventInfo());
                        }

                        // Every part of the slot opens the same item link. An empty link adds no
                        // click action to that view.
                        this.bindJumpIntent(views, R.id.tv_business_type, item.getJumpUrl());
                        this.bindJumpIntent(views, R.id.iv_food_one, item.getJumpUrl());
                        this.bindJumpIntent(views, R.id.food_one_price_layout, item.getJumpUrl());
                        this.bindJumpIntent(views, R.id.tv_food_one_detail, item.getJumpUrl());
                        // Each image is rounded with an 8 dp radius converted to pixels. Starting
                        // the load registers that view id as pending.
                        this.loadRoundedImage(item.getEventImage(), R.id.iv_food_one, false, views, ScreenUtil2.dpToPxRounded(8.0F), appWidgetManager);
                    }

                    if (contentSize > 1) {
                        // The second slot follows the same rules as the first, but leaves the
                        // business header alone.
                        ResponseResult.WeatherData.EventContent.EventItem secondItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(1);
                        boolean isClearData = false;
                        if (TextUtils.isEmpty(secondItem.getEventName()) && TextUtils.isEmpty(secondItem.getEventInfo()) && TextUtils.isEmpty(secondItem.getUserInfo())) {
                            isClearData = true;
                        }

                        views.setViewVisibility(R.id.tv_food_two_title, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_two_price, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_two_price_origin, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_two_detail, isClearData ? 0 : 8);
                        views.setTextViewText(R.id.tv_food_two_detail, secondItem.getDefaultUserInfo());
                        views.setTextViewText(R.id.tv_food_two_title, secondItem.getEventName());
                        views.setTextViewText(R.id.tv_food_two_price, secondItem.getUserInfo());
                        int originPriceLength = TextUtils.isEmpty(secondItem.getEventInfo()) ? 0 : secondItem.getEventInfo().length();
                        boolean isPriceTooLong = (TextUtils.isEmpty(secondItem.getUserInfo()) ? 0 : secondItem.getUserInfo().length()) + originPriceLength > 7;
                        views.setViewVisibility(R.id.tv_food_two_price_origin, !TextUtils.isEmpty(secondItem.getEventInfo()) && !isPriceTooLong ? 0 : 8);
                        if (!TextUtils.isEmpty(secondItem.getEventInfo())) {
                            views.setInt(R.id.tv_food_two_price_origin, "setPaintFlags", 17);
                            views.setTextViewText(R.id.tv_food_two_price_origin, secondItem.getEventInfo());
                        }

                        this.bindJumpIntent(views, R.id.iv_food_two, secondItem.getJumpUrl());
                        this.bindJumpIntent(views, R.id.food_two_price_layout, secondItem.getJumpUrl());
                        this.bindJumpIntent(views, R.id.tv_food_two_detail, secondItem.getJumpUrl());
                        this.loadRoundedImage(secondItem.getEventImage(), R.id.iv_food_two, false, views, ScreenUtil2.dpToPxRounded(8.0F), appWidgetManager);
                    }

                    if (contentSize > 2) {
                        // The third slot repeats the same visibility, strike-through and link
                        // rules.
                        ResponseResult.WeatherData.EventContent.EventItem thirdItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(2);
                        boolean isClearData = false;
                        if (TextUtils.isEmpty(thirdItem.getEventName()) && TextUtils.isEmpty(thirdItem.getEventInfo()) && TextUtils.isEmpty(thirdItem.getUserInfo())) {
                            isClearData = true;
                        }

                        views.setViewVisibility(R.id.tv_food_three_title, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_three_price, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_three_price_origin, isClearData ? 4 : 0);
                        views.setViewVisibility(R.id.tv_food_three_detail, isClearData ? 0 : 8);
                        views.setTextViewText(R.id.tv_food_three_detail, thirdItem.getDefaultUserInfo());
                        views.setTextViewText(R.id.tv_food_three_title, thirdItem.getEventName());
                        views.setTextViewText(R.id.tv_food_three_price, thirdItem.getUserInfo());
                        int originPriceLength = TextUtils.isEmpty(thirdItem.getEventInfo()) ? 0 : thirdItem.getEventInfo().length();
                        boolean isPriceTooLong = (TextUtils.isEmpty(thirdItem.getUserInfo()) ? 0 : thirdItem.getUserInfo().length()) + originPriceLength > 7;
                        views.setViewVisibility(R.id.tv_food_three_price_origin, !TextUtils.isEmpty(thirdItem.getEventInfo()) && !isPriceTooLong ? 0 : 8);
                        if (!TextUtils.isEmpty(thirdItem.getEventInfo())) {
                            views.setInt(R.id.tv_food_three_price_origin, "setPaintFlags", 17);
                            views.setTextViewText(R.id.tv_food_three_price_origin, thirdItem.getEventInfo());
                        }

                        this.bindJumpIntent(views, R.id.iv_food_three, thirdItem.getJumpUrl());
                        this.bindJumpIntent(views, R.id.food_three_price_layout, thirdItem.getJumpUrl());
                        this.bindJumpIntent(views, R.id.tv_food_three_detail, thirdItem.getJumpUrl());
                        this.loadRoundedImage(thirdItem.getEventImage(), R.id.iv_food_three, false, views, ScreenUtil2.dpToPxRounded(8.0F), appWidgetManager);
                    }
                } else if (TextUtils.equals(weatherData.getTemplateType(), "messageCenter")) {
                    ResponseResult.WeatherData.EventContent.EventItem firstItem;
                    if (contentSize > 0) {
                        // On the small layout, the empty-state text is hidden as soon as there is
                        // at least one message.
                        if (this.getLayoutType() == 4) {
                            views.setViewVisibility(R.id.tv_no_message, 8);
                        }

                        firstItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(0);
                        if (this.getLayoutType() == 8) {
                            views.setViewVisibility(R.id.iv_business_icon, 8);
                            views.setViewVisibility(R.id.tv_business_info, 8);
                            // The big layout joins the business name and user info with a space.
                            // Because the joined text is never empty, it is always written, unlike
                            // the two separate fields on the small layout.
                            this.setTextIfNotEmpty(views, R.id.tv_business_type, firstItem.getBusinessName() + " " + firstItem.getUserInfo());
                            this.bindJumpIntent(views, R.id.tv_business_type, firstItem.getBusinessJumpUrl());
                        } else {
                            this.setTextIfNotEmpty(views, R.id.tv_message_title, firstItem.getBusinessName());
                            this.setTextIfNotEmpty(views, R.id.message_unread, firstItem.getUserInfo());
                            this.bindJumpIntent(views, R.id.tv_message_title, firstItem.getBusinessJumpUrl());
                            this.bindJumpIntent(views, R.id.message_unread, firstItem.getBusinessJumpUrl());
                        }

                        this.loadRoundedImage(firstItem.getEventImage(), R.id.iv_message_one, false, views, ScreenUtil2.dpToPxRounded(8.0F), appWidgetManager);
                        // Event type "1" shows the red dot for this message; any other value hides
                        // it.
                        if (TextUtils.equals(firstItem.getEventType(), "1")) {
                            views.setViewVisibility(R.id.iv_red_dot_one, 0);
                        } else {
                            views.setViewVisibility(R.id.iv_red_dot_one, 8);
                        }

                        this.setTextIfNotEmpty(views, R.id.tv_message_one_title, firstItem.getEventName());
                        this.setTextIfNotEmpty(views, R.id.tv_message_one_detail, firstItem.getEventInfo());
                        this.setTextIfNotEmpty(views, R.id.tv_message_one_time, firstItem.getEventTime());
                        this.bindJumpIntent(views, R.id.rl_message_one_layout, firstItem.getJumpUrl());
                        // The "default" type hides the message row and shows the default text in
                        // its place. It moves the click to the small message layout and schedules
                        // a push directly, without waiting for images.
                        if (TextUtils.equals(firstItem.getEventType(), "default")) {
                            views.setViewVisibility(R.id.rl_message_one_layout, 8);
                            this.setTextIfNotEmpty(views, R.id.tv_no_message, firstItem.getDefaultUserInfo());
                            this.bindJumpIntent(views, R.id.rl_small_message_layout, firstItem.getJumpUrl());
                            views.setViewVisibility(R.id.tv_no_message, 0);
                            this.updateWidgetDelayed(this.context, appWidgetManager, views);
                        } else {
                            views.setViewVisibility(R.id.rl_message_one_layout, 0);
                        }
                    } else {
                        if (this.getLayoutType() == 4) {
                            views.setViewVisibility(R.id.tv_no_message, 0);
                        }

                        views.setViewVisibility(R.id.iv_red_dot_one, 8);
                        views.setViewVisibility(R.id.iv_red_dot_two, 8);
                    }

                    // With exactly one message the second row is GONE. With zero messages the
                    // second row keeps whatever visibility it already had.
                    if (contentSize == 1) {
                        views.setViewVisibility(R.id.rl_message_two_layout, 8);
                    }

                    // Processing stops here unless there is a second message.
                    if (contentSize <= 1) {
                        return;
                    }

                    views.setViewVisibility(R.id.rl_message_two_layout, 0);
                    // The firstItem variable is reused here to hold the second message.
                    firstItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(1);
                    this.loadRoundedImage(firstItem.getEventImage(), R.id.iv_message_two, false, views, ScreenUtil2.dpToPxRounded(8.0F), appWidgetManager);
                    this.setTextIfNotEmpty(views, R.id.tv_message_two_title, firstItem.getEventName());
                    this.setTextIfNotEmpty(views, R.id.tv_message_two_detail, firstItem.getEventInfo());
                    this.setTextIfNotEmpty(views, R.id.tv_message_two_time, firstItem.getEventTime());
                    if (TextUtils.equals(firstItem.getEventType(), "1")) {
                        views.setViewVisibility(R.id.iv_red_dot_two, 0);
                    } else {
                        views.setViewVisibility(R.id.iv_red_dot_two, 8);
                    }

                    this.bindJumpIntent(views, R.id.rl_message_two_layout, firstItem.getJumpUrl());
                } else {
                    // Any other template type is treated as the event card. The background comes
                    // from getEventBackground on the big layout and getBackgroundImage on the
                    // small one, rounded with 20 dp, and it is requested before the list size is
                    // checked.
                    this.loadRoundedImage(this.getLayoutType() == 8 ? weatherData.getEventBackground() : weatherData.getBackgroundImage(), R.id.iv_event_background, false, views, ScreenUtil2.dpToPxRounded(20.0F), appWidgetManager);
                    if (contentSize <= 0) {
                        return;
                    }

                    // The first item's link is bound on the background, so a tap anywhere on it
                    // opens the first event.
                    ResponseResult.WeatherData.EventContent.EventItem eventItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(0);
                    this.bindJumpIntent(views, R.id.iv_event_background, eventItem.getJumpUrl());
                    // Non-empty default text switches to the loading-hint state. The hint shows,
                    // the first slot's info and the user or business info are cleared with "", the
                    // first slot's name and icon and the business icon become GONE, and a push is
                    // scheduled directly.
                    if (!TextUtils.isEmpty(eventItem.getDefaultUserInfo())) {
                        views.setViewVisibility(R.id.tv_loading_hint, 0);
                        this.setTextIfNotEmpty(views, R.id.tv_business_type, eventItem.getBusinessName());
                        this.setTextIfNotEmpty(views, R.id.tv_loading_hint, eventItem.getDefaultUserInfo());
                        views.setTextViewText(this.isAlternateLayout(weatherData) ? R.id.tv_event_info3 : R.id.tv_event_info1, "");
                        views.setViewVisibility(R.id.tv_business_info, 0);
                        views.setTextViewText(this.getLayoutType() == 8 ? R.id.tv_business_info : R.id.tv_user_info, "");
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.tv_event_name3 : R.id.tv_event_name1, 8);
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.iv_event_icon3 : R.id.iv_event_icon1, 8);
                        views.setViewVisibility(R.id.iv_business_icon, 8);
                        this.updateWidgetDelayed(this.context, appWidgetManager, views);
                        this.bindJumpIntent(views, R.id.tv_business_type, eventItem.getBusinessJumpUrl());
                        this.bindJumpIntent(views, R.id.tv_loading_hint, eventItem.getJumpUrl());
                    } else {
                        // Without default text, the slot shows real event data. The big layout
                        // binds the business header through bindBusinessInfo; the small one shows
                        // the event layout and the business name.
                        views.setViewVisibility(R.id.tv_loading_hint, 8);
                        this.setTextIfNotEmpty(views, R.id.tv_user_info, eventItem.getUserInfo());
                        if (this.getLayoutType() == 8) {
                            this.bindBusinessInfo(views, appWidgetManager, weatherData, eventItem);
                        } else {
                            views.setViewVisibility(R.id.ll_event_layout, 0);
                            this.setTextIfNotEmpty(views, R.id.tv_business_name, eventItem.getBusinessName());
                        }

                        // For each of these views, the alternate flag picks the slot-3 view
                        // instead of the slot-1 view; the flag is evaluated on every call.
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.iv_event_icon3 : R.id.iv_event_icon1, 0);
                        views.setViewVisibility(R.id.iv_business_icon, 0);
                        this.setTextIfNotEmpty(views, this.isAlternateLayout(weatherData) ? R.id.tv_event_info3 : R.id.tv_event_info1, eventItem.getEventInfo());
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.tv_event_name3 : R.id.tv_event_name1, 0);
                        this.setTextIfNotEmpty(views, this.isAlternateLayout(weatherData) ? R.id.tv_event_name3 : R.id.tv_event_name1, eventItem.getEventName());
                        this.loadImage(eventItem.getEventImage(), this.isAlternateLayout(weatherData) ? R.id.iv_event_icon3 : R.id.iv_event_icon1, views, appWidgetManager);
                        this.loadImage(eventItem.getEventIcon(), R.id.iv_business_icon, views, appWidgetManager);
                        this.bindJumpIntent(views, this.isAlternateLayout(weatherData) ? R.id.rl_event3_background : R.id.rl_event1_background, eventItem.getJumpUrl());
                        AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "layout1 is finish");
                    }

                    // With one item the second slot (2, or 4 in the alternate layout) is GONE.
                    // With two or more items it shows the second item.
                    if (contentSize <= 1) {
                        AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "event_icon2_layout gone");
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.rl_event4_background : R.id.rl_event2_background, 8);
                    } else {
                        views.setViewVisibility(this.isAlternateLayout(weatherData) ? R.id.rl_event4_background : R.id.rl_event2_background, 0);
                        ResponseResult.WeatherData.EventContent.EventItem secondItem = (ResponseResult.WeatherData.EventContent.EventItem)listDTO.getEventContent().get(1);
                        this.isAlternateLayout(weatherData);
                        // The info text goes to tv_event_info2 whichever slot set is active, while
                        // the image, name and link follow the alternate flag.
                        this.setTextIfNotEmpty(views, R.id.tv_event_info2, secondItem.getEventInfo());
                        this.loadImage(secondItem.getEventImage(), this.isAlternateLayout(weatherData) ? R.id.iv_event_icon4 : R.id.iv_event_icon2, views, appWidgetManager);
                        this.setTextIfNotEmpty(views, this.isAlternateLayout(weatherData) ? R.id.tv_event_name4 : R.id.tv_event_name2, secondItem.getEventName());
                        this.bindJumpIntent(views, this.isAlternateLayout(weatherData) ? R.id.rl_event4_background : R.id.rl_event2_background, secondItem.getJumpUrl());
                    }
                }

            }
        }
    }

    /**
     * Makes the three business header views visible and binds the business name, the user info and
     * the business link to them. An empty text keeps whatever the view already showed.
     */
    private void bindBusinessInfo(RemoteViews views, AppWidgetManager appWidgetManager, ResponseResult.WeatherData weatherData, ResponseResult.WeatherData.EventContent.EventItem eventItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93574")) {
            change.ipc$dispatch("93574", new Object[]{this, views, appWidgetManager, weatherData, eventItem});
        } else {
            views.setViewVisibility(R.id.tv_business_type, 0);
            views.setViewVisibility(R.id.iv_business_icon, 0);
            views.setViewVisibility(R.id.tv_business_info, 0);
            this.setTextIfNotEmpty(views, R.id.tv_business_type, eventItem.getBusinessName());
            this.setTextIfNotEmpty(views, R.id.tv_business_info, eventItem.getUserInfo());
            this.bindJumpIntent(views, R.id.iv_business_icon, eventItem.getBusinessJumpUrl());
            this.bindJumpIntent(views, R.id.tv_business_info, eventItem.getBusinessJumpUrl());
            this.bindJumpIntent(views, R.id.tv_business_type, eventItem.getBusinessJumpUrl());
        }
    }

    /**
     * By default this does nothing beyond the runtime check. The big layout calls it first, so a
     * subclass can bind extra fields before bindLayoutData runs.
     */
    protected void bindExtraData(RemoteViews views, ResponseResult.WeatherData weatherData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93520")) {
            change.ipc$dispatch("93520", new Object[]{this, views, weatherData});
        }

    }

    /**
     * A null or empty link is ignored, so the view keeps whatever click action it already had.
     * Otherwise the link is parsed as a URI and opened with ACTION_VIEW through an activity
     * PendingIntent built from this.context, so context must be set first.
     */
    protected void bindJumpIntent(RemoteViews views, int viewId, String schemaLink) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93526")) {
            change.ipc$dispatch("93526", new Object[]{this, views, viewId, schemaLink});
        } else if (!TextUtils.isEmpty(schemaLink)) {
            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "jumpToApp: " + schemaLink);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemaLink));
            // Every PendingIntent uses request code 0. Intents that differ in their data URI still
            // yield separate PendingIntents, because Intent.filterEquals compares the data.
            views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.context, 0, intent, 0));
        }
    }

    /**
     * Marks the view id as pending and starts an asynchronous load. On success it rounds the
     * bitmap with radius pixels, or with circle corners when the flag is set as BitmapUtil applies
     * it, sets the bitmap and tries a push. An empty URL registers nothing. Only success is
     * handled, so until a load succeeds its entry stays false.
     */
    protected void loadRoundedImage(String url, int resId, boolean isCircleCorners, RemoteViews views, int radius, AppWidgetManager appWidgetManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93603")) {
            change.ipc$dispatch("93603", new Object[]{this, url, resId, isCircleCorners, views, radius, appWidgetManager});
        } else if (!TextUtils.isEmpty(url)) {
            this.imageLoadedMap.put(resId, false);
            EleImageLoader.load(url).setListener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "93249")) {
                        innerChange.ipc$dispatch("93249", new Object[]{this, resource});
                    } else {
                        super.onSuccess(resource);
                        Bitmap roundedBitmap = BitmapUtil.roundBitmap(resource.getBitmap(), radius, isCircleCorners);
                        views.setImageViewBitmap(resId, roundedBitmap);
                        // The entry is marked loaded only after the bitmap is set, so the push
                        // check that follows includes this image.
                        BaseAppWidgetProvider.this.imageLoadedMap.put(resId, true);
                        BaseAppWidgetProvider.this.updateWidgetIfAllLoaded(BaseAppWidgetProvider.this.context, appWidgetManager, views);
                    }
                }
            }).start();
        }
    }

    /**
     * Null or empty text leaves the view's current text unchanged rather than clearing it. To
     * clear a view, call setTextViewText with "" directly, as the event path does.
     */
    protected void setTextIfNotEmpty(RemoteViews views, int resId, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93618")) {
            change.ipc$dispatch("93618", new Object[]{this, views, resId, text});
        } else if (!TextUtils.isEmpty(text)) {
            views.setTextViewText(resId, text);
        }
    }

    /**
     * Uses the same pending tracking as loadRoundedImage but sets the bitmap unchanged. Here the
     * entry is marked loaded before the bitmap is set; both steps still finish before the push
     * check runs in the same callback.
     */
    protected void loadImage(String url, int resId, RemoteViews views, AppWidgetManager appWidgetManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93597")) {
            change.ipc$dispatch("93597", new Object[]{this, url, resId, views, appWidgetManager});
        } else if (!TextUtils.isEmpty(url)) {
            this.imageLoadedMap.put(resId, false);
            EleImageLoader.load(url).setListener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "93681")) {
                        innerChange.ipc$dispatch("93681", new Object[]{this, resource});
                    } else {
                        super.onSuccess(resource);
                        BaseAppWidgetProvider.this.imageLoadedMap.put(resId, true);
                        views.setImageViewBitmap(resId, resource.getBitmap());
                        BaseAppWidgetProvider.this.updateWidgetIfAllLoaded(BaseAppWidgetProvider.this.context, appWidgetManager, views);
                    }
                }
            }).start();
        }
    }

    /**
     * Posts the push to the main handler with a 50 ms delay. It updates every widget of
     * getWidgetClass with these views, not only the id being refreshed, so when several ids
     * refresh the last views pushed win. Exceptions from the manager are printed and dropped.
     */
    protected void updateWidgetDelayed(Context context, AppWidgetManager appWidgetManager, RemoteViews views) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93592")) {
            change.ipc$dispatch("93592", new Object[]{this, context, appWidgetManager, views});
        } else {
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "93483")) {
                        innerChange.ipc$dispatch("93483", new Object[]{this});
                    } else {
                        try {
                            // This uses the context passed as a parameter, not the this.context
                            // field.
                            ComponentName componentName = new ComponentName(context, BaseAppWidgetProvider.this.getWidgetClass());
                            appWidgetManager.updateAppWidget(componentName, views);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, 50L);
        }
    }

    /**
     * Called after each image success. It schedules a push only when no tracked view id is still
     * false.
     */
    private void updateWidgetIfAllLoaded(Context context, AppWidgetManager appWidgetManager, RemoteViews views) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93505")) {
            change.ipc$dispatch("93505", new Object[]{this, context, appWidgetManager, views});
        } else {
            // Counts loaded images up to the first one still pending; the widget is pushed only when all are loaded.
            AtomicInteger loadedCount = new AtomicInteger(0);
            Iterator<Map.Entry<Integer, Boolean>> iterator = this.imageLoadedMap.entrySet().iterator();

            // For example, with entries true, false and true the loop stops at the false entry, in
            // whatever order the map yields them. The count stays below 3, so nothing is pushed
            // until that last load succeeds.
            while(iterator.hasNext() && iterator.next().getValue()) {
                loadedCount.incrementAndGet();
            }

            // Each success reruns this check, so loads that finish after all others are in can
            // schedule more than one delayed push, each pushing the same views.
            if (loadedCount.get() == this.imageLoadedMap.size()) {
                this.updateWidgetDelayed(context, appWidgetManager, views);
            }

        }
    }

    /**
     * Runs when the first widget of this provider is added. It stores the context and logs an add
     * event with an empty id.
     */
    @Override
    public void onEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93546")) {
            change.ipc$dispatch("93546", new Object[]{this, context});
        } else {
            super.onEnabled(context);
            AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "onEnabled: " + this.getWidgetName());
            this.context = context;
            WidgetEventTracker.logSystemEvent("add", "", this.getWidgetName(), this.getLayoutType());
        }
    }

    /**
     * Only logs a delete event for each removed id. The shared fields and the image map are left
     * as they are.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93537")) {
            change.ipc$dispatch("93537", new Object[]{this, context, appWidgetIds});
        } else {
            super.onDeleted(context, appWidgetIds);
            int[] ids = appWidgetIds;
            int count = appWidgetIds.length;

            for(int index = 0; index < count; ++index) {
                int appWidgetId = ids[index];
                WidgetEventTracker.logSystemEvent("delete", String.valueOf(appWidgetId), this.getWidgetName(), this.getLayoutType());
                AppLogger.logInfo("AppWidget", "BaseAppWidgetProvider", true, "onDeleted " + this.getWidgetClass().getName() + ", appWidgetId: " + appWidgetId);
            }

        }
    }

    @Override
    public void onDisabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93541")) {
            change.ipc$dispatch("93541", new Object[]{this, context});
        } else {
            super.onDisabled(context);
        }
    }

    /**
     * Every broadcast stores this.context after the framework has passed it to the matching
     * handler above.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93553")) {
            change.ipc$dispatch("93553", new Object[]{this, context, intent});
        } else {
            super.onReceive(context, intent);
            this.context = context;
        }
    }

    /**
     * Expects text in yyyy-MM-dd form and returns the day part, then 日, a space and the weekday
     * label. On a parse error the stack trace is printed and the calendar keeps the current time,
     * so the weekday comes from today while the day digits still come from the input. The input
     * needs at least eight characters for substring(8).
     */
    public String formatDate(String date) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93513")) {
            return (String)change.ipc$dispatch("93513", new Object[]{this, date});
        } else {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            String[] daysOfWeek = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar calendar = Calendar.getInstance();

            try {
                calendar.setTime(inputFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar field 7 is DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
            // Subtracting 1 gives an index from 0 to 6 into an array that starts with Sunday; for
            // a Wednesday, 4 - 1 = 3 picks the fourth label.
            int dayOfWeek = calendar.get(7) - 1;
            // substring(8) keeps everything after the "yyyy-MM-" prefix, so a day keeps its
            // leading zero, as in "05".
            return date.substring(8) + "日" + " " + daysOfWeek[dayOfWeek];
        }
    }
}
