/*
 * Hosts the express view of a full-screen reward ad inside a TTBaseVideoActivity and routes player
 * state, clicks and app-download progress between that view, the activity and a download adapter.
 * initExpressView must run first: it builds the FullRewardExpressView and places it in the
 * activity's express container. Until then, most methods do nothing or return a default.
 * bindInteraction then creates the download adapter, attaches click listeners and an EmptyView
 * whose visibility drives the adapter's resume and pause. Download callbacks become status text on
 * the activity and DownloadTracker events. Every method first asks AndroidInstantRuntime whether
 * $ipChange handles its key, and if so it passes its arguments there and skips its own body.
 */
package com.lorradex.endcard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adapter5.DownloadController2;
import com.lorradex.adconfig3.AdData;
import com.lorradex.autotest.AdInfo;
import com.lorradex.banner2.ClickCreativeListener;
import com.lorradex.banner2.ClickTrackingAdView;
import com.lorradex.banner2.ExpressInteractionListener;
import com.lorradex.banner2.NativeExpressView;
import com.lorradex.banner2.VideoListener;
import com.lorradex.video.VideoController;
import com.lorradex.express.FullRewardExpressView;
import com.lorradex.dialog.EmptyView;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.listener.AdListener;
import com.lorradex.helper.AdDownloadHelper;
import com.lorradex.action.ActionListenerKey;
import com.lorradex.tracker.DownloadTracker;
import com.lorradex.rewarded.AdCallback;
import com.lorradex.report.EventListener2;
import com.lorradex.request.AdRequest;
import com.lorradex.downloaddialog.DownloadDialogListener;
import com.lorradex.util.TaskCounter;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

import org.json.JSONObject;

@VersionInfo(versions = {0, 1, 360, 21})
public class FullRewardController {
    // Shared dispatch target checked at the top of every method. When
    // AndroidInstantRuntime.support reports a key as handled, the call goes to this object instead
    // of the local body.
    private static transient IpChange $ipChange;
    // Owner of the reward layout containers and the status text. The download dialog and download
    // listeners also toggle its back button and update its status through getActivity.
    public final TTBaseVideoActivity activity;
    public AdInfo adModel;
    public String codeId;
    public ViewGroup containerView;
    public ITTInnerDownloadAdapter downloadAdapter;
    public FullRewardExpressView expressView;
    // Guards initExpressView so only the first call builds and attaches a view. Later calls are
    // ignored even if they pass a different ad.
    public boolean initialized = false;
    // Only stored and returned through getPaused and setPaused. No other method here reads it.
    public boolean paused = false;
    // Only stored and returned through its accessors. The view's mute state is set separately
    // through setMuted.
    public boolean videoMuted = false;

    // Static accessor through which the anonymous listeners below reach the activity of their
    // enclosing controller.
    public static TTBaseVideoActivity getActivity(FullRewardController controller) {
        return controller.activity;
    }

    public FullRewardController(TTBaseVideoActivity activity2) {
        this.activity = activity2;
    }

    // Creates the express view once, then adds it to the activity's express frame container with
    // width WRAP_CONTENT (-2) and height MATCH_PARENT (-1). It also hands the view the
    // easy-playable container from the same reward layout. The activity's reward layout must
    // already exist, because both containers are read from it here.
    public void initExpressView(AdInfo adModel2, AdRequest vadRequest2, String codeId2, boolean useSafeEnabled, String params) {
        if (AndroidInstantRuntime.support($ipChange, "211314")) {
            $ipChange.ipc$dispatch("211314", new Object[]{this, adModel2, vadRequest2, codeId2, Boolean.valueOf(useSafeEnabled), params});
        } else if (!this.initialized) {
            this.initialized = true;
            this.adModel = adModel2;
            this.codeId = codeId2;
            this.expressView = new FullRewardExpressView(this.activity, adModel2, vadRequest2, codeId2, useSafeEnabled, params);
            this.containerView = this.activity.getRewardLayout().getExpressFrameContainer();
            this.containerView.addView(this.expressView, new FrameLayout.LayoutParams(-2, -1));
            this.expressView.setEasyPlayableContainer(this.activity.getRewardLayout().getEasyPlayableContainer());
        }
    }

    // Shows a tip only while the view exists and has not finished (see isActive). Otherwise the
    // call is silently dropped.
    public void showTip(CharSequence content, int delay, int duration, boolean type) {
        if (AndroidInstantRuntime.support($ipChange, "211320")) {
            $ipChange.ipc$dispatch("211320", new Object[]{this, content, Integer.valueOf(delay), Integer.valueOf(duration), Boolean.valueOf(type)});
        } else if (this.expressView != null && isActive()) {
            this.expressView.showTip(content, delay, duration, type);
        }
    }

    // Returns null before initExpressView, so callers must handle a missing frame.
    public FrameLayout getVideoFrame() {
        if (AndroidInstantRuntime.support($ipChange, "211323")) {
            return (FrameLayout) $ipChange.ipc$dispatch("211323", new Object[]{this});
        } else if (this.expressView != null) {
            return this.expressView.getVideoFrameLayout();
        } else {
            return null;
        }
    }

    public boolean getPaused() {
        if (AndroidInstantRuntime.support($ipChange, "211279")) {
            return ((Boolean) $ipChange.ipc$dispatch("211279", new Object[]{this})).booleanValue();
        }
        return this.paused;
    }

    public void setPaused(boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "211325")) {
            $ipChange.ipc$dispatch("211325", new Object[]{this, Boolean.valueOf(b)});
        } else {
            this.paused = b;
        }
    }

    public boolean getVideoMuted() {
        if (AndroidInstantRuntime.support($ipChange, "211306")) {
            return ((Boolean) $ipChange.ipc$dispatch("211306", new Object[]{this})).booleanValue();
        }
        return this.videoMuted;
    }

    public void setVideoMuted(boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "211281")) {
            $ipChange.ipc$dispatch("211281", new Object[]{this, Boolean.valueOf(b)});
        } else {
            this.videoMuted = b;
        }
    }

    // Does nothing unless both initExpressView has run and an ad model is set. Each call builds a
    // fresh download adapter, which replaces the previous one in downloadAdapter.
    public void bindInteraction(ClickTrackingAdView clickView, ClickCreativeListener creativeListener) {
        if (AndroidInstantRuntime.support($ipChange, "211328")) {
            $ipChange.ipc$dispatch("211328", new Object[]{this, clickView, creativeListener});
        } else if (this.expressView != null && this.adModel != null) {
            AdInfo model = this.adModel;
            // Yields null unless the ad's interaction type is 4. In that case all later adapter
            // steps, including the download listener, are skipped or receive null.
            this.downloadAdapter = createDownloadAdapter(model);
            if (this.downloadAdapter instanceof DownloadController2) {
                ((DownloadController2) this.downloadAdapter).resolveVideoTag().setDownloadDialogListener(new DownloadDialogListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow() {
                        if (AndroidInstantRuntime.support($ipChange, "211450")) {
                            $ipChange.ipc$dispatch("211450", new Object[]{this});
                        }
                    }

                    @Override
                    public void onConfirm() {
                        if (AndroidInstantRuntime.support($ipChange, "211453")) {
                            $ipChange.ipc$dispatch("211453", new Object[]{this});
                            return;
                        }
                        getActivity(FullRewardController.this).setBackEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        if (AndroidInstantRuntime.support($ipChange, "211446")) {
                            $ipChange.ipc$dispatch("211446", new Object[]{this});
                            return;
                        }
                        getActivity(FullRewardController.this).setBackEnabled(false);
                    }
                });
            }
            ITTInnerDownloadAdapter adapter = this.downloadAdapter;
            if (adapter != null) {
                // Resumes the new adapter right away, and gives it the view's context when that
                // context is an Activity.
                adapter.onResume();
                if (!(this.expressView.getContext() == null || !(this.expressView.getContext() instanceof Activity) || adapter == null)) {
                    adapter.setActivity((Activity) this.expressView.getContext(), false);
                }
            }
            // Reuses an EmptyView already sitting among the express view's direct children, so
            // repeated binding does not stack extra ones. If none is found, a new one is built
            // with the ad's display time and bound to the same ad and code id.
            EmptyView bridgeView = findEmptyView(this.expressView);
            if (bridgeView == null) {
                int i = model != null ? model.getDisplayTime() : 1000;
                EmptyView bridgeView2 = new EmptyView(this.activity, this.expressView, i);
                bridgeView2.bind(this.adModel, this.codeId);
                this.expressView.addView(bridgeView2);
                bridgeView = bridgeView2;
            }
            bridgeView.setNeedCheckingShow(false);
            // Ties the adapter's lifecycle to the EmptyView. Becoming visible resumes it, becoming
            // hidden pauses it, and init and destroy are forwarded. The callback reads the field
            // at event time, so it always acts on the latest adapter.
            bridgeView.setCallback(new EmptyView.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (AndroidInstantRuntime.support($ipChange, "211155")) {
                        $ipChange.ipc$dispatch("211155", new Object[]{this, Boolean.valueOf(isVisible)});
                    } else if (FullRewardController.this.downloadAdapter != null) {
                        if (isVisible) {
                            FullRewardController.this.downloadAdapter.onResume();
                        } else {
                            FullRewardController.this.downloadAdapter.onPause();
                        }
                    }
                }

                @Override
                public void onInit() {
                    if (AndroidInstantRuntime.support($ipChange, "211160")) {
                        $ipChange.ipc$dispatch("211160", new Object[]{this});
                    } else if (FullRewardController.this.downloadAdapter != null) {
                        FullRewardController.this.downloadAdapter.init();
                    }
                }

                @Override
                public void onDestroy() {
                    if (AndroidInstantRuntime.support($ipChange, "211150")) {
                        $ipChange.ipc$dispatch("211150", new Object[]{this});
                    } else if (FullRewardController.this.downloadAdapter != null) {
                        FullRewardController.this.downloadAdapter.onDestroy();
                    }
                }

                @Override
                public void onEvent(View view, Map<String, Object> params) {
                    if (AndroidInstantRuntime.support($ipChange, "211163")) {
                        $ipChange.ipc$dispatch("211163", new Object[]{this, view, params});
                    }
                }
            });
            // Binds the click and creative listeners to the express view and gives both the same
            // adapter through their ActionListenerKey component. This lets click handling start or
            // continue the download.
            clickView.bindView(this.expressView);
            clickView.getComponent(ActionListenerKey.class).setAdapter(this.downloadAdapter);
            this.expressView.setClickListener(clickView);
            creativeListener.bindView(this.expressView);
            creativeListener.getComponent(ActionListenerKey.class).setAdapter(this.downloadAdapter);
            this.expressView.setClickCreativeListener(creativeListener);
            bridgeView.setNeedCheckingShow(false);
            bindDownloadListener(this.downloadAdapter, this.expressView);
        }
    }

    // Turns download lifecycle events into status text on the activity and tracking calls. The
    // download id is read once when binding, and is empty when there is no ad model. Nothing is
    // attached when the adapter or the view is null.
    private void bindDownloadListener(ITTInnerDownloadAdapter adapter, NativeExpressView expressView2) {
        final String models;
        if (AndroidInstantRuntime.support($ipChange, "211337")) {
            $ipChange.ipc$dispatch("211337", new Object[]{this, adapter, expressView2});
        } else if (adapter != null && expressView2 != null) {
            if (this.adModel != null) {
                models = this.adModel.getDownloadId();
            } else {
                models = "";
            }
            adapter.addAppDownloadListener(new AppDownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (AndroidInstantRuntime.support($ipChange, "211199")) {
                        $ipChange.ipc$dispatch("211199", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        return;
                    }
                    // Percent is computed in long before narrowing, for example currBytes 512 of
                    // totalBytes 2048 gives 100*512/2048 = 25, so the text reads downloaded 25%.
                    // The totalBytes > 0 check avoids division by zero, and the progress is still
                    // tracked either way.
                    if (totalBytes > 0) {
                        getActivity(FullRewardController.this).setStatusText("已下载" + ((int) ((100 * currBytes) / totalBytes)) + "%");
                    }
                    DownloadTracker.trackProgress(models, totalBytes, currBytes);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (AndroidInstantRuntime.support($ipChange, "211213")) {
                        $ipChange.ipc$dispatch("211213", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        return;
                    }
                    // Shows download paused and records the byte counts at the pause.
                    getActivity(FullRewardController.this).setStatusText("下载暂停");
                    DownloadTracker.trackPause(models, totalBytes, currBytes);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (AndroidInstantRuntime.support($ipChange, "211209")) {
                        $ipChange.ipc$dispatch("211209", new Object[]{this, Long.valueOf(totalBytes), fileName, appName});
                        return;
                    }
                    // Switches the status to tap to install once the file is complete.
                    getActivity(FullRewardController.this).setStatusText("点击安装");
                    DownloadTracker.trackFinish(models);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (AndroidInstantRuntime.support($ipChange, "211203")) {
                        $ipChange.ipc$dispatch("211203", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        return;
                    }
                    // Shows download failed with no retry here. The tracker receives the byte
                    // counts reached before the failure.
                    getActivity(FullRewardController.this).setStatusText("下载失败");
                    DownloadTracker.trackFailure(models, totalBytes, currBytes);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (AndroidInstantRuntime.support($ipChange, "211218")) {
                        $ipChange.ipc$dispatch("211218", new Object[]{this, fileName, appName});
                        return;
                    }
                    // After installation the status becomes tap to open.
                    getActivity(FullRewardController.this).setStatusText("点击打开");
                    DownloadTracker.trackInstall(models);
                }

                @Override
                public void onIdle() {
                    // Same local-then-dispatch split as the other callbacks, with the branches
                    // swapped. The local path sets tap to start download and records a start
                    // event.
                    if (!AndroidInstantRuntime.support($ipChange, "211217")) {
                        getActivity(FullRewardController.this).setStatusText("点击开始下载");
                        DownloadTracker.trackStart(models);
                        return;
                    }
                    $ipChange.ipc$dispatch("211217", new Object[]{this});
                }
            });
        }
    }

    // Only interaction type 4 gets an adapter from AdDownloadHelper, built with this controller's
    // code id. Every other type returns null. The model must be non-null.
    private ITTInnerDownloadAdapter createDownloadAdapter(AdInfo model) {
        if (AndroidInstantRuntime.support($ipChange, "211344")) {
            return (ITTInnerDownloadAdapter) $ipChange.ipc$dispatch("211344", new Object[]{this, model});
        } else if (model.getInteractionType() == 4) {
            return AdDownloadHelper.createAdapter(this.activity, model, this.codeId);
        } else {
            return null;
        }
    }

    // Scans only direct children and returns the first EmptyView found, or null if there is none.
    private EmptyView findEmptyView(ViewGroup group) {
        if (AndroidInstantRuntime.support($ipChange, "211347")) {
            return (EmptyView) $ipChange.ipc$dispatch("211347", new Object[]{this, group});
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EmptyView) {
                return (EmptyView) child;
            }
        }
        return null;
    }

    public void setVideoListener(VideoListener videoListener) {
        if (AndroidInstantRuntime.support($ipChange, "211352")) {
            $ipChange.ipc$dispatch("211352", new Object[]{this, videoListener});
        } else if (this.expressView != null) {
            this.expressView.setExpressVideoListenerProxy(videoListener);
        }
    }

    public void setEventListener(ExpressInteractionListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "211356")) {
            $ipChange.ipc$dispatch("211356", new Object[]{this, listener});
        } else if (this.expressView != null) {
            this.expressView.setExpressInteractionListener(listener);
        }
    }

    public void setMuted(boolean isMuted) {
        if (AndroidInstantRuntime.support($ipChange, "211310")) {
            $ipChange.ipc$dispatch("211310", new Object[]{this, Boolean.valueOf(isMuted)});
        } else if (this.expressView != null) {
            this.expressView.setMuted(isMuted);
        }
    }

    // Releases the view but leaves it attached, unlike finishDisplay, which detaches it first.
    public void recycle() {
        if (AndroidInstantRuntime.support($ipChange, "211270")) {
            $ipChange.ipc$dispatch("211270", new Object[]{this});
        } else if (this.expressView != null) {
            this.expressView.release();
        }
    }

    // True only while a view exists and reports it has not finished.
    public boolean isActive() {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "211291")) {
            return ((Boolean) $ipChange.ipc$dispatch("211291", new Object[]{this})).booleanValue();
        }
        if (this.expressView != null && !this.expressView.isFinished()) {
            z = true;
        }
        return z;
    }

    public void stopPlayback() {
        if (AndroidInstantRuntime.support($ipChange, "211278")) {
            $ipChange.ipc$dispatch("211278", new Object[]{this});
        } else if (this.expressView != null) {
            this.expressView.stopPlayback();
        }
    }

    // Detaches and then releases the view. The field keeps the reference, so later calls still
    // reach the released view.
    public void finishDisplay() {
        if (AndroidInstantRuntime.support($ipChange, "211286")) {
            $ipChange.ipc$dispatch("211286", new Object[]{this});
        } else if (this.expressView != null) {
            this.expressView.detach();
            this.expressView.release();
        }
    }

    // Falls back to 0 when no view has been created.
    public int getShowType() {
        if (AndroidInstantRuntime.support($ipChange, "211298")) {
            return ((Integer) $ipChange.ipc$dispatch("211298", new Object[]{this})).intValue();
        } else if (this.expressView != null) {
            return this.expressView.getDynamicShowType();
        } else {
            return 0;
        }
    }

    // Returns -1 as the no-view value. Otherwise it returns the view's download-factor byte.
    public byte getDlFactors() {
        if (AndroidInstantRuntime.support($ipChange, "211267")) {
            return ((Byte) $ipChange.ipc$dispatch("211267", new Object[]{this})).byteValue();
        } else if (this.expressView != null) {
            return this.expressView.getShowDLFactorsEventParams();
        } else {
            return -1;
        }
    }

    public void setVideoController(VideoController controller) {
        if (AndroidInstantRuntime.support($ipChange, "211359")) {
            $ipChange.ipc$dispatch("211359", new Object[]{this, controller});
        } else if (this.expressView != null) {
            this.expressView.setVideoController(controller);
        }
    }

    // Uses View.VISIBLE (0) or View.GONE (8), so hiding also removes the container from layout.
    public void setContainerVisible(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "211272")) {
            $ipChange.ipc$dispatch("211272", new Object[]{this, Boolean.valueOf(visible)});
        } else if (this.containerView != null) {
            this.containerView.setVisibility(visible ? 0 : 8);
        }
    }

    // Sends a method name and arguments, which may be null, to the view's JS object. The call is
    // skipped when there is no view or JS object, or when the activity is finishing.
    public void callJs(String method, JSONObject args) {
        if (AndroidInstantRuntime.support($ipChange, "211363")) {
            $ipChange.ipc$dispatch("211363", new Object[]{this, method, args});
        } else if (this.expressView != null) {
            AdCallback callback = this.expressView.getJsObject();
            if (callback != null && !this.activity.isFinishing()) {
                callback.invoke(method, args);
            }
        }
    }

    // Reaches only an adapter created by bindInteraction. Before that, or for ads without a
    // download adapter, the listener is dropped.
    public void setVideoDataListener(AdListener.VideoDataListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "211368")) {
            $ipChange.ipc$dispatch("211368", new Object[]{this, listener});
            return;
        }
        ITTInnerDownloadAdapter adapter = this.downloadAdapter;
        if (adapter != null) {
            adapter.setVideoDataListener(listener);
        }
    }

    // Treated as ready when no view exists. Otherwise it depends on whether the view has rendered
    // its video.
    public boolean isReadyToClose() {
        if (AndroidInstantRuntime.support($ipChange, "211302")) {
            return ((Boolean) $ipChange.ipc$dispatch("211302", new Object[]{this})).booleanValue();
        } else if (this.expressView != null) {
            return this.expressView.hasRenderedVideo();
        } else {
            return true;
        }
    }

    // Null before initExpressView, otherwise whatever the view reports.
    public AdData getRenderResult() {
        if (AndroidInstantRuntime.support($ipChange, "211264")) {
            return (AdData) $ipChange.ipc$dispatch("211264", new Object[]{this});
        }
        if (this.expressView == null) {
            return null;
        }
        return this.expressView.getRenderResult();
    }

    public FullRewardExpressView getExpressView() {
        if (AndroidInstantRuntime.support($ipChange, "211287")) {
            return (FullRewardExpressView) $ipChange.ipc$dispatch("211287", new Object[]{this});
        }
        return this.expressView;
    }

    public void setAdLabel(String label) {
        if (AndroidInstantRuntime.support($ipChange, "211370")) {
            $ipChange.ipc$dispatch("211370", new Object[]{this, label});
        } else if (this.expressView != null) {
            this.expressView.dispatchPlayerEvent(label);
        }
    }

    public void updateProgress(long current, long total) {
        if (AndroidInstantRuntime.support($ipChange, "211373")) {
            $ipChange.ipc$dispatch("211373", new Object[]{this, Long.valueOf(current), Long.valueOf(total)});
        } else if (this.expressView != null) {
            this.expressView.dispatchVideoProgress(current, total);
        }
    }

    public void updateCountdown(int skipCount, long time) {
        if (AndroidInstantRuntime.support($ipChange, "211378")) {
            $ipChange.ipc$dispatch("211378", new Object[]{this, Integer.valueOf(skipCount), Long.valueOf(time)});
        } else if (this.expressView != null) {
            this.expressView.dispatchVideoDuration(skipCount, time);
        }
    }

    public void updateCounter(TaskCounter counter) {
        if (AndroidInstantRuntime.support($ipChange, "211384")) {
            $ipChange.ipc$dispatch("211384", new Object[]{this, counter});
        } else if (this.expressView != null) {
            // Converts milliseconds to whole seconds by integer division, for example 15999 ms
            // becomes 15. The counter's ok count, total and size are passed alongside.
            this.expressView.notifyVideoBounds((int) (counter.getTimeMillis() / 1000), counter.getOkCount(), counter.getTotal(), counter.getSize());
        }
    }

    // Marks the JS object as verified before notifying it. callJs then invokes isVerifyReward with
    // no arguments, under the same view, JS object and finishing checks.
    public void verifyReward() {
        if (AndroidInstantRuntime.support($ipChange, "211273")) {
            $ipChange.ipc$dispatch("211273", new Object[]{this});
            return;
        }
        if (this.expressView != null && this.expressView.getJsObject() != null) {
            this.expressView.getJsObject().setVerified(true);
        }
        callJs("isVerifyReward", null);
    }

    // Tells the view its video has completed.
    public void resetPlayer() {
        if (AndroidInstantRuntime.support($ipChange, "211274")) {
            $ipChange.ipc$dispatch("211274", new Object[]{this});
        } else if (this.expressView != null) {
            this.expressView.notifyVideoComplete();
        }
    }

    // Closes the view if one exists. The container and the field are left as they are.
    public void closeExpress() {
        if (AndroidInstantRuntime.support($ipChange, "211284")) {
            $ipChange.ipc$dispatch("211284", new Object[]{this});
        } else if (this.expressView != null) {
            this.expressView.close();
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        if (AndroidInstantRuntime.support($ipChange, "211293")) {
            $ipChange.ipc$dispatch("211293", new Object[]{this, Boolean.valueOf(soundEnabled)});
        } else if (this.expressView != null) {
            this.expressView.setSoundEnabled(soundEnabled);
        }
    }

    public void setReportListener(EventListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "211388")) {
            $ipChange.ipc$dispatch("211388", new Object[]{this, listener});
        } else if (this.expressView != null) {
            this.expressView.setReportListener(listener);
        }
    }
}
