/*
 * Bridges a native, banner-style ad to a BannerListener and to the ad fields kept by BridgeHost.
 * Requests for the name, the view, readiness and view registration are sent through callback2 as
 * EventBuilder SparseArrays. When callback2 is null, getAdName, getAdView and isReady fall back to
 * BridgeHost and registerView does nothing. Incoming commands arrive in dispatchCommand, which
 * does one of three things: it forwards show, click and close to the listener, it updates the
 * price or icon, or for opcode 8140 it copies a batch of material values from the PluginValueSet
 * into setters. dispatchCommand returns null for every opcode.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorradex.banner.BannerListener;
import com.lorradex.context.AdContext;
import com.lorradex.event.EventBuilder;
import com.lorradex.meta.VersionInfo;
import com.lorradex.spec.ServiceSlot;
import com.lorradex.tracking.AdTracker;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.List;
import java.util.Map;

@VersionInfo(version = {0, 1, 854, 23})
public class NativeAdAdapter2 extends BridgeHost {

    public NativeAdAdapter2(AdContext context) {
        super(context);
    }

    // Casts without checking; dispatchCommand guards each use with an instanceof BannerListener
    // test.
    private BannerListener getListener4() {
        return ((BannerListener) viewListener);
    }

    @Override
    public Integer getPolicy() {
        return resolveInteger(callback2);
    }

    @Override
    public String getAdName() {
        if (callback2 != null) {
            SparseArray<Object> shades = EventBuilder.create()
                .action(8147)
                .resultType(String.class)
                .build();
            Object adName = callback2.apply(shades);
            if (adName instanceof String) {
                // A missing or non-String result gives null; the base name is used only without
                // callback2.
                return (String) adName;
            }
            return null;
        }
        return super.getAdName();
    }

    @Override
    public View getAdView() {
        if (callback2 != null) {
            SparseArray<Object> shades = EventBuilder.create()
                .action(6081)
                .resultType(View.class)
                .build();
            Object adView = callback2.apply(shades);
            // A non-View result gives null instead of super.getAdView().
            if (adView instanceof View) {
                return (View) adView;
            }
            return null;
        }
        return super.getAdView();
    }

    @Override
    public boolean isReady() {
        // Any exception while building or applying the event is swallowed and falls through to
        // super.isReady(), while a non-Boolean or null result returns false.
        try {
            if (callback2 != null) {
                SparseArray<Object> shades = EventBuilder.create()
                    .action(8135)
                    .resultType(Boolean.class)
                    .build();
                Object objectObject = callback2.apply(shades);
                return objectObject instanceof Boolean && (Boolean) objectObject;
            }
        } catch (Exception ignore) {
        }
        return super.isReady();
    }

    @Override
    public void registerView(Activity activity, @NonNull ViewGroup parent, List<View> vs, List<View> vs2, List<View> vs3, ServiceSlot slot, List<View> vs4) {
        if (callback2 != null) {
            // Sends the activity under key 20033, the parent group under 8067 and the three view
            // lists under 8068 to 8070. The slot is wrapped by ServiceSlot.createRenderer before
            // it is sent under 8071.
            SparseArray<Object> shades = EventBuilder.create()
                    .action(8159)
                    .resultType(Void.class)
                    .put(20033, activity)
                    .put(8067, parent)
                    .put(8068, vs)
                    .put(8069, vs2)
                    .put(8070, vs3)
                    .put(8071, ServiceSlot.createRenderer(slot))
                    .build();
            callback2.apply(shades);
        }
    }

    @Override
    public <T> T dispatchCommand(int opcode, PluginValueSet command, Class<T> type) {
        if (opcode == 8111) {
            // command must be non-null here, since doubleValue is called on it directly.
            setBasePrice(command.doubleValue(8016));
        } else if (opcode == 1008) {
            if (viewListener instanceof BannerListener) {
                // The show callback receives a null view because the bridge supplies none.
                getListener4().onAdShow(null);
            }
        } else if (opcode == 1016) {
            boolean isBannerListener = viewListener instanceof BannerListener;
        } else if (opcode == 1009) {
            if (viewListener instanceof BannerListener) {
                // The cast gives the null argument the static type View for the call.
                getListener4().onAdClick((View) null);
            }
        } else if (opcode == 1014) {
            if (viewListener instanceof BannerListener) {
                // Tracking runs only when environment is set, but the close callback fires either
                // way.
                if (environment != null) {
                    AdTracker.track(environment.getId());
                }
                getListener4().onAdClose();
            }
        } else if (opcode == 8207) {
            // Opcode 8207 refreshes only the icon URL, from key 8058, the same key the 8140 batch
            // passes to setIconUrl.
            setIconUrl(command.stringValue(8058));
        } else if (opcode == 8140) {
            // Copy the ad's material fields from the bridge into this adapter
            String channel = command.stringValue(8045);
            // All values are read first and applied afterwards; the local names do not match the
            // setters they feed, so follow the setter calls to see where each key ends up.
            String actionName = command.stringValue(8046);
            int icon = command.intValue(8047);
            String title = command.stringValue(8048);
            String creative = command.stringValue(8049);
            String rpt = command.stringValue(8050);
            int imageUrl = command.intValue(8051);
            int orderIndex = command.intValue(8052);
            List<String> tags = command.objectValue(8053, List.class);
            String trackingToken = command.stringValue(8054);
            boolean video = command.booleanValue(8055);
            String clickPosition = command.stringValue(8056);
            String block = command.stringValue(8057);
            Object cnt = command.objectValue(8036, Object.class);
            String content_type = command.stringValue(8058);
            // Key 8016 is the same price key used by opcode 8111, so a material update also resets
            // the base price.
            double place = command.doubleValue(8016);
            boolean source = command.booleanValue(8033);
            int sign = command.intValue(8060);
            String adnName = command.stringValue(8061);
            // Key 8061 is read twice and feeds both setLabel and setImageUrl.
            String originalAdId = command.stringValue(8061);
            long token = command.longValue(8078);
            String url = command.stringValue(8079);
            Map<String, Object> context = command.objectValue(8427, Map.class);
            String landingUrl = command.stringValue(8080);
            String scene = command.stringValue(8081);
            double bid = command.doubleValue(8082);
            int size = command.intValue(8059);
            String extraParamsJson = command.stringValue(8551);
            String evaAd = command.stringValue(8559);
            Map<String, Object> filterParams = command.objectValue(8075, Map.class);
            Map<String, Object> custom = command.objectValue(8564, Map.class);
            setChannel(channel);
            setCtaText(actionName);
            setImageWidth(icon);
            setSign(title);
            setUuid(creative);
            setVideoUrl(rpt);
            setStatus(imageUrl);
            setStyle(orderIndex);
            addTags(tags);
            setSlotId(trackingToken);
            setHasVideo(video);
            setCoverUrl(clickPosition);
            setAdm(block);
            // The object read from key 8036 is cached only when getErrorMsg() equals that literal;
            // TextUtils.equals tolerates a null message.
            if (TextUtils.equals(getErrorMsg(), "baidu")) {
                putCache("baidu_dislike_info", cnt);
            }
            setIconUrl(content_type);
            setBasePrice(place);
            setClicked(source);
            setRank(sign);
            setOrderIndex(size);
            setLabel(adnName);
            setImageUrl(originalAdId);
            setExpireTime(token);
            setSource(url);
            setExtras(context);
            setPackageName(landingUrl);
            setAdnName(scene);
            setScore(bid);
            setLandingUrl(extraParamsJson);
            setBrand(evaAd);
            setFilterParams(filterParams);
            // The map under key 8564 is handed to setCacheAll after the single putCache above.
            setCacheAll(custom);
        }
        return null;
    }
}
