/*
 * Shows a pop-up layer made of a single full-size image whose address comes from the "imgUrl" key
 * of the request's JSON params, and reports clicks on it as a "clicked" event. init must run
 * first: it builds the image view, stores it as mInnerView, and applies the close button, read
 * count, penetrate alpha and request, and later event handling and debug info rely on those.
 * onReceiveEvent lets the other side change the image or its fill mode, answering each event with
 * a succeed flag. Each method first checks whether $ipChange supports its id and, if so, forwards
 * the call there and skips its own body.
 */
package me.ele.elepoplayer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ViewUtils5;

import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(type = "image")
public class PopLayerImageView extends PopLayerBaseView<EleImageView, HuDongPopRequest> {
    private static transient IpChange $ipChange;

    public PopLayerImageView(Context context) {
        super(context);
    }

    /**
     * Set once by init and only read by getInfo, so a later "modifyImage" event does not change
     * the ImageUrl shown there.
     */
    private String url;

    @Override
    public void init(Context context, HuDongPopRequest configItem) {
        IpChange ipChange$ = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$, "115542")) {
            ipChange$.ipc$dispatch("115542", new Object[]{this, context, configItem});
            return;
        }

        JSONObject json = null;
        try {
            String str = configItem.getConfigItem().params;
            // Empty params give null and stop init; params that parse to something other than an
            // object fail the cast and are logged by the catch below.
            json = TextUtils.isEmpty(str) ? null : (JSONObject) new JSONTokener(str).nextValue();
            if (json == null) {
                return;
            }
        } catch (Throwable cathomable) {
            PopLayerLog.dealException("PopLayerView init fail.", cathomable);
            return;
        }
        // A missing or empty "imgUrl" ends init before any view is built, so mInnerView keeps
        // whatever it held before.
        url = json.optString("imgUrl", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EleImageView imageView = new EleImageView(context);
        imageView.setImageUrl(url);
        imageView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "115403")) {
                    ipChange$.ipc$dispatch("115403", new Object[]{this, view});
                    return;
                }

                try {
                    JSONObject json = new JSONObject();
                    // The payload is a JSON object whose only key is "groupId", filled from the
                    // attach info, so the other side receives a string such as {"groupId":"g1"}.
                    json.put("groupId", PopLayerImageView.this.getAttachInfo("groupId"));
                    String groupId = json.toString();
                    PopLayerImageView.this.fireEventToMasterIfExist("clicked", groupId);
                    PopLayerLog.Logi("PopLayerImageView.onClick:" + "clicked.");
                } catch (Throwable cathomable) {
                    PopLayerLog.dealException("PopLayerImageView. fire event error.", cathomable);
                }
            }
        });
        // On a repeat init, the close button and the old image are removed first so the layer
        // holds one image and one close button.
        if (mInnerView != null) {
            removeCloseButton();
            removeView(mInnerView);
        }
        mInnerView = imageView;

        // Both -1 values mean match parent, so the image fills the whole layer.
        addView(mInnerView, new FrameLayout.LayoutParams(-1, -1));
        showCloseButton(configItem.getConfigItem().showCloseBtn);
        increaseReadTimes(configItem.getConfigItem().uuid);
        // The threshold is scaled to 0..255 and truncated, for example 0.5 gives 127.5 and then
        // 127.
        setPenetrateAlpha((int) (configItem.getConfigItem().modalThreshold * 255.0));
        setPopRequest(configItem);
    }

    @Override
    public void onReceiveEvent(String str, String str2) {
        IpChange ipChange$ = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$, "115547")) {
            ipChange$.ipc$dispatch("115547", new Object[]{this, str, str2});
            return;
        }

        try {
            JSONObject jSONObject = new JSONObject();
            // Each known event name is echoed back with {"succeed":true} or {"succeed":false}; an
            // unknown name is answered as "NoSuchOperation". If str2 is not valid JSON, the catch
            // logs it and no reply is sent.
            if ("modifyImage".equals(str)) {
                // Without a default, optString gives "" for a missing key, which the check below
                // treats as failure.
                String optString = new JSONObject(str2).optString("imgUrl");
                if (!TextUtils.isEmpty(optString)) {
                    mInnerView.setImageUrl(ImageUrlBuilder.from(optString));
                    jSONObject.put("succeed", true);
                } else {
                    jSONObject.put("succeed", false);
                }
            } else if ("modifyImageFillMode".equals(str)) {
                String optString2 = new JSONObject(str2).optString("imgFillMode", null);
                if (!TextUtils.isEmpty(optString2)) {
                    ((EleImageView) mInnerView).getImageView().setScaleType(getScaleType(optString2));
                    jSONObject.put("succeed", true);
                } else {
                    jSONObject.put("succeed", false);
                }
            } else {
                jSONObject.put("succeed", false);
                str = "NoSuchOperation";
            }
            PopLayerImageView.this.fireEventToMasterIfExist(str, jSONObject.toString());
        } catch (Throwable th) {
            PopLayerLog.dealException("ImageTrackController.onReceiveEvent error.", th);

        }
    }

    @Override
    public void destroyView() {
        IpChange ipChange$ = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$, "115457")) {
            ipChange$.ipc$dispatch("115457", new Object[]{this});
            return;
        }

        // The base class is torn down before the reference to the image is cleared.
        super.destroyView();
        if (mInnerView != null) {
            mInnerView = null;
        }
    }

    /**
     * Maps the fill-mode names to Android scale types; any other name, including null, falls back
     * to FIT_CENTER, the same as "ScaleAspectFit".
     */
    private static ImageView.ScaleType getScaleType(String str) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "115527")) {
            return (ImageView.ScaleType)ipChange$.ipc$dispatch("115527", new Object[]{str});
        }

        if ("ScaleAspectFit".equals(str)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if ("ScaleAspectFill".equals(str)) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if ("ScaleToFill".equals(str)) {
            return ImageView.ScaleType.FIT_XY;
        }
        if ("SameSizeCentered".equals(str)) {
            return ImageView.ScaleType.CENTER;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }
    @Override
    public SpannableStringBuilder getInfo() {
        IpChange ipChange$ = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$, "115467")) {
            return (SpannableStringBuilder)ipChange$.ipc$dispatch("115467", new Object[]{this});
        }

        // Builds debug rows for UUID, PopTimes, ImageUrl and ModalThreshold. Any failure appends
        // an "Error" row after whatever rows were already added.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = ((HuDongPopRequest) getPopRequest()).getConfigItem();
            DebugUtil.addInfo(mSpannableStringBuilder, "UUID", configItem.uuid, null, new ClickableSpan() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange$ = $ipChange;
                    if(AndroidInstantRuntime.support(ipChange$, "115432")) {
                        ipChange$.ipc$dispatch("115432", new Object[]{this, v});
                        return;
                    }

                    try {
                        // Any exception while showing the dialog, for example when no Activity is
                        // found, is ignored, so tapping the UUID then does nothing.
                        Activity ctx = ViewUtils5.getActivity(v.getContext());
                        AlertDialog dialog = new AlertDialog.Builder(ctx, 3)
                                .setMessage(configItem.toString())
                                .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                                .create();
                        dialog.show();
                    } catch (Exception ignore) {
                    }
                }

            });
            DebugUtil.addInfo(mSpannableStringBuilder, "PopTimes", "" + PopLayerSharedPrererence.getPopCountsFor(configItem.uuid, -1), null, null);

            DebugUtil.addInfo(mSpannableStringBuilder, "ImageUrl", this.url, null, null);

            // Turns the stored alpha back into the threshold, so 127 is shown as "0.50/127".
            DebugUtil.addInfo(mSpannableStringBuilder, "ModalThreshold", String.format("%.2f", getPenetrateAlpha() / 255f) + "/" + getPenetrateAlpha(), null, null);
        } catch (Throwable err) {
            DebugUtil.addInfo(mSpannableStringBuilder, "Error", "getInfo Error", null, null);
        }

        return mSpannableStringBuilder;
    }
}
