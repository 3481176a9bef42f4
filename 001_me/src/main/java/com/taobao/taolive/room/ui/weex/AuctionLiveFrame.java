/*
 * Hosts an auction panel in a live room: it loads the panel's script from a detail-info network
 * response or from pushed messages of type 2037, and sizes and shows the panel from position
 * events. The constructor registers the frame as an event observer and as a message listener.
 * onCreateView or initView then inflates a hidden container and requests the detail info with this
 * frame as the network listener, so the reply arrives in onSuccess. mContainer and mIsVisible are
 * shared by every path: giving the container a positive width and height shows it and sets the
 * flag. destroy undoes the observer, the listener and the pending request.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionLiveFrame extends WeexAucLiveFrame implements IEventObserver, INetworkListener {

    static {
        ReportUtil.addClassCallTime(-2134208079);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(-797454141);
    }
    /**
     * Set to true when the container is shown with a positive size, or when onSuccess finds a
     * four-part activityPosition. Set back to false when a size update carries a width or height
     * that is not positive.
     */
    private boolean mIsVisible;
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int messageType, Object message) {
            // Both the type and a String payload are required; the filter registered in the
            // constructor already passes only this type.
            if (messageType == 2037 && (message instanceof String)) {
                setupActivity((String)message);
            }
        }
    };

    /**
     * Parses the message with org.json. Type "activity" turns the "data" field into an
     * ActivityInfo with fastjson, loads it and shows the panel at a fixed size; any other type
     * passes the whole raw message to fireEvent. Null or empty input returns at once, and
     * malformed JSON or a missing "data" field is printed and skipped.
     */
    private void setupActivity(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonCommon = new JSONObject(message);
            String type = jsonCommon.optString("type");
            if ("activity".equals(type)) {
                LiveDetailMessinfoResponseData.ActivityInfo model = JSON.parseObject(jsonCommon.getString("data"), LiveDetailMessinfoResponseData.ActivityInfo.class);
                if (model != null) {
                    init(model);
                    // 370 by 114 dp becomes pixels for the current density; both are positive, so
                    // updatePosition shows the container when it has layout params.
                    updatePosition(AndroidUtils.dip2px(mContext, 370), AndroidUtils.dip2px(mContext, 114));
                }
            } else {
                fireEvent(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AuctionLiveFrame(Context context) {
        super(context);
        TBLiveEventCenter.getInstance().registerObserver(this);

        // The message listener is registered only when an engine instance exists.
        if (TBLiveVideoEngine.getInstance() != null) {
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int messageType) {
                    if (messageType == 2037)
                        return true;
                    return false;
                }
            });
        }
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_auction_container);
            mContainer = viewStub.inflate();
            // The container starts hidden and becomes visible only after a size event or a
            // detail-info response.
            mContainer.setVisibility(View.GONE);
        }
        // The reply comes back through onSuccess, onError or onSystemError on this frame; destroy
        // cancels it if it is still pending.
        LiveDetailMessInfo.getInstance().getMessInfo(this);
    }


    /**
     * Same setup as onCreateView, for callers that supply a parent: the layout is inflated without
     * attaching (attachToRoot is false), so the caller must add the returned view. With a null
     * parent it returns whatever mContainer already holds.
     */
    public View initView(ViewGroup viewStub) {
        if (viewStub != null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.taolive_auction_container, viewStub, false);
            mContainer.setVisibility(View.GONE);
        }
        LiveDetailMessInfo.getInstance().getMessInfo(this);
        return mContainer;
    }

    /**
     * Writes into the container's existing layout params, so a container without params yet is
     * left unchanged. A positive width and height apply the params and show the panel; anything
     * else hides it. Exceptions are swallowed.
     */
    private void updatePosition(int width,int height) {
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (layoutParams != null) {
            try {
                layoutParams.width = width;
                layoutParams.height = height;

                if (layoutParams.width > 0 && layoutParams.height > 0) {
                    mContainer.setLayoutParams(layoutParams);
                    mContainer.setVisibility(View.VISIBLE);
                    mIsVisible = true;
                } else {
                    mContainer.setVisibility(View.GONE);
                    mIsVisible = false;
                }
            } catch (Exception e) {
            }
        }
    }

    // frame has the form "x-y-width-height"; only width and height are used
    private void updatePosition(String frame) {

        // The defaults stay zero when parsing fails. "10-20-300-80" gives 300 by 80 and shows the
        // panel; "10-20-300" sets 300, then frames[3] throws, leaving 300 by 0, which hides it.
        int[] points = {0,0};

        String[] frames = frame.split("-");

        try {
            points[0] =  Integer.decode(frames[2]);
            points[1] =  Integer.decode(frames[3]);
        } catch (Exception e) {

        }
        updatePosition(points[0],points[1]);
    }

    /**
     * Other business codes arrive on the same event; only "auction" maps are applied.
     */
    private  void updatePosition(HashMap hashMap) {
        Object code = hashMap.get("bizcode");
        if ("auction".equals(code)) {
            updatePosition((String)hashMap.get("frame"));
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        // The name must match observeEvents; payloads that are not a HashMap are ignored.
        if ("com.taobao.taolive.room.update_position".equals(event)) {
            if (object instanceof HashMap)
                updatePosition((HashMap)object);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {"com.taobao.taolive.room.update_position"};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Used by onDestroy, and callable directly by owners that built the view through initView.
     */
    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        LiveDetailMessInfo.getInstance().cancel(this);
    }

    /**
     * Errors are ignored, so the container stays hidden unless a message or size event shows it.
     */
    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {

    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        // Walks the bizInfo map and handles only the "auction" key, loading each non-null
        // ActivityInfo in turn.
        if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
            if (data.bizInfo != null && data.bizInfo.size() > 0) {
                Iterator<Map.Entry<String, ArrayList<LiveDetailMessinfoResponseData.ActivityInfo>>> entries = data.bizInfo.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, ArrayList<LiveDetailMessinfoResponseData.ActivityInfo>> entry = entries.next();
                    String type = entry.getKey();
                    if ("auction".equals(type)) {
                        ArrayList<LiveDetailMessinfoResponseData.ActivityInfo> value = entry.getValue();
                        if (value != null) {
                            for (int j = 0; j < value.size(); j++) {
                                LiveDetailMessinfoResponseData.ActivityInfo model = value.get(j);
                                if (model != null) {
                                    if (!TextUtils.isEmpty(model.msgUuid)) {
                                        // A msgUuid already known to the engine ends the whole
                                        // method, skipping the remaining entries; a new one is
                                        // recorded first so a later response cannot load it again.
                                        if (TBLiveVideoEngine.getInstance().isContainMsgUUid(model.msgUuid)) {
                                            return;
                                        } else {
                                            TBLiveVideoEngine.getInstance().addItemUUid(model.msgUuid);
                                        }
                                    }
                                    String url = model.scriptUrl;

                                    // The config flag defaults to "true". In that case a script
                                    // URL like "s?k=1" is loaded as "s?k=1&firstOpen=true";
                                    // otherwise it is loaded unchanged.
                                    if (StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(
                                            "tblive", "auctionUrlChange", "true"))) {
                                        Uri uri = Uri.parse(url);
                                        Uri uri2 = uri.buildUpon().appendQueryParameter("firstOpen", "true").build();
                                        String urlString = uri2.toString();

                                        init(urlString, model.type);
                                    } else {
                                        init(url, model.type);
                                    }

                                    // The container is shown but not resized here, since its size
                                    // comes from update_position events. mIsVisible is set only
                                    // when activityPosition splits into exactly four
                                    // dash-separated parts.
                                    mContainer.setVisibility(View.VISIBLE);
                                    String[] frames = model.activityPosition.split("-");
                                    if (frames.length == 4) {
                                        mIsVisible = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {

    }
}
