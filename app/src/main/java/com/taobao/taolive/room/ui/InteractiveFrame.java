/*
 * Connects the live room to the interactive components and shows what they render. The constructor
 * subscribes to two pushed message types from the video engine and to one event-bus event.
 * onCreateView inflates the container, registers a live instance for the current room with
 * TBDWInteractiveCenter, and requests material info. Pushed messages and the fetched response are
 * both passed to the center through notify, keyed by room id. The render callback then places each
 * rendered view in the activity's top frame or in this container, and lifecycle calls are
 * forwarded to the center until onDestroy unsubscribes everything and destroys it.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.alilive.interactive.TBDWLiveInstance;
import com.taobao.alilive.interactive.adapter.INavAdapter;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.alilive.interactive.component.IDWLiveRenderListener;
import com.taobao.alilive.interactive.component.h5.DWH5Component;
import com.taobao.alilive.interactive.component.h5.DWLiveH5Component;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

/**
 * 直播过程中的游戏互动页面
 * <p>
 * 目前只需要渲染互动素材和互动消息。
 */
public class InteractiveFrame extends BaseFrame implements IEventObserver,INetworkListener {

    /**
     * Log tag used by the render callbacks.
     */
    private static final String TAG = InteractiveFrame.class.getSimpleName();

    /**
     * Null until onCreateView inflates the stub, so every method except reset checks it before
     * use.
     */
    private ViewGroup mContainer;

    private Activity mActivity;

    /**
     * Java runs field initializers before the constructor body, so mMessageListener and
     * mMessageTypeFilter are already set here. Messages can arrive before onCreateView, which is
     * harmless because the listener only forwards them to the center.
     */
    public InteractiveFrame(Activity activity, boolean isPortrait) {
        super(activity, isPortrait);
        mActivity = activity;
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, mMessageTypeFilter);
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    /**
     * Shared by every TBDWLiveInstance registered in onCreateView and reset, so all renders end up
     * in one of the two placements below.
     */
    private IDWLiveRenderListener mListener = new IDWLiveRenderListener() {
        @Override
        public void onRenderSuccess(DWComponent dwComponent) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onRenderSuccess--------");
            //出框渲染，则将dwComponent 的view加入到多贴图的view下面。
            if (dwComponent != null) {
                // Looked up on every render instead of being cached, so whether the top frame
                // exists is decided at render time.
                ViewGroup topOutFrame = (ViewGroup) mActivity.findViewById(R.id.taolive_top_out_frame);
                // H5 components are appended to the top frame without clearing it, while other
                // components replace the container's contents. For example, two H5 renders both
                // stay in the top frame, but two non-H5 renders leave only the latest one in the
                // container.
                if (topOutFrame != null && (dwComponent instanceof DWLiveH5Component || dwComponent instanceof DWH5Component)) {
                    topOutFrame.addView(dwComponent.getView());
                } else {
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                    // Fills the container and anchors the view to the bottom.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    if (mContainer != null) {
                        mContainer.addView(dwComponent.getView(), layoutParams);
                    }
                    AnimationUtils.startAuctionShowAnimation(mContainer);
                }
            }
        }

        @Override
        public void onRenderError(String s) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onRenderError--------");
        }
    };

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object data) {
            // The filter lets only these two types through. The cast assumes this type always
            // carries a LiveInteractiveMessage, and the message is dropped if the data model has
            // no room info.
            if (type == 1014) {
                //互动消息
                LiveInteractiveMessage info = (LiveInteractiveMessage) data;
                TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
                    TBDWInteractiveCenter.notify(info.messageId, tbLiveDataModel.mRoomInfo.roomId, info.data);
                }

            } else if (type == 1004) {
                //停播关闭资源
                removeInteractive();
            }
        }
    };

    /**
     * 消息过滤器
     */
    private MessageTypeFilter mMessageTypeFilter = new MessageTypeFilter() {
        // Returning true subscribes the listener to that type. Every type accepted here has a
        // branch in onMessageReceived.
        @Override
        public boolean filter(int type) {
            if (type == 1014 || type == 1004) {
                return true;
            }
            return false;
        }
    };

    /**
     * 将主动拉取到的配置输出到互动组件
     */
    private void invokeByMtop(String messageKey, String message) {
        // The key gets a server-time suffix so that each pull produces a distinct message id. For
        // example, key "abc" at server time 123 becomes "abc_123".
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
            TBDWInteractiveCenter.notify(messageKey + "_" + String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()), tbLiveDataModel.mRoomInfo.roomId, message);
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            // The layout must be set before inflate. The inflated root becomes the container that
            // both placements and show/hide use.
            viewStub.setLayoutResource(R.layout.taolive_room_auction_frame_layout);
            mContainer = (ViewGroup) viewStub.inflate();
            TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // Without room info, nothing is registered with the center, but the material fetch
            // below still runs.
            if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
                //初始化
                TBDWInteractiveCenter.init(mContext, "taobao");
                TBDWInteractiveCenter.register(tbLiveDataModel.mRoomInfo.roomId, new TBDWLiveInstance(mActivity, mListener));
                //提供点击H5跳转
                TBDWInteractiveCenter.setNavAdapter(new INavAdapter() {
                    @Override
                    public void navToUrl(String s) {
                        NavUtils.nav(mContext, s);
                    }
                });
            }
            //每次创建的时候，主动拉取一次素材信息
            LiveDetailMessInfo.getInstance().getMessInfo(this);
        }
    }

    /**
     * Requires onCreateView to have inflated the container, because mContainer is used here
     * without a null check. Unregistering first makes sure the new instance replaces the old one
     * under the same room id.
     */
    public void reset() {
        mContainer.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        //重新注册render
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {

            TBDWInteractiveCenter.unregister(tbLiveDataModel.mRoomInfo.roomId);
            TBDWInteractiveCenter.register(tbLiveDataModel.mRoomInfo.roomId, new TBDWLiveInstance(mActivity, mListener));
        }
    }

    @Override
    public void show() {
        super.show();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume apply to the whole center, not to one room.
        TBDWInteractiveCenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TBDWInteractiveCenter.resume();
    }

    @Override
    public void onDestroy() {
        // The pending fetch is cancelled first so that onSuccess cannot notify the center after it
        // has been destroyed. The listeners are removed next, and teardown comes last.
        LiveDetailMessInfo.getInstance().cancel(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        removeInteractive();
    }

    @Override
    public void onVideoStatusChanged(int event) {
        super.onVideoStatusChanged(event);
        // Only hides the container. The instance stays registered, so show() can reveal it again.
        if (event == 5) {//停播，则关闭互动
            hide();
        }
    }

    @Override
    public void onEvent(String eventName, Object object) {
        // The only event name listed in observeEvents.
        if ("com.taobao.taolive.room.update_chat_frame".equals(eventName)) {
            updateForReplay(object);
        }
    }


    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.update_chat_frame"};
    }

    /**
     * The params are ignored; a replay update only hides the frame.
     */
    private void updateForReplay(Object params) {
        hide();
    }

    /**
     * 关闭互动组件。
     */
    private void removeInteractive() {
        // Unregisters using the topic from the global video info, then destroys the center whether
        // or not that info exists.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            TBDWInteractiveCenter.unregister(videoInfo.topic);
        }
        TBDWInteractiveCenter.destroy();
    }

    /**
     * System errors are ignored: nothing is retried or forwarded.
     */
    @Override
    public void onSystemError(int id, NetResponse response, Object extra) {

    }

    @Override
    public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object extra) {
        //主动输出消息到互动组件
        if (baseOutDo instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) baseOutDo).getData();
            if (data != null) {
                // Only a non-empty timerInteractive is forwarded, with powerMessageKey as the
                // message id prefix.
                if (!TextUtils.isEmpty(data.timerInteractive)) {
                    invokeByMtop(data.powerMessageKey, data.timerInteractive);
                }
            }
        }
    }

    /**
     * Errors are ignored in the same way as system errors.
     */
    @Override
    public void onError(int id, NetResponse response, Object extra) {

    }
}
