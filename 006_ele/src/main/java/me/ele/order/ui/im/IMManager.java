/*
 * Process-wide coordinator for the rider chat. It fetches IM credentials, initialises the chat
 * SDK, caches conversations and opens chat screens for orders. The flow runs start(), which may
 * wait for one location result, then fetchToken() and then initClient(). After that, the SDK's
 * offline-sync callback triggers loadConversations(), which fills the conversation map and
 * notifies listeners on the main thread. openChat() reuses a cached conversation id or asks the
 * server for one, then startChat() builds and launches the chat screen. The connected flag gates
 * every entry point through isReady(), and an address change logs out and clears the stored
 * credentials.
 */
package me.ele.order.ui.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.UserService;
import me.ele.LocationChangedEvent;
import me.ele.AddressChangedEvent;
import me.ele.UserService2;
import me.ele.LocationResult;
import me.ele.ChatShopActivity;
import me.ele.DeviceInfo;
import me.ele.StringUtils2;
import me.ele.ActivityUtils;
import me.ele.ApiError2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.foundation.AppContext;
import me.ele.foundation.Env;
import me.ele.im.ImCallback;
import me.ele.im.ImChat;
import me.ele.im.ImConnectionListener;
import me.ele.im.ImConversation;
import me.ele.im.ImSdk;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.ImSessionInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.UserToken;
import me.ele.order.biz.model.Weather;
import me.ele.order.event.ImStatusEvent;
import me.ele.order.utils.OrderUrls;
import me.ele.pim.android.client.IMClient;
import me.ele.pim.android.client.IMErrorReporter;
import me.ele.pim.android.client.exception.SDKNotInitException;

/**
 * A single instance is shared through getInstance. It registers itself on the event bus in its
 * constructor, so its onEvent methods receive location and address changes.
 */
public class IMManager {
  @SuppressLint("StaticFieldLeak")
  private static IMManager instance;

  /**
   * Hawk keys under which the last fetched token and uid are persisted. They are read back when a
   * later token request fails.
   */
  private static final String TOKEN_KEY = "im_token";
  private static final String UID_KEY = "im_uid";

  /**
   * Sent as the city id when the address provider has none.
   */
  private static final String DEFAULT_CITY_ID = "0";

  private static final String TAG = IMManager.class.getSimpleName();

  @SuppressLint("StaticFieldLeak")
  private static final Context context = AppContext.get();
  private static final Resources resources = context.getResources();

  /**
   * Set true once initClient has called ImSdk.init, not when the connection listener reports a
   * link. It is reset by a failed precondition or an address change.
   */
  private boolean connected;

  private String imToken;
  private String imUid;

  /**
   * Menu item ids passed to addMenuItem: the call-rider item and the customer-service item.
   */
  static final int TYPE_RIDER = 0;
  static final int TYPE_USER = 1;

  /**
   * Bundle keys under which startChat passes order facts to the chat screen.
   */
  public static final String KEY_ORDER_ID = "orderId";
  static final String KEY_RIDER_PHONE = "riderPhone";
  public static final String KEY_BAD_WEATHER = "isBadWeather";
  public static final String KEY_ANONYMOUS_ORDER = "isAnonymousOrder";
  public static final String KEY_ZHUAN_SONG = "isZhuanSong";
  public static final String KEY_OLD_ORDER = "isOldOrder";
  public static final String KEY_SHOP_ID = "shopId";

  /**
   * The four quick replies offered in the chat, in this order.
   */
  public static final String PRESET_MSG_1 = "您好，请问我的订单还要多久送达？";
  public static final String PRESET_MSG_2 = "好的，我马上来。";
  public static final String PRESET_MSG_3 = "您好，我的收货地址准确，请按地址配送";
  public static final String PRESET_MSG_4 = "感谢您的服务，辛苦了";

  @Inject
  protected OrderBizApi orderService;
  @Inject
  protected UserService2 addressProvider;
  @Inject
  protected UserService userManager;

  /**
   * Maps a conversation's chat id to the conversation. It is filled and read on the main thread
   * via the handler in loadConversations. Entries are replaced by chat id and never removed.
   */
  private Map<String, ImConversation> conversations = new HashMap<>();

  /**
   * Notified after each conversation load. Callers must pair addListener with removeListener, or
   * the callback stays referenced.
   */
  private List<ConversationsCallback> listeners = new ArrayList<>();
  /**
   * Bound to the main looper so SDK results are applied on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Injection must run before any method uses orderService, addressProvider or userManager.
   */
  private IMManager() {
    ViewInjector.inject(this);
    EventBus2.getInstance().register(this);
  }

  /**
   * Creates the instance on the first call and returns that same instance afterwards.
   */
  public static IMManager getInstance() {
    if (instance == null) {
      instance = new IMManager();
    }
    return instance;
  }

  /**
   * If a location fix is still pending, the token fetch waits for the first location result.
   * Otherwise it runs at once.
   */
  public void start() {
    if (isLocating()) {
      Log.i(TAG, "isLocating");
      // Ensures fetchToken runs at most once per start() call, even if the listener delivers
      // several results.
      final AtomicBoolean handled = new AtomicBoolean(false);
      addressProvider.requestLocation(this, new UserService2.HomeRequestListener() {
        @Override
        public void onResult(LocationResult locationResult) {
          Log.i(TAG, "onAddressChange");
          if (!handled.get()) {
            handled.set(true);
            fetchToken();
          }
        }
      });
    } else {
      Log.i(TAG, "getIMToken directly");
      fetchToken();
    }
  }

  /**
   * Does nothing when the user is not logged in. In that case initClient is never reached and
   * connected keeps its previous value.
   */
  private void fetchToken() {
    if (userManager.isLogin()) {
      String cityId = addressProvider.getCityId();
      // An empty city id is replaced by DEFAULT_CITY_ID, so the request always carries a city.
      if (StringUtils2.isEmpty(cityId)) {
        Log.i(TAG, "cityId is empty");
        cityId = DEFAULT_CITY_ID;
      }
      OrderBizErrorCallback<UserToken> orderBizErrorCallback = new OrderBizErrorCallback<UserToken>() {
        @Override
        protected void onSuccess(UserToken userToken) {
          // A null token body leaves the previous in-memory credentials in place.
          if (userToken != null) {
            imToken = userToken.getToken();
            Hawk.put(TOKEN_KEY, imToken);
            imUid = userToken.getUid();
            Hawk.put(UID_KEY, imUid);
          }
        }

        // On failure the last cached credentials are used.
        @Override
        protected void showErrorMessage(boolean isCache, ApiError2 apiError) {
          imToken = Hawk.get(TOKEN_KEY);
          imUid = Hawk.get(UID_KEY);
        }

        @Override
        protected void onComplete() {
          // Runs after success or failure, so initClient always sees whichever credentials were
          // kept.
          initClient();
        }
      };
      Log.i(TAG, "cityId is " + cityId);
      // The token request goes through loadOrderStatus with a UserToken callback.
      orderService.loadOrderStatus(cityId, orderBizErrorCallback);
    }
  }

  private void initClient() {
    // Any missing precondition (no login, empty token or uid, or IM disabled) marks the manager
    // disconnected and skips SDK setup.
    if (!userManager.isLogin() || StringUtils2.isEmpty(imToken) || StringUtils2.isEmpty(imUid) || !OrderUrls.isImEnabled()) {
      connected = false;
      return;
    }
    // A reporter registration that fails because the SDK is not yet initialised is only printed
    // and does not stop initialisation.
    try {
      IMClient.getLogService().registerIMErrorReporter(new IMErrorReporter() {
        @Override
        public void onWarning(@NonNull String message) {
          Log.w(TAG, message);
        }

        @Override
        public void onError(@Nullable String message, @Nullable Throwable error) {
          Log.e(TAG, message, error);
          if (StringUtils2.isNotEmpty(message)) {
            Crashlytics.logException(new Exception(message));
          }
          if (error != null) {
            Crashlytics.logException(error);
          }
        }
      });
    } catch (SDKNotInitException e) {
      e.printStackTrace();
    }
    final StringBuilder loc = new StringBuilder();
    // Uses the device location when no address is selected, and the saved address coordinates
    // otherwise.
    double[] geoCoord = StringUtils2.isEmpty(addressProvider.getAddressId())
        ? addressProvider.getLocationCoordinates() : addressProvider.getAddressCoordinates();
    // Element 1 is written before element 0. For example, {30.1, 120.2} gives "loc=120.2,30.1".
    loc.append("loc=").append(geoCoord[1]).append(',').append(geoCoord[0]);
    // The testing environment gets a different server, and a file server is set just after init.
    ImSdk.init(context, ImSdk.Config.builder()
        .setUserAgent("ANDROID/" + DeviceInfo.getVersionName(context)).setAppKey("YOUR_IM_APP_KEY")
        .setToken(imToken).setUid(imUid)
        .setExtra(loc.toString())
        .setUserId(userManager.getUserId())
        .setServer(Env.current() == Env.Type.TESTING ? "tcp://203.0.113.10:443" : "ssl://im.example:443")
        .build());
    if (Env.current() == Env.Type.TESTING) {
      ImSdk.setFileServer("http://files.example");
    }
    // Set before the connection listener is attached, so isReady may be true while the SDK is
    // still connecting.
    connected = true;
    try {
      ImSdk.addConnectionListener(new ImConnectionListener() {

        @Override
        public void onConnecting() {

        }

        @Override
        public void onOfflineSynchronizing() {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnect(int errorCode) {

        }

        @Override
        public void onOfflineSynchronized() {
          // Conversations are loaded only after offline messages have synchronised.
          loadConversations();
        }
      });
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Returns null when no conversation with that chat id has been loaded.
   */
  public ImConversation getConversation(String eosId) {
    return conversations.get(eosId);
  }

  /**
   * The lookup key is the order id, so a cached conversation is only reused when its chat id
   * equals the order id.
   */
  public void openChat(final OrderDetail2 orderDetail, final Context context) {
    if (!isReady()) {
      notifyChatUnavailable();
      return;
    }
    ImConversation conversation = getConversation(orderDetail.getDetail().getId());
    if (conversation != null) {
      String sessionId = conversation.getId();
      if (StringUtils2.isNotEmpty(sessionId)) {
        startChat(sessionId, orderDetail, context);
        return;
      }
    }
    // Reached when no cached conversation exists or its session id is empty.
    createChatSession(orderDetail, context);
  }

  /**
   * Asks the server for a session id for the order and opens the chat when one comes back. Every
   * failure path posts ImStatusEvent(false).
   */
  private void createChatSession(final OrderDetail2 orderDetail, final Context context) {
    OrderBizErrorCallback<ImSessionInfo> callback = new OrderBizErrorCallback<ImSessionInfo>() {

      @Override
      protected void onSuccess(ImSessionInfo imSessionInfo) {
        if (imSessionInfo != null && StringUtils2.isNotEmpty(imSessionInfo.getSessionId())) {
          String sessionId = imSessionInfo.getSessionId();
          startChat(sessionId, orderDetail, context);
        } else {
          notifyChatUnavailable();
        }
      }

      @Override
      protected void showErrorMessage(boolean b, ApiError2 apiError) {
        notifyChatUnavailable();
      }

      @Override
      protected void onComplete() {
        // Reloads conversations after the request either way, so a later openChat can find the new
        // session in the cache.
        loadConversations();
      }
    };
    // The loading indicator is shown and tied to the caller's activity before the request is sent.
    callback.showLoading();
    callback.bindActivity(ActivityUtils.getActivity(context));
    String orderId = orderDetail.getDetail().getId();
    orderService.loadOrderDetail(orderId, callback);
  }

  private void notifyChatUnavailable() {
    EventBus2.getInstance().post(new ImStatusEvent(false));
  }

  /**
   * Checks isReady again because this can run from an async callback after an address change has
   * disconnected.
   */
  private void startChat(String sessionId, OrderDetail2 orderDetail, Context context) {
    if (!isReady()) {
      notifyChatUnavailable();
      return;
    }
    ArrayList<String> quickMessages = new ArrayList<>();
    quickMessages.add(PRESET_MSG_1);
    quickMessages.add(PRESET_MSG_2);
    quickMessages.add(PRESET_MSG_3);
    quickMessages.add(PRESET_MSG_4);
    ImChat.Builder builder = ImChat.builder()
        .setTitle("联系骑手")
        .setDeliveryInfo(IMDeliveryInfo.class)
        .setConversation(sessionId, 1)
        .setQuickMessages(quickMessages)
        .setMode(1)
        .setExtension("eosid=" + orderDetail.getDetail().getId())
        .setInfoProvider(IMOrderInfoProvider.class)
        .setMenuCallback(IMActionHandler.class)
        .setShopActivity(ChatShopActivity.class)
        .setOrderStatusViewHolder(ImOrderStatusPresenter.class)
        .setImageLoader(IMImageLoader.class)
        .setTrackerCallback(IMMessageHandler.class);
    // Missing order detail falls back to an empty id and false flags. The shop id line below does
    // not guard against a null detail.
    Bundle bundle = new Bundle();
    OrderDetail orderInfo = orderDetail.getDetail();
    bundle.putString(KEY_ORDER_ID, orderInfo != null ? orderInfo.getId() : "");
    bundle.putBoolean(KEY_OLD_ORDER, orderDetail.isOldOrder());
    bundle.putBoolean(KEY_ANONYMOUS_ORDER, orderInfo != null && orderInfo.isAnonymous());
    // The order counts as zhuan song only when a rider delivery exists and its type is ZHUAN_SONG.
    bundle.putBoolean(KEY_ZHUAN_SONG, orderDetail.getRiderDelivery() != null && orderDetail.getRiderDelivery().getDeliveryType() == RiderDelivery.DeliveryMode.ZHUAN_SONG);
    Weather weather = orderDetail.getWeather();
    bundle.putBoolean(KEY_BAD_WEATHER, weather != null && weather.isBadWeather());
    bundle.putString(KEY_SHOP_ID, orderDetail.getDetail().getShopId());
    builder.setExtras(bundle);
    RiderDelivery riderDelivery = orderDetail.getRiderDelivery();
    if (riderDelivery != null) {
      String riderName = riderDelivery.getRiderName();
      if (StringUtils2.isNotEmpty(riderName)) {
        builder.setTargetName(riderName);
      }
      String riderPhone = riderDelivery.getRiderPhone();
      if (StringUtils2.isNotEmpty(riderPhone)) {
        // The rider phone is stored in the bundle and a call-rider menu item is added only when a
        // phone number is present.
        bundle.putString(KEY_RIDER_PHONE, riderPhone);
        builder.addMenuItem(TYPE_RIDER, BitmapFactory.decodeResource(resources, R.drawable.od_icon_im_menu_phone), "电话骑手", false);
      }
    }
    OrderStatus orderStatus = orderDetail.getOrderStatus();
    // A notice is shown only when the order status carries an IM notice.
    if (orderStatus != null && orderStatus.getImNotice() != null) {
      builder.setNotice(orderStatus.getImNotice().getTitle(), orderStatus.getImNotice().getContent());
    }
    // The customer-service item is added for every chat.
    builder.addMenuItem(TYPE_USER, BitmapFactory.decodeResource(resources, R.drawable.od_icon_im_menu_service), "联系客服", true);
    builder.build().start(context);
  }

  /**
   * Silently returns when not ready. SDK exceptions are logged to Crashlytics rather than thrown.
   */
  public void loadConversations() {
    if (!isReady()) {
      return;
    }
    try {
      ImSdk.getConversations(new ImCallback<List<ImConversation>>() {

        @Override
        public void onResult(final List<ImConversation> result) {
          // The callback thread is not assumed. Map updates and listener calls are posted to the
          // main thread.
          handler.post(new Runnable() {
            @Override
            public void run() {
              for (ImConversation conversation : result) {
                String chatId = conversation.getChatId();
                // Conversations with an empty chat id are skipped. A repeated chat id overwrites
                // the earlier entry.
                if (StringUtils2.isNotEmpty(chatId)) {
                  conversations.put(chatId, conversation);
                }
              }
              // Listeners are notified even when the result list is empty.
              for (ConversationsCallback callback : listeners) {
                callback.onLoaded();
              }
            }
          });
        }
      });
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  public void addListener(ConversationsCallback callback) {
    listeners.add(callback);
  }

  public void removeListener(ConversationsCallback callback) {
    listeners.remove(callback);
  }

  /**
   * Both the SDK init flag and the IM feature switch must hold.
   */
  public boolean isReady() {
    return connected && OrderUrls.isImEnabled();
  }

  /**
   * A location state of 0 is treated the same as an ongoing locate.
   */
  private boolean isLocating() {
    return addressProvider.getLocationState() == 0 || addressProvider.isLocating();
  }

  /**
   * Each location change restarts the whole credential and init flow.
   */
  public void onEvent(LocationChangedEvent ignored) {
    start();
  }

  /**
   * Logs out and clears both the in-memory and the persisted credentials, so a later failed token
   * request cannot fall back to the old pair. Reconnecting needs a later start().
   */
  public void onEvent(AddressChangedEvent addressChangedEvent) {
    if (connected) {
      ImSdk.logout(context);
      imToken = "";
      imUid = "";
      Hawk.put(TOKEN_KEY, "");
      Hawk.put(UID_KEY, "");
      connected = false;
    }
  }

  /**
   * Implemented by screens that refresh when conversations finish loading. It is always called on
   * the main thread.
   */
  public interface ConversationsCallback {
    void onLoaded();
  }
}
