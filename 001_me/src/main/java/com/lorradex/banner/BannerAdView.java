/*
 * Wraps a mediation AdModel and its AdSlot behind the NativeAd interface, mainly for banner-style
 * ads. The constructor stores the loader, model and slot, flags banner mode for subtype 3, and
 * installs forwarding listeners on the model that relay events into listener fields filled later
 * by the setters. Getters read from the model and fall back to 0, -1, "" or null when there is no
 * model. Express ads render through getView and refresh, and self-rendered ads through the
 * registerView overloads. Both paths call prepareShow, which binds callbacks by subtype that send
 * clicks to handleViewClick and show or close events to handleAdClick for counting and reporting.
 * Most methods first ask AndroidInstantRuntime.support about their key string; when it answers
 * true they hand this and their arguments to $ipChange and skip their own body.
 */
package com.lorradex.banner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.adsdk.event.PopupListener;
import com.adsdk.event.JsonListener;
import com.adsdk.trace.EcpmInfoBuilder;
import com.adsdk.trace.TraceHelper;
import com.adsdk.frequency.ShowFrequency;
import com.adsdk.api.NativeAd;
import com.lorradex.banner3.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The listener fields below are public and start as null. The forwarding listeners built in
 * buildValues read them only when an event fires, so a listener set after construction still
 * receives events. An event that arrives while the matching field is null is dropped.
 */
@com.adsdk.meta.ClassTag(ids = {0, 1, 237, 57})
public class BannerAdView extends NativeAd {

    // This is the static handler passed to AndroidInstantRuntime.support in each guarded method.
    // When support returns true, the method packs this and its arguments into an Object array,
    // passes them to ipc$dispatch, and casts any return value back to the declared type.
    private static transient IpChange $ipChange;
    // checkModelRender logs this same text as a literal when a registerView overload is called on
    // an express model. The registration still goes ahead.
    public static final String REGISTER_VIEW_TIP = "当前广告为模版广告，不能使用自渲染接口进行渲染，请使用render进行渲染";//模版广告调用自渲染接口时的提示
    // checkSelfRender logs this same text as a literal when refresh is called on a non-express
    // model. The render still goes ahead.
    public static final String RENDER_TIP = "当前广告为自渲染广告，不能使用模版接口进行渲染，请使用registerViewForInteraction进行渲染";//自渲染广告调用模版接口时的提示

    // This is only read by getContainerInfo, which wraps it with the model and slot in a new
    // BannerAdHolder.
    public AdLoader slotOwner;
    // This may be null. In that case buildValues installs nothing, the getters return their
    // defaults, and the rendering and registration paths do nothing except report the slot.
    public com.adsdk.model.AdModel adModel;
    // The unit id of the slot keys the click and show counters and the reports. reportAdClick and
    // handleAdClick both do nothing when it is null.
    public com.adsdk.slot.AdSlot adSlot;
    // Set by setMediationListener. It receives show, click, close, skip, complete, error and
    // progress events from the AdListener installed in buildValues.
    public com.adsdk.mediation.MediationAdListener mediationListener;
    // Set by setEventListener. It receives only the popup integer forwarded by the PopupListener.
    public com.adsdk.mediation.AdEventListener eventListener;
    // Receives onRenderSuccess from refresh and from the onSize callbacks. When it is also an
    // ExpressAdListener, it additionally receives onAdClicked, onAdShown and onRenderFail.
    public com.adsdk.interaction.ExpressRenderListener expressListener;
    // Stored by setClickListener from the registerView overloads. It receives onAdClick in
    // handleViewClick and onAdShow in handleAdClick.
    public com.adsdk.interaction.AdClickListener clickListener;
    // Kept here and also handed to the model by setLoadListener. Nothing else in this class reads
    // it.
    public com.adsdk.callback.AdLoadCallback loadListener;
    // Receives the download progress events relayed by the DownloadListener installed in
    // buildValues.
    public com.adsdk.callback.InteractionListener interactionListener;
    // Supplies getData and receives onLoad, onReady, onChange and onClear through the DataListener
    // installed in buildValues.
    public com.adsdk.interaction.AdDataCallback videoListener;
    // Assigned only on the express path of getView. Until then getWidth and getHeight return 0 for
    // express ads, and onRenderSuccess is given a null view.
    public View adView;

    // The fields are assigned before buildValues runs so that the listeners it installs refer to a
    // fully built adapter. A null model is accepted and simply leaves the model unconfigured.
    public BannerAdView(AdLoader slotOwner, com.adsdk.model.AdModel adModel, com.adsdk.slot.AdSlot adSlot) {
        this.slotOwner = slotOwner;
        this.adModel = adModel;
        com.adsdk.model.AdModel model = this.adModel;
        // Subtype 3 is the same value that prepareShow routes to bindBannerClose and that makes
        // refresh fire an immediate onRenderSuccess.
        if (model != null && model.getSubType() == 3) {
            this.adModel.setBannerMode(true);
        }
        this.adSlot = adSlot;
        buildValues();
    }

    // Installs four forwarding listeners on the model. AdListener goes to mediationListener,
    // DownloadListener to interactionListener, PopupListener to eventListener, and DataListener to
    // videoListener. Each one looks up the target field when the event arrives, so the order of
    // the setter calls does not matter.
    private void buildValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227639")) {
            ipChange.ipc$dispatch("227639", new Object[]{this});
        } else if (this.adModel != null) {
            this.adModel.setAdListener(new com.adsdk.event.AdListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onShow() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227797")) {
                        ipChange.ipc$dispatch("227797", new Object[]{this});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onShow(BannerAdView.this);
                    }
                }

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227794")) {
                        ipChange.ipc$dispatch("227794", new Object[]{this});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onClick(BannerAdView.this);
                    }
                }

                @Override
                public void onClose() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227796")) {
                        ipChange.ipc$dispatch("227796", new Object[]{this});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onClose(BannerAdView.this);
                    }
                }

                @Override
                public void onSkip() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227793")) {
                        ipChange.ipc$dispatch("227793", new Object[]{this});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onSkip(BannerAdView.this);
                    }
                }

                @Override
                public void onComplete() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227795")) {
                        ipChange.ipc$dispatch("227795", new Object[]{this});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onComplete(BannerAdView.this);
                    }
                }

                @Override
                public void onError(com.adsdk.error.AdError error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227798")) {
                        ipChange.ipc$dispatch("227798", new Object[]{this, error});
                        return;
                    }
                    String traceId = null;
                    long currentTimeMillis = System.currentTimeMillis();
                    // traceCost stays -1 and traceId stays null unless tracing is enabled for this
                    // model. When it is enabled, traceCost is the time spent fetching the trace
                    // id; for example, a fetch taking 3 ms gives 3.
                    long traceCost = -1;
                    if (TraceHelper.isTraceEnabled(BannerAdView.this.adModel)) {
                        traceId = TraceHelper.getTraceId();
                        traceCost = System.currentTimeMillis() - currentTimeMillis;
                    }
                    com.lorradex.imagecache2.AdReporter.report(BannerAdView.this.adModel, BannerAdView.this.adSlot, null, 2, 0, traceId, traceCost);
                    if (error != null && BannerAdView.this.mediationListener != null) {
                        // Only the numeric code of the error is forwarded, with a fixed -1 as the
                        // second argument.
                        BannerAdView.this.mediationListener.onError(error.code, -1);
                    }
                }

                @Override
                public void onProgress(long current, long total) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227799")) {
                        ipChange.ipc$dispatch("227799", new Object[]{this, Long.valueOf(current), Long.valueOf(total)});
                    } else if (BannerAdView.this.mediationListener != null) {
                        BannerAdView.this.mediationListener.onProgress(current, total);
                    }
                }
            });
            this.adModel.setDownloadListener(new com.adsdk.download.DownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onInstall(long total, long current, String fileName, String appName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227772")) {
                        ipChange.ipc$dispatch("227772", new Object[]{this, Long.valueOf(total), Long.valueOf(current), fileName, appName});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onOpen(total, current, fileName, appName);
                    }
                }

                @Override
                public void onShow() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227773")) {
                        ipChange.ipc$dispatch("227773", new Object[]{this});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onShow();
                    }
                }

                @Override
                public void onDownload(long total, long current, int first, int second, String fileName, String appName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227774")) {
                        ipChange.ipc$dispatch("227774", new Object[]{this, Long.valueOf(total), Long.valueOf(current), Integer.valueOf(first), Integer.valueOf(second), fileName, appName});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onDownload(total, current, fileName, appName);
                    }
                }

                @Override
                public void onPause(long total, long current, String fileName, String appName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227775")) {
                        ipChange.ipc$dispatch("227775", new Object[]{this, Long.valueOf(total), Long.valueOf(current), fileName, appName});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onPause(total, current, fileName, appName);
                    }
                }

                @Override
                public void onFinish(long total, String fileName, String appName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227776")) {
                        ipChange.ipc$dispatch("227776", new Object[]{this, Long.valueOf(total), fileName, appName});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onFinish(total, fileName, appName);
                    }
                }

                @Override
                public void onComplete(String fileName, String appName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227777")) {
                        ipChange.ipc$dispatch("227777", new Object[]{this, fileName, appName});
                    } else if (BannerAdView.this.interactionListener != null) {
                        BannerAdView.this.interactionListener.onComplete(fileName, appName);
                    }
                }

                @Override
                public void onNone() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227771")) {
                        ipChange.ipc$dispatch("227771", new Object[]{this});
                    }
                }
            });
            this.adModel.setPopupListener(new PopupListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPopup(int i) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227959")) {
                        ipChange.ipc$dispatch("227959", new Object[]{this, Integer.valueOf(i)});
                    } else if (BannerAdView.this.eventListener != null) {
                        BannerAdView.this.eventListener.onPopup(i);
                    }
                }
            });
            this.adModel.setDataListener(new com.adsdk.event.DataListener() {
                private static transient IpChange $ipChange;

                @Override
                public JSONObject getData() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227746")) {
                        return (JSONObject) ipChange.ipc$dispatch("227746", new Object[]{this});
                    } else if (BannerAdView.this.videoListener != null) {
                        return BannerAdView.this.videoListener.getData();
                    } else {
                        return null;
                    }
                }

                @Override
                public void onLoad(JSONObject json) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227744")) {
                        ipChange.ipc$dispatch("227744", new Object[]{this, json});
                    } else if (BannerAdView.this.videoListener != null) {
                        BannerAdView.this.videoListener.onLoad(json);
                    }
                }

                @Override
                public void onReady(JSONObject json) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227741")) {
                        ipChange.ipc$dispatch("227741", new Object[]{this, json});
                    } else if (BannerAdView.this.videoListener != null) {
                        BannerAdView.this.videoListener.onReady(json);
                    }
                }

                @Override
                public void onChange(JSONObject json) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227733")) {
                        ipChange.ipc$dispatch("227733", new Object[]{this, json});
                    } else if (BannerAdView.this.videoListener != null) {
                        BannerAdView.this.videoListener.onChange(json);
                    }
                }

                @Override
                public void onClear() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227738")) {
                        ipChange.ipc$dispatch("227738", new Object[]{this});
                    } else if (BannerAdView.this.videoListener != null) {
                        BannerAdView.this.videoListener.onClear();
                    }
                }
            });
        }
    }

    @Override
    public void setMediationListener(com.adsdk.mediation.MediationAdListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227670")) {
            ipChange.ipc$dispatch("227670", new Object[]{this, listener});
            return;
        }
        this.mediationListener = listener;
    }

    @Override
    public void setEventListener(com.adsdk.mediation.AdEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227672")) {
            ipChange.ipc$dispatch("227672", new Object[]{this, listener});
            return;
        }
        this.eventListener = listener;
    }

    @Override
    public double getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227673")) {
            return ((Double) ipChange.ipc$dispatch("227673", new Object[]{this})).doubleValue();
        }
        if (this.adModel != null) {
            return this.adModel.getEcpm();
        }
        return 0.0d;
    }

    @Override
    public com.adsdk.payload.AdPayload getPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227591")) {
            return (com.adsdk.payload.AdPayload) ipChange.ipc$dispatch("227591", new Object[]{this});
        }
        return new com.adsdk.impl.AdPayloadImpl(this.adModel);
    }

    @Override
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227666")) {
            return ((Integer) ipChange.ipc$dispatch("227666", new Object[]{this})).intValue();
        }
        if (this.adModel == null) {
            return 0;
        }
        // The inner null check repeats the one above and cannot be false at this point.
        if (!this.adModel.isExpress()) {
            if (this.adModel == null) {
                return 0;
            }
            return this.adModel.getAdWidth();
        } else if (this.adView != null) {
            return this.adView.getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227565")) {
            return ((Integer) ipChange.ipc$dispatch("227565", new Object[]{this})).intValue();
        }
        if (this.adModel == null) {
            return 0;
        }
        if (!this.adModel.isExpress()) {
            if (this.adModel == null) {
                return 0;
            }
            return this.adModel.getAdHeight();
        } else if (this.adView != null) {
            return this.adView.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public com.adsdk.api.AdImage getValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227662")) {
            return (com.adsdk.api.AdImage) ipChange.ipc$dispatch("227662", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getImage();
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227585")) {
            return (Bitmap) ipChange.ipc$dispatch("227585", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getBitmap();
        } else {
            return null;
        }
    }

    @Override
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227649")) {
            return (String) ipChange.ipc$dispatch("227649", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getChannel();
        } else {
            return null;
        }
    }

    @Override
    public String getButtonText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227664")) {
            return (String) ipChange.ipc$dispatch("227664", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getButtonText();
        } else {
            return null;
        }
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227557")) {
            return (String) ipChange.ipc$dispatch("227557", new Object[]{this});
        }
        if (this.adModel == null) {
            return "";
        }
        return this.adModel.getTitle();
    }

    @Override
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227534")) {
            return (String) ipChange.ipc$dispatch("227534", new Object[]{this});
        }
        return null;
    }

    @Override
    public int getScore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227665")) {
            return ((Integer) ipChange.ipc$dispatch("227665", new Object[]{this})).intValue();
        } else if (this.adModel != null) {
            return (int) this.adModel.getScore();
        } else {
            return 0;
        }
    }

    @Override
    public int getRenderType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227546")) {
            return ((Integer) ipChange.ipc$dispatch("227546", new Object[]{this})).intValue();
        } else if (this.adModel != null) {
            return this.adModel.getRenderType();
        } else {
            return 0;
        }
    }

    @Override
    public int getImageWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227655")) {
            return ((Integer) ipChange.ipc$dispatch("227655", new Object[]{this})).intValue();
        } else if (this.adModel != null) {
            return this.adModel.getImageWidth();
        } else {
            return 0;
        }
    }

    @Override
    public String getUuid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227573")) {
            return (String) ipChange.ipc$dispatch("227573", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public com.adsdk.api.AdImage getSign() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227580")) {
            return (com.adsdk.api.AdImage) ipChange.ipc$dispatch("227580", new Object[]{this});
        }
        return new com.adsdk.impl.AdImageImpl(this.adModel != null ? this.adModel.getSignUrl() : null);
    }

    @Override
    public List<com.adsdk.api.AdImage> getItemList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227615")) {
            return (List) ipChange.ipc$dispatch("227615", new Object[]{this});
        }
        ArrayList arrayList = new ArrayList();
        List<String> urls = this.adModel != null ? this.adModel.getImageUrls() : null;
        String url = this.adModel != null ? this.adModel.getImageUrl() : null;
        if (urls != null) {
            if (urls.size() != 0) {
                for (String str : urls) {
                    arrayList.add(new com.adsdk.impl.AdImageImpl(str));
                }
            } else if (!TextUtils.isEmpty(url)) {
                arrayList.add(new com.adsdk.impl.AdImageImpl(url, this.adModel != null ? this.adModel.getPictureWidth() : 0, this.adModel != null ? this.adModel.getPictureHeight() : 0));
            }
        }
        return arrayList;
    }

    @Override
    public int getOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227631")) {
            return ((Integer) ipChange.ipc$dispatch("227631", new Object[]{this})).intValue();
        } else if (this.adModel != null) {
            return this.adModel.getOffset();
        } else {
            return -1;
        }
    }

    @Override
    public int getRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227552")) {
            return ((Integer) ipChange.ipc$dispatch("227552", new Object[]{this})).intValue();
        } else if (this.adModel != null) {
            return this.adModel.getRank();
        } else {
            return -1;
        }
    }

    @Override
    public void setCount(Double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227604")) {
            ipChange.ipc$dispatch("227604", new Object[]{this, d});
        }
    }

    @Override
    public void notifyValue(Double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227699")) {
            ipChange.ipc$dispatch("227699", new Object[]{this, d});
        }
    }

    @Override
    public void notifyValueTagged(Double d, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227701")) {
            ipChange.ipc$dispatch("227701", new Object[]{this, d, str, str2});
        }
    }

    @Override
    public com.adsdk.api.AdListBridge getListBridge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227577")) {
            return (com.adsdk.api.AdListBridge) ipChange.ipc$dispatch("227577", new Object[]{this});
        } else if (this.adModel != null) {
            return this.adModel.getListBridge();
        } else {
            return null;
        }
    }

    @Override
    public com.adsdk.api.AdInfo getInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227635")) {
            return (com.adsdk.api.AdInfo) ipChange.ipc$dispatch("227635", new Object[]{this});
        }
        return new com.adsdk.impl.AdInfoImpl(this.adModel);
    }

    @Override
    public com.adsdk.api.AdActionRouter getActionRouter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227708")) {
            return (com.adsdk.api.AdActionRouter) ipChange.ipc$dispatch("227708", new Object[]{this});
        }
        return new com.adsdk.impl.AdActionRouterImpl(this.adModel);
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227669")) {
            return (View) ipChange.ipc$dispatch("227669", new Object[]{this});
        } else if (this.adModel == null) {
            return null;
        } else {
            if (this.adModel.isExpress()) {
                com.lorradex.imagecache2.AdReporter.report(this.adSlot);
                if (this.adModel.getTracker() != null) {
                    this.adModel.getTracker().onRender();
                }
                com.lorradex.imagecache2.AdReporter.report(this.adModel, this.adSlot, this.adModel.getReportExtra(), 0);
                this.adView = this.adModel.getExpressView();
                // The express view is handed to ViewRecorder once it has been stored in adView.
                com.adsdk.report.ViewRecorder.cache(this.adView);
                return this.adView;
            }
            return this.adModel.getAdView();
        }
    }

    @Override
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227623")) {
            return (Map) ipChange.ipc$dispatch("227623", new Object[]{this});
        } else if (this.adModel == null) {
            return null;
        } else {
            Map<String, Object> params = this.adModel.getMediaExtra();
            if (params == null) {
                params = com.adsdk.loader.LoaderExtras.defaultExtras(this.adSlot != null ? this.adSlot.getAdUnitId() : "");
            }
            if (this.adModel.shouldAttachEcpm() && com.adsdk.trace.EcpmInfoEncoder.isEnabled()) {
                String ecpmInfo = com.adsdk.trace.EcpmInfoEncoder.encode(EcpmInfoBuilder.build(this.adSlot, this.adModel, true));
                if (!TextUtils.isEmpty(ecpmInfo)) {
                    // put writes into the map that getMediaExtra returned, so the entry lands in
                    // that map itself and not in a separate one.
                    params.put("get_show_ecpm_info", ecpmInfo);
                }
            }
            return com.adsdk.util.MapUtils.merge(params, this.adModel.getExtraConfig());
        }
    }

    // Delegates creation of the activity handle to the model; returns null when there is no model.
    @Override
    public com.adsdk.api.AdDialogHandle showActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227674")) {
            return (com.adsdk.api.AdDialogHandle) ipChange.ipc$dispatch("227674", new Object[]{this, activity});
        } else if (this.adModel != null) {
            return this.adModel.createActivityHandle(activity);
        } else {
            return null;
        }
    }

    @Override
    public com.adsdk.api.AdDialogHandle showDialog(Dialog dialog, Integer[] values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227675")) {
            return (com.adsdk.api.AdDialogHandle) ipChange.ipc$dispatch("227675", new Object[]{this, dialog, values});
        } else if (this.adModel != null) {
            return this.adModel.createDialogHandle(dialog, values);
        } else {
            return null;
        }
    }

    @Override
    public void registerView(ViewGroup viewGroup, View view, com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227676")) {
            ipChange.ipc$dispatch("227676", new Object[]{this, viewGroup, view, listener});
            return;
        }
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(view);
        registerView(viewGroup, null, arrayList, null, null, null, listener);
    }

    @Override
    public void registerView(ViewGroup viewGroup, List<View> list, List<View> list2, com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227677")) {
            ipChange.ipc$dispatch("227677", new Object[]{this, viewGroup, list, list2, listener});
            return;
        }
        registerView(viewGroup, null, list, list2, null, null, listener);
    }

    @Override
    public void registerView(ViewGroup viewGroup, List<View> list, List<View> list2, View view, com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227678")) {
            ipChange.ipc$dispatch("227678", new Object[]{this, viewGroup, list, list2, view, listener});
            return;
        }
        registerView(viewGroup, null, list, list2, null, view, listener);
    }

    @Override
    public void registerView(ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, View view, com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227680")) {
            ipChange.ipc$dispatch("227680", new Object[]{this, viewGroup, list, list2, list3, view, listener});
            return;
        }
        registerView(viewGroup, list, list2, list3, null, view, listener);
    }

    @Override
    public void registerView(final ViewGroup viewGroup, final List<View> list, final List<View> list2, final List<View> list3, List<View> list4, final View view, final com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227681")) {
            ipChange.ipc$dispatch("227681", new Object[]{this, viewGroup, list, list2, list3, list4, view, listener});
            return;
        }
        checkModelRender();
        if (this.adModel != null) {
            setClickListener(listener);
            setInteraction(false, new Handler.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleMessage(@NonNull Message message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227819")) {
                        return ((Boolean) ipChange.ipc$dispatch("227819", new Object[]{this, message})).booleanValue();
                    }
                    // When the network name equals "pangle", every argument, including list4 and
                    // view, goes to registerPangleView in its original order.
                    if (TextUtils.equals(BannerAdView.this.adModel.getAdnName(), "pangle")) {
                        BannerAdView.this.adModel.registerPangleView(viewGroup, list, list2, list3, list4, view);
                        return false;
                    }
                    // For other networks the first list moves to the last position, no activity is
                    // given, and both view arguments are passed as null. The single view argument
                    // therefore does not reach the model on this path.
                    BannerAdView.this.adModel.registerView(null, viewGroup, list2, list3, list4, null, list);
                    return false;
                }
            });
        }
    }

    // This only logs. It neither returns a status nor blocks registration.
    private void checkModelRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227569")) {
            ipChange.ipc$dispatch("227569", new Object[]{this});
        } else if (this.adModel != null && this.adModel.isExpress()) {
            com.adsdk.log.Logger.w("TTMediationSDK", "当前广告为模版广告，不能使用自渲染接口进行渲染，请使用render进行渲染");
        }
    }

    @Override
    public void registerView(final Activity activity, final ViewGroup viewGroup, final List<View> list, final List<View> list2, final List<View> list3, final com.adsdk.interaction.AdClickListener listener, final com.adsdk.express.ViewBinder viewBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227682")) {
            ipChange.ipc$dispatch("227682", new Object[]{this, activity, viewGroup, list, list2, list3, listener, viewBinder});
            return;
        }
        checkModelRender();
        if (this.adModel != null) {
            setClickListener(listener);
            setInteraction(true, new Handler.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleMessage(@NonNull Message message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227761")) {
                        return ((Boolean) ipChange.ipc$dispatch("227761", new Object[]{this, message})).booleanValue();
                    }
                    BannerAdView.this.adModel.registerView(activity, viewGroup, list, list2, list3, com.adsdk.event.ViewBinderAdapter.adapt(viewBinder), null);
                    return false;
                }
            });
        }
    }

    @Override
    public void setInteractionListener(com.adsdk.callback.InteractionListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227687")) {
            ipChange.ipc$dispatch("227687", new Object[]{this, listener});
            return;
        }
        this.interactionListener = listener;
    }

    @Override
    public void destroyAd(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227597")) {
            ipChange.ipc$dispatch("227597", new Object[]{this, activity});
        } else if (this.adModel != null) {
            this.adModel.dismissActivity(activity);
        }
    }

    @Override
    public void dismissDialog(Dialog dialog, Integer[] values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227600")) {
            ipChange.ipc$dispatch("227600", new Object[]{this, dialog, values});
        } else if (this.adModel != null) {
            this.adModel.dismissDialog(dialog, values);
        }
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227642")) {
            ipChange.ipc$dispatch("227642", new Object[]{this});
            return;
        }
        checkSelfRender();
        if (this.adModel != null) {
            prepareShow();
            this.adModel.render();
            setReporterFor(this.adModel);
            if (this.adModel.getSubType() == 3 && this.expressListener != null) {
                this.expressListener.onRenderSuccess(this.adView, -1.0f, -2.0f, true);
            }
        }
    }

    @Override
    public void setExpressListener(com.adsdk.interaction.ExpressRenderListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227690")) {
            ipChange.ipc$dispatch("227690", new Object[]{this, listener});
            return;
        }
        this.expressListener = listener;
    }

    @Override
    public void setActivityCallback(Activity activity, com.adsdk.activity.ActivityCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227691")) {
            ipChange.ipc$dispatch("227691", new Object[]{this, activity, callback});
            return;
        }
        if (this.adModel != null && activity != null) {
            this.adModel.setActivityCallback(activity, callback);
        }
    }

    @Override
    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227694")) {
            ipChange.ipc$dispatch("227694", new Object[]{this, str});
        } else if (this.adModel != null) {
            this.adModel.setTitle(str);
        }
    }

    @Override
    public void setVideoListener(com.adsdk.interaction.AdDataCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227696")) {
            ipChange.ipc$dispatch("227696", new Object[]{this, listener});
        } else if (this.adModel != null) {
            this.videoListener = listener;
        }
    }

    @Override
    public void setJsonListener(final com.adsdk.interaction.JsonCallback jsonCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227698")) {
            ipChange.ipc$dispatch("227698", new Object[]{this, jsonCallback});
        } else if (this.adModel != null) {
            if (jsonCallback == null) {
                this.adModel.setJsonListener((JsonListener) null);
            } else {
                this.adModel.setJsonListener(new JsonListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onLoad(JSONObject json) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227891")) {
                            ipChange.ipc$dispatch("227891", new Object[]{this, json});
                            return;
                        }
                        jsonCallback.onLoad(json);
                    }

                    @Override
                    public void onChange(JSONObject json) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227889")) {
                            ipChange.ipc$dispatch("227889", new Object[]{this, json});
                            return;
                        }
                        jsonCallback.onChange(json);
                    }

                    @Override
                    public void onReady(JSONObject json) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227890")) {
                            ipChange.ipc$dispatch("227890", new Object[]{this, json});
                            return;
                        }
                        jsonCallback.onReady(json);
                    }

                    @Override
                    public void onClear() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227892")) {
                            ipChange.ipc$dispatch("227892", new Object[]{this});
                            return;
                        }
                        jsonCallback.onClear();
                    }
                });
            }
        }
    }

    @Override
    public void clearState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227667")) {
            ipChange.ipc$dispatch("227667", new Object[]{this});
        } else if (this.adModel != null) {
            try {
                this.adModel.clearState();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public com.adsdk.container.ContainerInfo getContainerInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227645")) {
            return (com.adsdk.container.ContainerInfo) ipChange.ipc$dispatch("227645", new Object[]{this});
        }
        return new com.adsdk.impl.ContainerInfoImpl(new BannerAdHolder(this.slotOwner, this.adModel, this.adSlot));
    }

    @Override
    public void setLoadListener(com.adsdk.callback.AdLoadCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227702")) {
            ipChange.ipc$dispatch("227702", new Object[]{this, listener});
            return;
        }
        this.loadListener = listener;
        if (this.adModel != null) {
            this.adModel.setLoadListener(listener);
        }
    }

    // This only logs. refresh renders regardless of the result.
    private void checkSelfRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227561")) {
            ipChange.ipc$dispatch("227561", new Object[]{this});
        } else if (this.adModel != null && !this.adModel.isExpress()) {
            com.adsdk.log.Logger.w("TTMediationSDK", "当前广告为自渲染广告，不能使用模版接口进行渲染，请使用registerViewForInteraction进行渲染");
        }
    }

    // Called by the registerView overloads before setInteraction, so the listener is in place
    // before any click callback can fire.
    private void setClickListener(com.adsdk.interaction.AdClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227685")) {
            ipChange.ipc$dispatch("227685", new Object[]{this, listener});
            return;
        }
        this.clickListener = listener;
    }

    // Reports the slot first. With a model it binds the subtype callbacks, runs the registration
    // callback synchronously with a null Message, triggers tracker onRender, and reports with
    // has_view_binder set to the flag. Without a model only a report with a null model is sent.
    private void setInteraction(boolean z, Handler.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227703")) {
            ipChange.ipc$dispatch("227703", new Object[]{this, Boolean.valueOf(z), callback});
            return;
        }
        com.lorradex.imagecache2.AdReporter.report(this.adSlot);
        if (this.adModel != null) {
            prepareShow();
            if (callback != null) {
                // The handlers in this class ignore both the Message and their return value, so
                // null is passed.
                callback.handleMessage(null);
            }
            if (this.adModel.getTracker() != null) {
                this.adModel.getTracker().onRender();
            }
            setReporterFor(this.adModel);
            HashMap hashMap = new HashMap();
            hashMap.put("has_view_binder", Boolean.valueOf(z));
            com.lorradex.imagecache2.AdReporter.report(this.adModel, this.adSlot, this.adModel.getReportExtra(), 0, hashMap);
            return;
        }
        com.lorradex.imagecache2.AdReporter.report(null, this.adSlot, 0);
    }

    // 按子类型绑定对应的回调
    private void prepareShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227588")) {
            ipChange.ipc$dispatch("227588", new Object[]{this});
            return;
        }
        // adModel is dereferenced without a check; refresh and setInteraction check it before
        // calling. Subtype 5 selects the template callbacks, 3 the banner callbacks, and any other
        // value, such as 0, the plain native or express callbacks.
        int subType = this.adModel.getSubType();
        if (subType == 5) {
            handleTemplate();
        } else if (subType == 3) {
            bindBannerClose();
        } else {
            bindNativeInteraction();
        }
    }

    // The banner onShow event goes to handleAdClick, which does the show bookkeeping. onClick goes
    // to handleViewClick. onClose informs the model's close callback, if any, with code 0 and
    // false. onError has no local effect.
    private void bindBannerClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227652")) {
            ipChange.ipc$dispatch("227652", new Object[]{this});
        } else if (this.adModel != null) {
            this.adModel.setBannerListener(new com.adsdk.bannerevent.BannerListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onShow(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227810")) {
                        ipChange.ipc$dispatch("227810", new Object[]{this, view});
                        return;
                    }
                    BannerAdView.this.handleAdClick(view);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227813")) {
                        ipChange.ipc$dispatch("227813", new Object[]{this, view});
                        return;
                    }
                    BannerAdView.this.handleViewClick(view);
                }

                @Override
                public void onClose() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227811")) {
                        ipChange.ipc$dispatch("227811", new Object[]{this});
                    } else if (BannerAdView.this.adModel.getCloseCallback() != null) {
                        BannerAdView.this.adModel.getCloseCallback().onClosed(0, "banner ad closed", false);
                    }
                }

                @Override
                public void onError(@NonNull com.adsdk.error.AdError error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "227815")) {
                        ipChange.ipc$dispatch("227815", new Object[]{this, error});
                    }
                }
            });
        }
    }

    // Express models get a TemplateExpressListener that can also report a size and a failure.
    // Non-express models get a TemplateNativeListener that handles only close and click.
    private void handleTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227659")) {
            ipChange.ipc$dispatch("227659", new Object[]{this});
        } else if (this.adModel != null) {
            if (this.adModel.isExpress()) {
                this.adModel.setTemplateExpressListener(new com.adsdk.template.TemplateExpressListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSize(float width, float height) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227895")) {
                            ipChange.ipc$dispatch("227895", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
                        } else if (BannerAdView.this.expressListener != null) {
                            BannerAdView.this.expressListener.onRenderSuccess(BannerAdView.this.adView, width, height, true);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227896")) {
                            ipChange.ipc$dispatch("227896", new Object[]{this, view});
                        } else {
                            BannerAdView.this.handleViewClick(view);
                        }
                    }

                    @Override
                    public void onClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227897")) {
                            ipChange.ipc$dispatch("227897", new Object[]{this});
                        } else {
                            BannerAdView.this.handleAdClick(null);
                        }
                    }

                    @Override
                    public void onVideo(View view, String message, int code) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "227894")) {
                            if (BannerAdView.this.expressListener instanceof com.adsdk.express.ExpressAdListener) {
                                ((com.adsdk.express.ExpressAdListener) BannerAdView.this.expressListener).onRenderFail(view, message, code);
                            }
                        } else {
                            ipChange.ipc$dispatch("227894", new Object[]{this, view, message, Integer.valueOf(code)});
                        }
                    }
                });
            } else {
                this.adModel.setTemplateNativeListener(new com.adsdk.template.TemplateNativeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227716")) {
                            ipChange.ipc$dispatch("227716", new Object[]{this});
                        } else {
                            BannerAdView.this.handleAdClick(null);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227715")) {
                            ipChange.ipc$dispatch("227715", new Object[]{this, view});
                        } else {
                            BannerAdView.this.handleViewClick(view);
                        }
                    }
                });
            }
        }
    }

    // Mirrors handleTemplate, but uses the model's express or native listener setters. The routing
    // is the same: onSize to onRenderSuccess, clicks to handleViewClick, and closes to
    // handleAdClick.
    private void bindNativeInteraction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227627")) {
            ipChange.ipc$dispatch("227627", new Object[]{this});
        } else if (this.adModel != null) {
            if (this.adModel.isExpress()) {
                this.adModel.setExpressListener(new com.adsdk.event.ExpressEventListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSize(float width, float height) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227868")) {
                            ipChange.ipc$dispatch("227868", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
                        } else if (BannerAdView.this.expressListener != null) {
                            // Passes the size reported by the model together with adView, which
                            // stays null unless getView has run.
                            BannerAdView.this.expressListener.onRenderSuccess(BannerAdView.this.adView, width, height, true);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227870")) {
                            ipChange.ipc$dispatch("227870", new Object[]{this, view});
                        } else {
                            BannerAdView.this.handleViewClick(view);
                        }
                    }

                    @Override
                    public void onClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227871")) {
                            ipChange.ipc$dispatch("227871", new Object[]{this});
                        } else {
                            // As in the template listeners, a close event runs the show
                            // bookkeeping through handleAdClick.
                            BannerAdView.this.handleAdClick(null);
                        }
                    }

                    @Override
                    public void onVideo(View view, String message, int code) {
                        IpChange ipChange = $ipChange;
                        // Only a listener that is also an ExpressAdListener receives onRenderFail.
                        if (!AndroidInstantRuntime.support(ipChange, "227866")) {
                            if (BannerAdView.this.expressListener instanceof com.adsdk.express.ExpressAdListener) {
                                ((com.adsdk.express.ExpressAdListener) BannerAdView.this.expressListener).onRenderFail(view, message, code);
                            }
                        } else {
                            ipChange.ipc$dispatch("227866", new Object[]{this, view, message, Integer.valueOf(code)});
                        }
                    }
                });
            } else {
                this.adModel.setNativeListener(new com.adsdk.event.NativeEventListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227823")) {
                            ipChange.ipc$dispatch("227823", new Object[]{this});
                        } else {
                            BannerAdView.this.handleAdClick(null);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "227822")) {
                            ipChange.ipc$dispatch("227822", new Object[]{this, view});
                        } else {
                            BannerAdView.this.handleViewClick(view);
                        }
                    }
                });
            }
        }
    }

    // Sends an extra report with the current trace info, but only while ConfigManager has
    // reporting enabled.
    private void setReporterFor(com.adsdk.model.AdModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227705")) {
            ipChange.ipc$dispatch("227705", new Object[]{this, model});
        } else if (com.adsdk.config.ConfigManager.getInstance().isReportEnabled()) {
            com.lorradex.imagecache2.AdReporter.report(model, this.adSlot, TraceHelper.getTraceInfo(), 2);
        }
    }

    // Notifies the express listener, then the click listener, and only then records and reports
    // the click. A listener that throws therefore stops the click from being counted.
    private void handleViewClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227706")) {
            ipChange.ipc$dispatch("227706", new Object[]{this, view});
            return;
        }
        if (this.expressListener instanceof com.adsdk.express.ExpressAdListener) {
            ((com.adsdk.express.ExpressAdListener) this.expressListener).onAdClicked();
        }
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, this);
        }
        reportAdClick();
    }

    // Nothing is recorded unless both the model and the slot exist. The click count for the unit
    // id is bumped before the report, which carries the model's click extras.
    private void reportAdClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227541")) {
            ipChange.ipc$dispatch("227541", new Object[]{this});
        } else if (this.adModel != null && this.adSlot != null) {
            String traceId = null;
            long currentTimeMillis = System.currentTimeMillis();
            long traceCost = -1;
            // traceCost stays -1 and traceId null unless tracing is enabled for this model.
            // Otherwise traceCost is the time taken to fetch the id.
            if (TraceHelper.isTraceEnabled(this.adModel)) {
                traceId = TraceHelper.getTraceId();
                traceCost = System.currentTimeMillis() - currentTimeMillis;
            }
            com.adsdk.stats.AdStats.recordClick(this.adSlot.getAdUnitId());
            com.lorradex.imagecache2.AdReporter.report(this.adModel, this.adSlot, 0, traceId, traceCost, this.adModel.getClickExtra());
        }
    }

    // Runs the show bookkeeping and does nothing without both a slot and a model. It marks the
    // model as shown, notifies the listeners, logs, updates four frequency or pacing stores keyed
    // by the unit id, records the source, and triggers tracker onShow. It then reports the show
    // and dispatches it.
    private void handleAdClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227607")) {
            ipChange.ipc$dispatch("227607", new Object[]{this, view});
        } else if (this.adSlot != null && this.adModel != null) {
            this.adModel.setShown(true);
            if (this.expressListener instanceof com.adsdk.express.ExpressAdListener) {
                ((com.adsdk.express.ExpressAdListener) this.expressListener).onAdShown();
            }
            if (this.clickListener != null) {
                this.clickListener.onAdShow(this);
            }
            com.adsdk.log.Logger.d("TTMediationSDK", com.adsdk.log.LogPrefix.build(this.adSlot.getAdUnitId(), "show_listen") + "adSlotId：" + this.adModel.getAdSlotId() + "，广告类型：" + com.adsdk.model.AdTypes.nameOf(this.adModel.getAdType()));
            // Appending "" turns the unit id into the string key shared by the frequency,
            // slot-counter and pacing stores.
            ShowFrequency.getInstance().increaseShow(this.adSlot.getAdUnitId() + "");
            ShowFrequency.getInstance().markShown(this.adSlot.getAdUnitId() + "");
            com.adsdk.frequency.SlotShowCounter.getInstance().onShow(this.adSlot.getAdUnitId() + "", this.adModel.getAdSlotId());
            com.adsdk.frequency.SlotPacing.getInstance().onShow(this.adSlot.getAdUnitId() + "", this.adModel.getAdSlotId());
            com.adsdk.record.ShowRecorder.record(this.adModel.getSource(), this.adSlot.getAdUnitId(), this.adModel.getAdSlotId());
            if (this.adModel.getTracker() != null) {
                this.adModel.getTracker().onShow(this.adModel);
            }
            String traceId = null;
            long currentTimeMillis = System.currentTimeMillis();
            long traceCost = -1;
            if (TraceHelper.isTraceEnabled(this.adModel)) {
                traceId = TraceHelper.getTraceId();
                traceCost = System.currentTimeMillis() - currentTimeMillis;
            }
            // For a repeat show, the show, impression and ShowSorter records are skipped. The
            // report below still runs with the repeatShow flag, so repeats are reported but not
            // counted again.
            boolean repeatShow = this.adModel.isRepeatShow();
            if (!repeatShow) {
                com.adsdk.stats.AdStats.recordShow(this.adSlot.getAdUnitId());
                com.adsdk.stats.AdStats.recordImpression(this.adSlot.getAdUnitId());
                com.adsdk.sort.ShowSorter.record(1, this.adSlot.getAdUnitId(), this.adModel.getStatsKey(), this.adModel.getStatsValue());
            }
            // The view info is collected from adView, which is null unless getView ran on the
            // express path.
            com.lorradex.imagecache2.AdReporter.report(this.adModel, this.adSlot, 0, traceId, traceCost, repeatShow, 1, com.adsdk.viewinfo.ViewInfoCollector.collect(this.adModel, this.adView));
            com.adsdk.dispatch.ShowDispatcher.dispatch(this.adSlot != null ? this.adSlot.getAdUnitId() : "", this.adModel);
        }
    }
}
