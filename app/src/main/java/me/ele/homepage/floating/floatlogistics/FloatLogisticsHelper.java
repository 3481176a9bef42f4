/*
 * Drives a floating logistics card on the home page. It creates a hidden FloatLogisticsView, and
 * when select() runs it decodes the city id as a geohash, fetches order status through an Mtop
 * call wrapped in an RxJava Observable, and binds the result into the view. bindEntity decides
 * whether the card has content, loads the background image first, and lets the return value of the
 * view's setData decide visibility. Visibility changes run on the main thread and reach the
 * TabPageListener given in setListener through onChecked; that listener also receives clicks
 * forwarded from the view. Each Mtop callback outcome becomes a single item followed by
 * completion.
 */
package me.ele.homepage.floating.floatlogistics;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.address.AddressService;
import me.ele.service.tab.TabPageListener;
import me.ele.service.tab.TabPageView;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloatLogisticsHelper implements TabPageView, TabPageListener {

  public static final String TAG = "FloatLogisticsHelperImpl";

  FloatLogisticsView view;
  /**
   * Time in milliseconds compared against the clock in requestFloatLogistics; a request is
   * rejected while fewer than 500 ms have passed since this value.
   */
  long lastRequestTime = 0L;
  TabPageListener listener;
  AddressService floatLogisticsService;
  /**
   * Guards select(): while true, selecting issues no request, and only setRequested changes it.
   */
  private boolean requested = false;
  private String sourceFrom;
  private FloatLogisticsEntity.FloatLogisticsItem entity;

  /**
   * The view starts GONE and becomes visible only once a bound result reports that it should; the
   * view keeps a back-reference to this helper.
   */
  public FloatLogisticsHelper(Context context, String sourceFrom) {
    this.sourceFrom = sourceFrom;
    FloatLogisticsView floatLogisticsView = new FloatLogisticsView(context);
    floatLogisticsView.setVisibility(View.GONE);
    floatLogisticsView.setHelper(this);
    view = floatLogisticsView;
  }

  public void setRequested(boolean requested) {
    this.requested = requested;
  }

  public void setEntity(FloatLogisticsEntity.FloatLogisticsItem entity) {
    this.entity = entity;
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public int getTabIndex() {
    // Returns the view's target height through the tab-index slot of TabPageView; getTabCount
    // likewise returns the target width.
    return view.getTargetHeight();
  }

  @Override
  public int getTabCount() {
    return view.getTargetWidth();
  }

  @Override
  public void select() {
    if (!requested) {
      String cityId = getFloatLogisticsService().getCityId();
      double lat = 0, lon = 0;
      // The city id is decoded as a geohash; if decoding yields null or fewer than two values, the
      // request goes out with latitude and longitude 0.0.
      double[] doubles = LocationUtils2.decodeGeoHash(cityId);
      if (doubles != null && doubles.length >= 2) {
        lat = doubles[0];
        lon = doubles[1];
      }
      FloatLogisticsView floatLogisticsViewLocal = view;
      if (floatLogisticsViewLocal != null) {
        // Flags the view to issue a request when its countdown finishes, and then sends this
        // request right away.
        floatLogisticsViewLocal.setRequestAfterCountDownFinish(true);
      }
      requestFloatLogistics(sourceFrom, lat, lon);
    }
  }

  @Override
  public void setListener(TabPageListener listener) {
    this.listener = listener;
    FloatLogisticsView floatLogisticsViewLocal = view;
    if (floatLogisticsViewLocal != null) {
      // Registers this helper as the view's listener, so view events pass through onClick and
      // onChecked to the listener stored above.
      floatLogisticsViewLocal.setOnChangeListener(this);
    }
  }

  @Override
  public void deselect() {
    FloatLogisticsView floatLogisticsViewLocal = view;
    if (floatLogisticsViewLocal != null) {
      // Deselecting resumes the view, while refresh() pauses it.
      floatLogisticsViewLocal.onResume();
    }
  }

  @Override
  public void refresh() {
    FloatLogisticsView floatLogisticsViewLocal = view;
    if (floatLogisticsViewLocal != null) {
      floatLogisticsViewLocal.onPause();
    }
  }

  private AddressService getFloatLogisticsService() {
    if (floatLogisticsService == null) {
      // Looked up lazily and cached in the field, so later calls reuse the same instance.
      floatLogisticsService = HomePageUtils.getCachedInstance(AddressService.class);
    }
    return floatLogisticsService;
  }

  private boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }


  private void updateVisibility(final boolean visible) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        // 判断可见性
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Returning early when visibility is unchanged means onChecked fires only on an actual
        // change; for example, two empty results in a row notify the listener at most once.
        if (visibility == view.getVisibility()) {
          return;
        }
        view.setVisibility(visibility);
        onChecked(visible);
      }
    };
    // View changes must happen on the main thread, so calls from other threads are posted to the
    // UI handler instead of running inline.
    if (isMainThread()) {
      task.run();
    } else {
      MainHandler2.UiHandler.post(task);
    }
  }

  public void requestFloatLogistics(final String sourceFrom, final double lat, final double lng) {

    // If lastRequestTime was 300 ms ago, the call is logged and dropped; at 500 ms or more it
    // proceeds.
    if (System.currentTimeMillis() - lastRequestTime < 500) {
      Log.i(TAG, "requestFloatLogistics:request reject, request too frequently");
      return;
    }

    // queryOrderStatus already applies subscribeOn(newThread) nearest the source, so in RxJava
    // that thread runs the request and the io scheduler here does not move it; results are
    // delivered on the main thread.
    queryOrderStatus(sourceFrom, String.valueOf(lat), String.valueOf(lng))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
      @Override
      public void onCompleted() {
        Log.i(TAG, "requestFloatLogistics:request back, onComplete");
      }

      @Override
      public void onError(Throwable e) {
        Log.e(TAG, "requestFloatLogistics:request back, error, onError", e);
        // The callbacks in queryOrderStatus report failures as items, so this path is reached only
        // by exceptions raised in the stream; it hides the card.
        updateVisibility(false);
      }


      @Override
      public void onNext(Object event) {
        // Items from queryOrderStatus are of this type; a null item is still passed on and bound
        // as having no data.
        FloatLogisticsEntity.FloatLogisticsItem item = (FloatLogisticsEntity.FloatLogisticsItem) event;
        Log.i(TAG, "requestFloatLogistics:request back, item>>>=" + (item != null ? item.toString()
            : "nil"));
        bindEntity(item, true);
      }
    });
  }

  private void bindEntity(final FloatLogisticsEntity.FloatLogisticsItem item,
      final boolean animate) {
    // Content is shown only when the item succeeded, has no orderDetailUrl, and has both an icon
    // URL and a background URL; any other case, including a null item, falls to the no-data
    // branch.
    if (item != null && item.success && TextUtils.isEmpty(item.orderDetailUrl)
        // 物流图标URL不存在，代表无物流信息，则隐藏此功能
        && !TextUtils.isEmpty(item.weatherIcon)
        // 物流背景URL不存在，代表无物流信息，则隐藏此功能
        && !TextUtils.isEmpty(item.backgroundUrl)) {

      // The background is downloaded before the data is set, so the view gets the bitmap together
      // with the item; if the download fails, the item is still shown with a null drawable.
      EleImageLoader.load(item.backgroundUrl).setListener(new ImageLoadListener() {
        @Override
        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
          // setData returns whether the card should be visible, and visibility is updated only
          // when animate is true.
          final boolean visible = view.setData(item, true, bitmapDrawable);
          if (animate) {
            updateVisibility(visible);
          }
        }

        @Override
        public void onFailure(Throwable e) {
          Log.e(TAG, "download background image fail, image=" + item.backgroundUrl, e);
          final boolean visible = view.setData(item, true, null);
          if (animate) {
            updateVisibility(visible);
          }
        }
      }).execute();

    } else {
      // 置无物流信息
      final boolean visible = view.setData(item, false, null);
      if (animate) {
        updateVisibility(visible);
      }
    }
  }

  private static String getEagleEyeId(MtopResponse response) {
    // Yields an empty string only when the response or its headers are null; a missing header key
    // makes String.valueOf return the text "null".
    return (response != null && response.getHeaderFields() != null) ? String.valueOf(
        response.getHeaderFields().get("x-eagleeye-id")) : "";
  }

  public static Observable<FloatLogisticsEntity.FloatLogisticsItem> queryOrderStatus(
      final String sourceFrom, final String lat, final String lng) {
    return Observable.create(new Observable.OnSubscribe<FloatLogisticsEntity.FloatLogisticsItem>() {
      @Override
      public void call(final Subscriber<? super FloatLogisticsEntity.FloatLogisticsItem> subscriber) {
        Log.i(TAG, String.format(":requestFloatLogistics,sourceFrom=%s", sourceFrom));

        // Coordinates are sent as strings, for example "0.0" when the geohash could not be
        // decoded.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sourceFrom", sourceFrom);
        params.put("latitude", lat);
        params.put("longitude", lng);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.personal.queryOrderStatus");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        // 调用mtop接口
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {

          @Override
          public void onSuccess(int netTag, MtopResponse mtopResponse, BaseOutDo outData) {
            super.onSuccess(netTag, mtopResponse, outData);

            String eagleEyeId = getEagleEyeId(mtopResponse);
            // A null or unexpected outData becomes an item built from null with the status "data
            // null"; only a real result is converted with "SUCCESS" and tracked.
            if (!(outData instanceof FloatLogisticsEntity.FloatLogisticsResult)) {
              subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                  .toFloatLogisticsItem(null, eagleEyeId, "data null"));
            } else {
              FloatLogisticsEntity.FloatLogisticsItem item = FloatLogisticsEntity.FloatLogisticsItem
                  .toFloatLogisticsItem((FloatLogisticsEntity.FloatLogisticsResult) outData, eagleEyeId,
                      "SUCCESS");
              trackOrderDetail(item);
              subscriber.onNext(item);
            }
            subscriber.onCompleted();
          }

          @Override
          public void onFailed(int netTag, MtopResponse mtopResponse) {
            super.onFailed(netTag, mtopResponse);
            // Each failure callback emits one item built from null, carrying the callback name and
            // netTag (for example "onfail:3"), and then completes, so a subscriber gets exactly
            // one item per request from these callbacks and no error.
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "onfail:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void networkError(int netTag, MtopResponse mtopResponse) {
            super.networkError(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "networkError:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void requestExpired(int netTag, MtopResponse mtopResponse) {
            super.requestExpired(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "requestExpired:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void sessionInvalid(int netTag, MtopResponse mtopResponse) {
            super.sessionInvalid(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "sessionInvalid:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void antiBrush(int netTag, MtopResponse mtopResponse) {
            super.antiBrush(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "antiBrush:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void apiLocked(int netTag, MtopResponse mtopResponse) {
            super.apiLocked(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "apiLocked:" + netTag));
            subscriber.onCompleted();
          }

          @Override
          public void apiLockedAndRequestQueued(int netTag, MtopResponse mtopResponse) {
            super.apiLockedAndRequestQueued(netTag, mtopResponse);
            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem
                .toFloatLogisticsItem(null, getEagleEyeId(mtopResponse),
                    "apiLockedAndRequestQueued:" + netTag));
            subscriber.onCompleted();
          }
        };

        // An Orange switch picks the business: OrderList.isUseShopping equal to "1" uses
        // innerBusiness, and any other value, including the default "0", uses guideBusiness.
        MtopBusiness business = "1".equals(OrangeConfig.getInstance()
            .getConfig("OrderList", "isUseShopping", "0")) ? MtopManager.innerBusiness(mtopRequest)
            : MtopManager.guideBusiness(mtopRequest);
        // Original JSON is requested and WUA is attached before the call goes through syncRequest
        // with FloatLogisticsResult as the response type.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.useWua();
        MtopManager
            .syncRequest(business, FloatLogisticsEntity.FloatLogisticsResult.class, callback);
      }
    }).subscribeOn(Schedulers.newThread());
  }

  @Override
  public void onClick() {
    // Clicks are forwarded only when a listener has been set; otherwise they are dropped.
    if (listener != null) {
      listener.onClick();
    }
  }

  @Override
  public void onChecked(boolean checked) {
    if (listener != null) {
      listener.onChecked(checked);
    }
  }


  /**
   * Called only for successful results in queryOrderStatus; builds an orderDetail timing event
   * from both track infos plus extra fields.
   */
  public static void trackOrderDetail(FloatLogisticsEntity.FloatLogisticsItem item) {
    if (item == null) {
      return;
    }

    //根据orderStatus拼装orderDetail埋点，用expose/click 区分曝光/点击
    FloatLogisticsEntity.TrackInfo expoTrack = item.expoTrack;
    FloatLogisticsEntity.TrackInfo clickTrack = item.clickTrack;

    // The status comes from the click track's bizParams; NON_STATUS is used only when the click
    // track or its bizParams is absent, and a missing order_status key gives null.
    String orderStatus =
        (clickTrack != null && clickTrack.bizParams != null) ? clickTrack.bizParams
            .get("order_status") : "NON_STATUS";

    HashMap<String, Object> trackMapExposure = new HashMap<>();
    trackMapExposure.put("expoTrack", expoTrack);
    trackMapExposure.put("clickTrack", clickTrack);

    HashMap<String, String> extendFields = new HashMap<>();
    extendFields.put("event", "queryOrderStatus");
    extendFields.put("orderStatus", orderStatus);
    extendFields.put("scence", "queryOrder");
    extendFields.put("orderStatusText", item.title);
    // Logged with the value 1, the string "waimai" and Info level.
    APFAnswers.getInstance().trackTimingWithBuilder("orderDetail", 1L, trackMapExposure, extendFields,
        "waimai", LogLevel2.Info);
  }
}
