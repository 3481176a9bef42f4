/*
 * Holds the state of one loaded ad: its creative fields, bid prices, a numeric bid state, ordering
 * keys and per-ad maps, plus view helpers and empty lifecycle hooks that subclasses can override.
 * Most methods first ask AndroidInstantRuntime.support whether $ipChange takes over the call under
 * that method's key. When it does, the receiver and arguments go to ipc$dispatch and the local
 * body is skipped. Prices flow from basePrice, rawPrice, ecpm, ratio and floorPrice through
 * getEffectivePrice into getFinalPrice, getPriceString and getEcpmString, and state selects the
 * branch each time. Sorting uses compareTo, which orders by scoreA and then by priority. View
 * tidying runs through registerAdView or resetAdView, which unwrap a tagged wrapper layout before
 * hiding or clearing child views.
 */
package com.lorradex.ad.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionHandler;
import com.lorradex.binder.AdViewBinder;
import com.lorradex.bridge5.ActionRouter;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.bridge5.ValueRouter;
import com.app.event.AdClickCallback;
import com.app.event.AdEventCallback;
import com.lorradex.crypto.ExtraParamMap;
import com.lorradex.dispatch.BridgeHost;
import com.lorradex.pm.events.EventHandlerBase;
import com.lorradex.filter.AdTracker;
import com.lorradex.format.AdFormat;
import com.lorradex.listener.AdLoadCallback;
import com.lorradex.listener.AdResultCallback;
import com.lorradex.ad5.MediationAdapter;
import com.lorradex.meta.VersionInfo;
import com.lorradex.event5.EventNotifier;
import com.lorradex.spec.AdBidder;
import com.lorradex.spec.AdInterceptor;
import com.lorradex.spec.AdStyle;
import com.lorradex.spec.AdViewListener;
import com.lorradex.spec.AnimationConfig;
import com.lorradex.spec.AnimationTicker;
import com.lorradex.spec.PopupHelper;
import com.lorradex.tracking.LogTracker;
import com.lorradex.util.AppUtils2;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;

/**
 * The class is abstract because isAvailable has no body here. The raw Comparable lets collections
 * of these ads be sorted through compareTo, which throws ClassCastException for any object that is
 * not an AdBase. Nothing in this class reads the versions array of the annotation.
 */
@VersionInfo(
        versions = {0, 1, 1290, 23}
)
public abstract class AdBase extends BridgeHost implements Comparable {
    // Volatile, so a write through setFetching on one thread is visible to isFetching on another
    // without locking.
    public volatile boolean fetching;
    // defaultPriority, secondPriority, initPriority and thirdPriority all start at 1 in the
    // constructor. priorityOf picks between initPriority and defaultPriority, and thirdPriorityOf
    // picks between thirdPriority and secondPriority, by comparing a caller's id with placeId.
    public int defaultPriority;
    public int secondPriority;
    public int initPriority;
    public int thirdPriority;
    // Compared with TextUtils.equals in priorityOf and thirdPriorityOf, so a null placeId matches
    // a null argument and selects initPriority or thirdPriority.
    public String placeId;
    // Kept as text and parsed with Double.valueOf when getEffectivePrice handles a pending or
    // rejected state. It starts as "1", so such ads keep basePrice unchanged until it is set.
    public String ratio;
    // When this is non-empty, getEffectiveId returns it instead of adId.
    public String errorMsg;
    public String adId;
    public String resultMsg;
    public boolean clicked;
    public int rank;
    public String headline;
    public String slotId;
    public double score;
    public String uuid;
    public boolean valid;
    public int expireDays;
    public int fallbackIndex;
    public String sign;
    public boolean hasVideo;
    public String source;
    // The value 3 makes unwrapGdtDeveloperView leave the container untouched. Every other value
    // lets the unwrapping run.
    public int adxType;
    public String coverUrl;
    public String iconUrl;
    // Any value above zero makes hasContent return true, so an ad whose only filled field is an
    // expiry time still counts as having content.
    public long expireTime;
    public String adm;
    public String adnName;
    public String packageName;
    // Stored by reference in setExtras. hasContent treats a non-null, non-empty map as content.
    public Map<String, String> extras;
    public Map<String, Object> extraParams;
    // Text that getFinalPrice parses. A number in the range (0, 100] scales the effective price as
    // a percentage; an empty, unparsable or out-of-range value leaves the price unscaled.
    public String floorPrice;
    public String token;
    // This is the price in the default state. Pending and rejected states multiply it by ratio in
    // getEffectivePrice, and getDisplayPrice returns it unscaled outside state 2.
    public double basePrice;
    // Replaces basePrice when state is 2, the value isLostBid tests. A negative value becomes 0.0
    // in getEffectivePrice and getDisplayPrice but the text "-1" in getPriceString.
    public double rawPrice;
    // In this class it is read by getEcpm and getEcpmString, and getEcpmString uses it only in
    // state 2. Other states report getEffectivePrice instead.
    public double ecpm;
    public int weight;
    // Second sort key in comparePriority, consulted only when scoreA values are equal.
    public int priority;
    // First sort key in comparePriority. The larger value compares as greater, so an ascending
    // sort puts it later.
    public int scoreA;
    // Numeric bid state read by the predicates: 0 isDefault, 1 isPending, 2 isLostBid, 3
    // isRejected and 100 isFinal. isStateOk accepts 0 or 100. An int field starts at 0, so a new
    // ad is in the default state.
    public int state;
    // Created as an empty ArrayList in the constructor. addTags appends without removing
    // duplicates, and getTags hands out this same list.
    public List<String> tags;
    public String buttonText;
    public String title;
    public boolean finished;
    public String mediaUrl;
    public String logoUrl;
    public String videoUrl;
    public int style;
    public String sourceName;
    // Volatile flag behind isShown and setShown. It is separate from shownOnce, which
    // tryMarkLoaded sets, and neither method touches the other flag.
    public volatile boolean shown;
    public int status;
    public String label;
    public int imageWidth;
    public String channel;
    public String brand;
    public String desc;
    public String landingUrl;
    // A raw Map that setCacheAll replaces wholesale. A null or empty argument there keeps the old
    // contents.
    public Map cacheAll;
    // Filled by putCache and putCacheAll. getCacheMap returns this same instance, so callers can
    // also change it directly.
    public Map<String, Object> cacheMap;
    // setFilterParams rebuilds this map so that it holds only non-empty String keys with String,
    // Number or Boolean values.
    public Map<String, Object> filterParams;
    // A ConcurrentHashMap rejects null keys and values. putTrack therefore drops null values, and
    // empty keys, before storing.
    public Map<String, Object> trackMap;
    public String ctaText;
    public int sequence;
    // Written once through initTimestamp. Zero means it has not been set yet.
    public long timestamp;
    public String secondaryImage;
    public String subTitle;
    public String imageUrl;
    public int adType;
    public int loadCount;
    public int clickCount;
    public int index;
    public boolean testing;
    public AdViewBinder viewListener;
    // reportedOnce, shownOnce and clickedOnce are one-shot flags flipped by tryMarkReported,
    // tryMarkLoaded and tryMarkClicked. Volatile makes each flip visible across threads.
    public volatile boolean reportedOnce;
    public volatile boolean shownOnce;
    public volatile boolean clickedOnce;
    public volatile boolean resultMarked;
    // Starts at -1 in the constructor, unlike the other int fields, which keep the default 0.
    public int orderIndex;
    public int height;
    public AdInterceptor interceptor;
    public AdViewListener feedbackHandler;
    public AdClickCallback tracker;
    public ActionHandler reporter;
    public AdStyle nativeListener;
    public AdBidder bidder;
    // Holds the main-thread wrapper built by setCallback, not the object the caller passed in.
    // clearAdRefs sets it back to null.
    public AdEventCallback callback;
    public PopupHelper popupHelper;
    // setFeedback(AdCallback) sets this field and getListener reads it. AdCallback is the nested
    // interface at the end of this class.
    public AdCallback listener;
    public AdFormat feedback;
    // Final, so the same ExtraParamMap instance is kept for the ad's whole life. addExtraAll
    // merges into it and getExtraMap returns it.
    public final Map<String, Object> extraMap;
    public boolean mute;
    public boolean direct;
    public boolean canSkip;
    // Static, so one dispatcher reference is shared by all instances of this class. Methods hand
    // their call to it whenever AndroidInstantRuntime.support approves their key.
    private static transient IpChange $ipChange;

    // Has no dispatch check of its own. It always runs locally and leaves any redirection to
    // comparePriority, which performs its own check.
    @Override
    public int compareTo(Object o) {
        // Casting null gives null, so a null argument reaches comparePriority as null, which
        // returns 1.
        AdBase other = (AdBase)o;
        return this.comparePriority(other);
    }

    // Sets the starting values that the rest of the class depends on. ratio is "1" for a neutral
    // price multiplier, all four priorities are 1 and orderIndex is -1. Fresh, empty maps and a
    // list are created so that the adder methods never meet null.
    public AdBase() {
        this.ratio = "1";
        this.testing = false;
        this.reportedOnce = false;
        this.shownOnce = false;
        this.clickedOnce = false;
        this.resultMarked = false;
        this.tags = new ArrayList();
        this.orderIndex = -1;
        this.defaultPriority = 1;
        this.secondPriority = 1;
        this.initPriority = 1;
        this.thirdPriority = 1;
        this.extraMap = new ExtraParamMap();
        this.canSkip = false;
        this.direct = false;
        this.cacheMap = new HashMap();
        this.filterParams = new HashMap();
        this.cacheAll = new HashMap();
        // Only the track map is concurrent; the other three maps are plain HashMaps. Of the four,
        // only trackMap is built for writes from several threads.
        this.trackMap = new ConcurrentHashMap();
    }

    public void setHeadline(String headline) {
        // Copies the static dispatcher into a local first, so the support check and the
        // ipc$dispatch call use the same reference even if the static field changes in between.
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193015")) {
            localIpChange.ipc$dispatch("193015", new Object[]{this, headline});
        } else {
            this.headline = headline;
        }
    }

    public String getHeadline() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192976") ? (String)localIpChange.ipc$dispatch("192976", new Object[]{this}) : this.headline;
    }

    public void setValid(boolean valid) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193024")) {
            // Primitive arguments such as this boolean are autoboxed into the Object array handed
            // to ipc$dispatch.
            localIpChange.ipc$dispatch("193024", new Object[]{this, valid});
        } else {
            this.valid = valid;
        }
    }

    public boolean isValid() {
        IpChange localIpChange = $ipChange;
        // Primitive getters unbox the dispatcher's Object result. A null result would throw
        // NullPointerException at the Boolean-to-boolean conversion.
        return AndroidInstantRuntime.support(localIpChange, "192661") ? (Boolean)localIpChange.ipc$dispatch("192661", new Object[]{this}) : this.valid;
    }

    public void setToken(String token) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192588")) {
            localIpChange.ipc$dispatch("192588", new Object[]{this, token});
        } else {
            this.token = token;
        }
    }

    public String getToken() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192703") ? (String)localIpChange.ipc$dispatch("192703", new Object[]{this}) : this.token;
    }

    public void setWeight(int weight) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193031")) {
            localIpChange.ipc$dispatch("193031", new Object[]{this, weight});
        } else {
            this.weight = weight;
        }
    }

    public int getWeight() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192934") ? (Integer)localIpChange.ipc$dispatch("192934", new Object[]{this}) : this.weight;
    }

    public int getHeight() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192039") ? (Integer)localIpChange.ipc$dispatch("192039", new Object[]{this}) : this.height;
    }

    public void setHeight(int height) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192594")) {
            localIpChange.ipc$dispatch("192594", new Object[]{this, height});
        } else {
            this.height = height;
        }
    }

    public void setAdType(int adType) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192892")) {
            localIpChange.ipc$dispatch("192892", new Object[]{this, adType});
        } else {
            this.adType = adType;
        }
    }

    public int getAdType() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192728") ? (Integer)localIpChange.ipc$dispatch("192728", new Object[]{this}) : this.adType;
    }

    public boolean isDirect() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192687") ? (Boolean)localIpChange.ipc$dispatch("192687", new Object[]{this}) : this.direct;
    }

    public void setDirect(boolean direct) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192601")) {
            localIpChange.ipc$dispatch("192601", new Object[]{this, direct});
        } else {
            this.direct = direct;
        }
    }

    public boolean isCanSkip() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192543") ? (Boolean)localIpChange.ipc$dispatch("192543", new Object[]{this}) : this.canSkip;
    }

    public void setCanSkip(boolean canSkip) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192896")) {
            localIpChange.ipc$dispatch("192896", new Object[]{this, canSkip});
        } else {
            this.canSkip = canSkip;
        }
    }

    // A null map is ignored, and extraMap keeps its current entries. Any other map goes to
    // extraMap.putAll in one call.
    public void addExtraAll(Map<String, Object> extra) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192901")) {
            localIpChange.ipc$dispatch("192901", new Object[]{this, extra});
        } else {
            if (extra != null) {
                this.extraMap.putAll(extra);
            }

        }
    }

    // Returns the final map itself rather than a copy, so callers share its state with this ad.
    public Map<String, Object> getExtraMap() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192260") ? (Map)localIpChange.ipc$dispatch("192260", new Object[]{this}) : this.extraMap;
    }

    // Test-and-set on shownOnce. The first call sets the flag and returns false, and later calls
    // return true while the flag stays set, so a caller can run a one-time action when it sees
    // false. The shown flag is not touched.
    public boolean tryMarkLoaded() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192184")) {
            return (Boolean)localIpChange.ipc$dispatch("192184", new Object[]{this});
        } else if (this.shownOnce) {
            return true;
        } else {
            this.shownOnce = true;
            return false;
        }
    }

    // Same one-shot pattern on clickedOnce. It leaves clicked and clickCount unchanged.
    public boolean tryMarkClicked() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192576")) {
            return (Boolean)localIpChange.ipc$dispatch("192576", new Object[]{this});
        } else if (this.clickedOnce) {
            return true;
        } else {
            this.clickedOnce = true;
            return false;
        }
    }

    // Same one-shot pattern on reportedOnce: the first call returns false and later calls return
    // true. No method in this class clears the flag again.
    public boolean tryMarkReported() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192756")) {
            return (Boolean)localIpChange.ipc$dispatch("192756", new Object[]{this});
        } else if (this.reportedOnce) {
            return true;
        } else {
            this.reportedOnce = true;
            return false;
        }
    }

    public int getClickCount() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192799") ? (Integer)localIpChange.ipc$dispatch("192799", new Object[]{this}) : this.clickCount;
    }

    public void setClickCount(int clickCount) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192202")) {
            localIpChange.ipc$dispatch("192202", new Object[]{this, clickCount});
        } else {
            this.clickCount = clickCount;
        }
    }

    public void setFinished(boolean finished) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192214")) {
            localIpChange.ipc$dispatch("192214", new Object[]{this, finished});
        } else {
            this.finished = finished;
        }
    }

    public boolean isFinished() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192672") ? (Boolean)localIpChange.ipc$dispatch("192672", new Object[]{this}) : this.finished;
    }

    public String getButtonText() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192071") ? (String)localIpChange.ipc$dispatch("192071", new Object[]{this}) : this.buttonText;
    }

    public void setButtonText(String buttonText) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192906")) {
            localIpChange.ipc$dispatch("192906", new Object[]{this, buttonText});
        } else {
            this.buttonText = buttonText;
        }
    }

    public String getTitle() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192680") ? (String)localIpChange.ipc$dispatch("192680", new Object[]{this}) : this.title;
    }

    public void setTitle(String title) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192217")) {
            localIpChange.ipc$dispatch("192217", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getMediaUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192158") ? (String)localIpChange.ipc$dispatch("192158", new Object[]{this}) : this.mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192808")) {
            localIpChange.ipc$dispatch("192808", new Object[]{this, mediaUrl});
        } else {
            this.mediaUrl = mediaUrl;
        }
    }

    public String getLogoUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192725") ? (String)localIpChange.ipc$dispatch("192725", new Object[]{this}) : this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192407")) {
            localIpChange.ipc$dispatch("192407", new Object[]{this, logoUrl});
        } else {
            this.logoUrl = logoUrl;
        }
    }

    public int getFallbackIndex() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192111") ? (Integer)localIpChange.ipc$dispatch("192111", new Object[]{this}) : this.fallbackIndex;
    }

    public void setFallbackIndex(int fallbackIndex) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192811")) {
            localIpChange.ipc$dispatch("192811", new Object[]{this, fallbackIndex});
        } else {
            this.fallbackIndex = fallbackIndex;
        }
    }

    public int getExpireDays() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192308") ? (Integer)localIpChange.ipc$dispatch("192308", new Object[]{this}) : this.expireDays;
    }

    public void setExpireDays(int expireDays) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192432")) {
            localIpChange.ipc$dispatch("192432", new Object[]{this, expireDays});
        } else {
            this.expireDays = expireDays;
        }
    }

    // Changing placeId changes which pair of priorities priorityOf and thirdPriorityOf report for
    // a given caller id.
    public void setPlaceId(String placeId) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192733")) {
            localIpChange.ipc$dispatch("192733", new Object[]{this, placeId});
        } else {
            this.placeId = placeId;
        }
    }

    public void setInitPriority(int initPriority) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192735")) {
            localIpChange.ipc$dispatch("192735", new Object[]{this, initPriority});
        } else {
            this.initPriority = initPriority;
        }
    }

    public void setThirdPriority(int thirdPriority) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192835")) {
            localIpChange.ipc$dispatch("192835", new Object[]{this, thirdPriority});
        } else {
            this.thirdPriority = thirdPriority;
        }
    }

    // Returns initPriority when the argument equals placeId and defaultPriority otherwise.
    // Example: with placeId "a", initPriority 5 and defaultPriority 1, priorityOf("a") gives 5 and
    // priorityOf("b") gives 1. With both left at their starting value of 1, every id gives 1.
    public int priorityOf(String placeId) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192847") ? (Integer)localIpChange.ipc$dispatch("192847", new Object[]{this, placeId}) : (TextUtils.equals(placeId, this.placeId) ? this.initPriority : this.defaultPriority);
    }

    public void setDefaultPriority(int defaultPriority) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192169")) {
            localIpChange.ipc$dispatch("192169", new Object[]{this, defaultPriority});
        } else {
            this.defaultPriority = defaultPriority;
        }
    }

    // Same match rule as priorityOf, but a match returns thirdPriority and a miss returns
    // secondPriority. Example: with placeId null, thirdPriorityOf(null) matches and returns
    // thirdPriority.
    public int thirdPriorityOf(String placeId) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192173") ? (Integer)localIpChange.ipc$dispatch("192173", new Object[]{this, placeId}) : (TextUtils.equals(placeId, this.placeId) ? this.thirdPriority : this.secondPriority);
    }

    public void setSecondPriority(int secondPriority) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192874")) {
            localIpChange.ipc$dispatch("192874", new Object[]{this, secondPriority});
        } else {
            this.secondPriority = secondPriority;
        }
    }

    public String getBrand() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192499") ? (String)localIpChange.ipc$dispatch("192499", new Object[]{this}) : this.brand;
    }

    public void setBrand(String brand) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192876")) {
            localIpChange.ipc$dispatch("192876", new Object[]{this, brand});
        } else {
            this.brand = brand;
        }
    }

    public String getDesc() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192249") ? (String)localIpChange.ipc$dispatch("192249", new Object[]{this}) : this.desc;
    }

    public void setDesc(String desc) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192079")) {
            localIpChange.ipc$dispatch("192079", new Object[]{this, desc});
        } else {
            this.desc = desc;
        }
    }

    public String getLandingUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192165") ? (String)localIpChange.ipc$dispatch("192165", new Object[]{this}) : this.landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192768")) {
            localIpChange.ipc$dispatch("192768", new Object[]{this, landingUrl});
        } else {
            this.landingUrl = landingUrl;
        }
    }

    // Skips a null or empty key and a null value, so this method never adds such entries to
    // cacheMap. An existing key is overwritten.
    public void putCache(String key, Object value) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193040")) {
            localIpChange.ipc$dispatch("193040", new Object[]{this, key, value});
        } else {
            if (!TextUtils.isEmpty(key) && value != null) {
                this.cacheMap.put(key, value);
            }

        }
    }

    // A null or empty map is ignored. Otherwise all entries are copied in without the checks that
    // putCache applies, so null values or empty keys can reach cacheMap this way.
    public void putCacheAll(Map<String, Object> cache) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192222")) {
            localIpChange.ipc$dispatch("192222", new Object[]{this, cache});
        } else {
            if (cache != null && cache.size() > 0) {
                this.cacheMap.putAll(cache);
            }

        }
    }

    // A null or empty map leaves the current filterParams untouched. Any other map clears them
    // first, so a map whose entries all fail the checks leaves filterParams empty. Example: city
    // mapped to "x", an empty key mapped to 1, n mapped to 3 and list mapped to a List keeps only
    // city and n.
    public void setFilterParams(Map map) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192819")) {
            localIpChange.ipc$dispatch("192819", new Object[]{this, map});
        } else {
            if (map != null && !map.isEmpty()) {
                this.filterParams.clear();
                Iterator iterator = map.entrySet().iterator();

                // only non-empty string keys with simple values are kept
                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    // The raw Map yields Object items, so each entry and key is checked with
                    // instanceof. A non-String key is skipped rather than cast.
                    if (item instanceof Map.Entry) {
                        Map.Entry entry = (Map.Entry)item;
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        if (key instanceof String) {
                            String name = (String)key;
                            if (!TextUtils.isEmpty(name) && isSimpleValue(value)) {
                                this.filterParams.put(name, value);
                            }
                        }
                    }
                }

            }
        }
    }

    // Returns false for null, because instanceof is false for null. It also returns false for
    // collections, maps and arrays, and for Character, which is not a Number.
    private static boolean isSimpleValue(Object value) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193047") ? (Boolean)localIpChange.ipc$dispatch("193047", new Object[]{value}) : value instanceof String || value instanceof Number || value instanceof Boolean;
    }

    // Returns the live map. Entries added through it bypass the key and value checks of
    // setFilterParams.
    public Map<String, Object> getFilterParams() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192148") ? (Map)localIpChange.ipc$dispatch("192148", new Object[]{this}) : this.filterParams;
    }

    // Replaces rather than merges: a non-empty map clears cacheAll and then copies every entry in.
    // Null or empty input keeps the old contents.
    public void setCacheAll(Map map) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192446")) {
            localIpChange.ipc$dispatch("192446", new Object[]{this, map});
        } else {
            if (map != null && !map.isEmpty()) {
                this.cacheAll.clear();
                this.cacheAll.putAll(map);
            }

        }
    }

    public Map getCacheAll() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192784") ? (Map)localIpChange.ipc$dispatch("192784", new Object[]{this}) : this.cacheAll;
    }

    // Final, so subclasses cannot swap the map that putCache and putCacheAll fill.
    public final Map<String, Object> getCacheMap() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193356") ? (Map)localIpChange.ipc$dispatch("193356", new Object[]{this}) : this.cacheMap;
    }

    public String getSourceName() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193342") ? (String)localIpChange.ipc$dispatch("193342", new Object[]{this}) : this.sourceName;
    }

    public void setSourceName(String sourceName) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192275")) {
            localIpChange.ipc$dispatch("192275", new Object[]{this, sourceName});
        } else {
            this.sourceName = sourceName;
        }
    }

    public String getIconUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192392") ? (String)localIpChange.ipc$dispatch("192392", new Object[]{this}) : this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192365")) {
            localIpChange.ipc$dispatch("192365", new Object[]{this, iconUrl});
        } else {
            this.iconUrl = iconUrl;
        }
    }

    public boolean isShown() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192476") ? (Boolean)localIpChange.ipc$dispatch("192476", new Object[]{this}) : this.shown;
    }

    public void setShown(boolean shown) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192826")) {
            localIpChange.ipc$dispatch("192826", new Object[]{this, shown});
        } else {
            this.shown = shown;
        }
    }

    public boolean isFetching() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192357") ? (Boolean)localIpChange.ipc$dispatch("192357", new Object[]{this}) : this.fetching;
    }

    public void setFetching(boolean fetching) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192453")) {
            localIpChange.ipc$dispatch("192453", new Object[]{this, fetching});
        } else {
            this.fetching = fetching;
        }
    }

    // Stores the value only while timestamp is still 0. Passing 0 leaves the field unset and lets
    // a later call succeed. Example: initTimestamp(500) followed by initTimestamp(900) leaves 500.
    // The method is final, so subclasses cannot change this write-once rule.
    public final void initTimestamp(long timestamp) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193054")) {
            localIpChange.ipc$dispatch("193054", new Object[]{this, timestamp});
        } else {
            if (this.timestamp == 0L) {
                this.timestamp = timestamp;
            }

        }
    }

    // Returns 0 until initTimestamp has stored a non-zero value.
    public final long getTimestamp() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192076") ? (Long)localIpChange.ipc$dispatch("192076", new Object[]{this}) : this.timestamp;
    }

    // Returns the live ConcurrentHashMap, which callers may also write from other threads.
    public Map<String, Object> getTrackMap() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192667") ? (Map)localIpChange.ipc$dispatch("192667", new Object[]{this}) : this.trackMap;
    }

    // Here the null check is required, not only tidy, because ConcurrentHashMap.put throws
    // NullPointerException on a null value. An empty key is dropped as well.
    public void putTrack(String key, Object value) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192608")) {
            localIpChange.ipc$dispatch("192608", new Object[]{this, key, value});
        } else {
            if (!TextUtils.isEmpty(key) && value != null) {
                this.trackMap.put(key, value);
            }

        }
    }

    // The text is not validated here. If Double.valueOf cannot parse it, getEffectivePrice catches
    // the NumberFormatException and falls back to basePrice.
    public void setRatio(String ratio) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192655")) {
            localIpChange.ipc$dispatch("192655", new Object[]{this, ratio});
        } else {
            this.ratio = ratio;
        }
    }

    public String getRatio() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192694") ? (String)localIpChange.ipc$dispatch("192694", new Object[]{this}) : this.ratio;
    }

    // A non-empty message makes getEffectiveId return it in place of adId.
    public void setErrorMsg(String errorMsg) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192675")) {
            localIpChange.ipc$dispatch("192675", new Object[]{this, errorMsg});
        } else {
            this.errorMsg = errorMsg;
        }
    }

    public String getErrorMsg() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192139") ? (String)localIpChange.ipc$dispatch("192139", new Object[]{this}) : this.errorMsg;
    }

    public void setAdId(String adId) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192124")) {
            localIpChange.ipc$dispatch("192124", new Object[]{this, adId});
        } else {
            this.adId = adId;
        }
    }

    public String getAdId() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192806") ? (String)localIpChange.ipc$dispatch("192806", new Object[]{this}) : this.adId;
    }

    // Chooses errorMsg when it is non-empty, and otherwise adId, which may be null. Example: adId
    // "42" with an empty errorMsg gives "42", and the same adId with errorMsg "timeout" gives
    // "timeout".
    public String getEffectiveId() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193376")) {
            return (String)localIpChange.ipc$dispatch("193376", new Object[]{this});
        } else {
            return TextUtils.isEmpty(this.errorMsg) ? this.adId : this.errorMsg;
        }
    }

    public void setResultMsg(String resultMsg) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192332")) {
            localIpChange.ipc$dispatch("192332", new Object[]{this, resultMsg});
        } else {
            this.resultMsg = resultMsg;
        }
    }

    public String getResultMsg() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192692") ? (String)localIpChange.ipc$dispatch("192692", new Object[]{this}) : this.resultMsg;
    }

    // Independent of clickedOnce and clickCount. None of the three setters updates the others.
    public void setClicked(boolean clicked) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192739")) {
            localIpChange.ipc$dispatch("192739", new Object[]{this, clicked});
        } else {
            this.clicked = clicked;
        }
    }

    public boolean isClicked() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192194") ? (Boolean)localIpChange.ipc$dispatch("192194", new Object[]{this}) : this.clicked;
    }

    public void setRank(int rank) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192084")) {
            localIpChange.ipc$dispatch("192084", new Object[]{this, rank});
        } else {
            this.rank = rank;
        }
    }

    public void setOrderIndex(int orderIndex) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192774")) {
            localIpChange.ipc$dispatch("192774", new Object[]{this, orderIndex});
        } else {
            this.orderIndex = orderIndex;
        }
    }

    public int getOrderIndex() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192300") ? (Integer)localIpChange.ipc$dispatch("192300", new Object[]{this}) : this.orderIndex;
    }

    public int getRank() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192137") ? (Integer)localIpChange.ipc$dispatch("192137", new Object[]{this}) : this.rank;
    }

    public int getAdxType() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192134") ? (Integer)localIpChange.ipc$dispatch("192134", new Object[]{this}) : this.adxType;
    }

    public void setAdxType(int adxType) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192283")) {
            localIpChange.ipc$dispatch("192283", new Object[]{this, adxType});
        } else {
            this.adxType = adxType;
        }
    }

    public void setSecondaryImage(String secondaryImage) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192683")) {
            localIpChange.ipc$dispatch("192683", new Object[]{this, secondaryImage});
        } else {
            this.secondaryImage = secondaryImage;
        }
    }

    public String getSubTitle() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192319") ? (String)localIpChange.ipc$dispatch("192319", new Object[]{this}) : this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193365")) {
            localIpChange.ipc$dispatch("193365", new Object[]{this, subTitle});
        } else {
            this.subTitle = subTitle;
        }
    }

    public void setImageUrl(String imageUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192983")) {
            localIpChange.ipc$dispatch("192983", new Object[]{this, imageUrl});
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public void setHasVideo(boolean hasVideo) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192854")) {
            localIpChange.ipc$dispatch("192854", new Object[]{this, hasVideo});
        } else {
            this.hasVideo = hasVideo;
        }
    }

    // Returns true as soon as one check holds, tested in this order: coverUrl non-empty, adm
    // non-empty, expireTime above 0, source non-empty, extras non-empty, packageName, adnName or
    // landingUrl non-empty. Title, description, icon, image and prices are not checked, so an ad
    // with only a title reports false.
    public boolean hasContent() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192943")) {
            return (Boolean)localIpChange.ipc$dispatch("192943", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.coverUrl)) {
            return true;
        } else if (!TextUtils.isEmpty(this.adm)) {
            return true;
        } else if (this.expireTime > 0L) {
            return true;
        } else if (!TextUtils.isEmpty(this.source)) {
            return true;
        } else if (this.extras != null && this.extras.size() > 0) {
            return true;
        } else if (!TextUtils.isEmpty(this.packageName)) {
            return true;
        } else if (!TextUtils.isEmpty(this.adnName)) {
            return true;
        } else {
            return !TextUtils.isEmpty(this.landingUrl);
        }
    }

    public String getCoverUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192700") ? (String)localIpChange.ipc$dispatch("192700", new Object[]{this}) : this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192663")) {
            localIpChange.ipc$dispatch("192663", new Object[]{this, coverUrl});
        } else {
            this.coverUrl = coverUrl;
        }
    }

    public String getAdm() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193339") ? (String)localIpChange.ipc$dispatch("193339", new Object[]{this}) : this.adm;
    }

    public void setAdm(String adm) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192705")) {
            localIpChange.ipc$dispatch("192705", new Object[]{this, adm});
        } else {
            this.adm = adm;
        }
    }

    public long getExpireTime() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192246") ? (Long)localIpChange.ipc$dispatch("192246", new Object[]{this}) : this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192613")) {
            localIpChange.ipc$dispatch("192613", new Object[]{this, expireTime});
        } else {
            this.expireTime = expireTime;
        }
    }

    public String getSource() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192960") ? (String)localIpChange.ipc$dispatch("192960", new Object[]{this}) : this.source;
    }

    public void setSource(String source) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192940")) {
            localIpChange.ipc$dispatch("192940", new Object[]{this, source});
        } else {
            this.source = source;
        }
    }

    public String getPackageName() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192114") ? (String)localIpChange.ipc$dispatch("192114", new Object[]{this}) : this.packageName;
    }

    public void setPackageName(String packageName) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192042")) {
            localIpChange.ipc$dispatch("192042", new Object[]{this, packageName});
        } else {
            this.packageName = packageName;
        }
    }

    public String getAdnName() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192796") ? (String)localIpChange.ipc$dispatch("192796", new Object[]{this}) : this.adnName;
    }

    public void setAdnName(String adnName) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192730")) {
            localIpChange.ipc$dispatch("192730", new Object[]{this, adnName});
        } else {
            this.adnName = adnName;
        }
    }

    public Map<String, String> getExtras() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193381") ? (Map)localIpChange.ipc$dispatch("193381", new Object[]{this}) : this.extras;
    }

    // Keeps the caller's map by reference, so later changes made by the caller show up in
    // getExtras and in hasContent.
    public void setExtras(Map<String, String> extras) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192743")) {
            localIpChange.ipc$dispatch("192743", new Object[]{this, extras});
        } else {
            this.extras = extras;
        }
    }

    public Map<String, Object> getExtraParams() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193009") ? (Map)localIpChange.ipc$dispatch("193009", new Object[]{this}) : this.extraParams;
    }

    // Picks the price by state. State 2 gives rawPrice clamped at 0; state 1 or 3 gives basePrice
    // times ratio; any other state gives basePrice. Example: basePrice 10 with ratio "0.8" gives
    // 8.0 in state 1 and 10 in state 0, and rawPrice -3 in state 2 gives 0.0.
    public double getEffectivePrice() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192189")) {
            return (Double)localIpChange.ipc$dispatch("192189", new Object[]{this});
        } else {
            // Only the ratio parsing can throw NumberFormatException here. Catching it sends an
            // unparsable ratio such as "abc" to the plain basePrice return below.
            try {
                if (this.isLostBid()) {
                    return this.getRawPrice() < 0.0D ? 0.0D : this.getRawPrice();
                }

                if (this.isPending() || this.isRejected()) {
                    // Parses ratio again on each call, and the boxed Double is unboxed for the
                    // multiplication.
                    return this.basePrice * Double.valueOf(this.ratio);
                }
            } catch (NumberFormatException ignored) {
            }

            return this.basePrice;
        }
    }

    public String getFloorPrice() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193364") ? (String)localIpChange.ipc$dispatch("193364", new Object[]{this}) : this.floorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192689")) {
            localIpChange.ipc$dispatch("192689", new Object[]{this, floorPrice});
        } else {
            this.floorPrice = floorPrice;
        }
    }

    // Scales getEffectivePrice by floorPrice as a percentage when floorPrice parses to a value
    // above 0 and at most 100. Example: an effective price of 8.0 with floorPrice "50" gives 4.0,
    // and "100" gives 8.0. The values "0", "150", "-5" and "abc" all give 8.0 unchanged.
    public double getFinalPrice() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192955")) {
            return (Double)localIpChange.ipc$dispatch("192955", new Object[]{this});
        } else if (TextUtils.isEmpty(this.floorPrice)) {
            return this.getEffectivePrice();
        } else {
            try {
                double wp = Double.parseDouble(this.floorPrice);
                return !(wp <= 0.0D) && !(wp > 100.0D) ? this.getEffectivePrice() * wp / 100.0D : this.getEffectivePrice();
            } catch (Exception e) {
                return this.getEffectivePrice();
            }
        }
    }

    public void setBasePrice(double basePrice) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193065")) {
            localIpChange.ipc$dispatch("193065", new Object[]{this, basePrice});
        } else {
            this.basePrice = basePrice;
        }
    }

    // In state 2 it matches getEffectivePrice. Every other state returns basePrice without
    // applying ratio, so a pending ad with basePrice 10 and ratio "0.8" displays 10 while its
    // effective price is 8.0.
    public double getDisplayPrice() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192965")) {
            return (Double)localIpChange.ipc$dispatch("192965", new Object[]{this});
        } else {
            return this.isLostBid() ? (this.getRawPrice() < 0.0D ? 0.0D : this.getRawPrice()) : this.basePrice;
        }
    }

    public double getRawPrice() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192967") ? (Double)localIpChange.ipc$dispatch("192967", new Object[]{this}) : this.rawPrice;
    }

    public void setRawPrice(double rawPrice) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192619")) {
            localIpChange.ipc$dispatch("192619", new Object[]{this, rawPrice});
        } else {
            this.rawPrice = rawPrice;
        }
    }

    public double getEcpm() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192067") ? (Double)localIpChange.ipc$dispatch("192067", new Object[]{this}) : this.ecpm;
    }

    public void setEcpm(double ecpm) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192911")) {
            localIpChange.ipc$dispatch("192911", new Object[]{this, ecpm});
        } else {
            this.ecpm = ecpm;
        }
    }

    // In state 2 a negative rawPrice becomes the text "-1" where getEffectivePrice would give 0.0,
    // and a rawPrice of 2.5 gives "2.5". Other states format getEffectivePrice with
    // String.valueOf, so 8.0 becomes "8.0".
    public String getPriceString() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192865")) {
            return (String)localIpChange.ipc$dispatch("192865", new Object[]{this});
        } else if (this.isLostBid()) {
            return this.getRawPrice() < 0.0D ? "-1" : String.valueOf(this.getRawPrice());
        } else {
            return String.valueOf(this.getEffectivePrice());
        }
    }

    // Mirrors getPriceString but reads ecpm in state 2. Outside state 2 both methods return the
    // same text, because ecpm is then ignored.
    public String getEcpmString() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192057")) {
            return (String)localIpChange.ipc$dispatch("192057", new Object[]{this});
        } else if (this.isLostBid()) {
            return this.getEcpm() < 0.0D ? "-1" : String.valueOf(this.getEcpm());
        } else {
            return String.valueOf(this.getEffectivePrice());
        }
    }

    // This state-2 test switches the price and text methods away from basePrice to rawPrice, or to
    // ecpm in getEcpmString.
    public boolean isLostBid() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193351") ? (Boolean)localIpChange.ipc$dispatch("193351", new Object[]{this}) : this.state == 2;
    }

    // True exactly when isDefault or isFinal is true, and false for states 1, 2 and 3 and for any
    // other value.
    public boolean isStateOk() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192516") ? (Boolean)localIpChange.ipc$dispatch("192516", new Object[]{this}) : this.state == 0 || this.state == 100;
    }

    public boolean isPending() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192105") ? (Boolean)localIpChange.ipc$dispatch("192105", new Object[]{this}) : this.state == 1;
    }

    public boolean isRejected() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192064") ? (Boolean)localIpChange.ipc$dispatch("192064", new Object[]{this}) : this.state == 3;
    }

    public boolean isDefault() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192928") ? (Boolean)localIpChange.ipc$dispatch("192928", new Object[]{this}) : this.state == 0;
    }

    public boolean isFinal() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192668") ? (Boolean)localIpChange.ipc$dispatch("192668", new Object[]{this}) : this.state == 100;
    }

    public void setLoadCount(int loadCount) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192373")) {
            localIpChange.ipc$dispatch("192373", new Object[]{this, loadCount});
        } else {
            this.loadCount = loadCount;
        }
    }

    public int getState() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192650") ? (Integer)localIpChange.ipc$dispatch("192650", new Object[]{this}) : this.state;
    }

    // There is no range check; any int is stored. A value other than 0, 1, 2, 3 or 100 makes every
    // state predicate false, so getEffectivePrice then returns plain basePrice.
    public void setState(int state) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192657")) {
            localIpChange.ipc$dispatch("192657", new Object[]{this, state});
        } else {
            this.state = state;
        }
    }

    public void setPriority(int priority) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192676")) {
            localIpChange.ipc$dispatch("192676", new Object[]{this, priority});
        } else {
            this.priority = priority;
        }
    }

    public int getPriority() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192257") ? (Integer)localIpChange.ipc$dispatch("192257", new Object[]{this}) : this.priority;
    }

    // Changing scoreA or priority while the ad sits in an already sorted collection does not
    // reorder it. The new values take effect at the next sort or comparison.
    public void setScoreA(int scoreA) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192126")) {
            localIpChange.ipc$dispatch("192126", new Object[]{this, scoreA});
        } else {
            this.scoreA = scoreA;
        }
    }

    public int getScoreA() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192947") ? (Integer)localIpChange.ipc$dispatch("192947", new Object[]{this}) : this.scoreA;
    }

    public List<String> getTags() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192100") ? (List)localIpChange.ipc$dispatch("192100", new Object[]{this}) : this.tags;
    }

    // Appends in order and keeps duplicates, since tags is an ArrayList. A null list is ignored,
    // but null elements inside a list are appended as they are.
    public void addTags(List<String> tags) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193075")) {
            localIpChange.ipc$dispatch("193075", new Object[]{this, tags});
        } else {
            if (tags != null) {
                this.tags.addAll(tags);
            }

        }
    }

    public void setSign(String sign) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192555")) {
            localIpChange.ipc$dispatch("192555", new Object[]{this, sign});
        } else {
            this.sign = sign;
        }
    }

    public String getSign() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192485") ? (String)localIpChange.ipc$dispatch("192485", new Object[]{this}) : this.sign;
    }

    public String getVideoUrl() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192494") ? (String)localIpChange.ipc$dispatch("192494", new Object[]{this}) : this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192262")) {
            localIpChange.ipc$dispatch("192262", new Object[]{this, videoUrl});
        } else {
            this.videoUrl = videoUrl;
        }
    }

    public int getStyle() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192712") ? (Integer)localIpChange.ipc$dispatch("192712", new Object[]{this}) : this.style;
    }

    public void setStyle(int style) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192339")) {
            localIpChange.ipc$dispatch("192339", new Object[]{this, style});
        } else {
            this.style = style;
        }
    }

    public int getStatus() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192870") ? (Integer)localIpChange.ipc$dispatch("192870", new Object[]{this}) : this.status;
    }

    public void setStatus(int status) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192685")) {
            localIpChange.ipc$dispatch("192685", new Object[]{this, status});
        } else {
            this.status = status;
        }
    }

    public String getLabel() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192652") ? (String)localIpChange.ipc$dispatch("192652", new Object[]{this}) : this.label;
    }

    public void setLabel(String label) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192187")) {
            localIpChange.ipc$dispatch("192187", new Object[]{this, label});
        } else {
            this.label = label;
        }
    }

    public String getSlotId() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192199") ? (String)localIpChange.ipc$dispatch("192199", new Object[]{this}) : this.slotId;
    }

    public void setSlotId(String slotId) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192581")) {
            localIpChange.ipc$dispatch("192581", new Object[]{this, slotId});
        } else {
            this.slotId = slotId;
        }
    }

    public void setImageWidth(int imageWidth) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193370")) {
            localIpChange.ipc$dispatch("193370", new Object[]{this, imageWidth});
        } else {
            this.imageWidth = imageWidth;
        }
    }

    public int getImageWidth() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192505") ? (Integer)localIpChange.ipc$dispatch("192505", new Object[]{this}) : this.imageWidth;
    }

    public int getLoadCount() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192524") ? (Integer)localIpChange.ipc$dispatch("192524", new Object[]{this}) : this.loadCount;
    }

    public String getChannel() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192670") ? (String)localIpChange.ipc$dispatch("192670", new Object[]{this}) : this.channel;
    }

    public void setChannel(String channel) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192763")) {
            localIpChange.ipc$dispatch("192763", new Object[]{this, channel});
        } else {
            this.channel = channel;
        }
    }

    public void setCtaText(String text) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192803")) {
            localIpChange.ipc$dispatch("192803", new Object[]{this, text});
        } else {
            this.ctaText = text;
        }
    }

    public String getCtaText() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192051") ? (String)localIpChange.ipc$dispatch("192051", new Object[]{this}) : this.ctaText;
    }

    public double getScore() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192142") ? (Double)localIpChange.ipc$dispatch("192142", new Object[]{this}) : this.score;
    }

    public void setScore(double score) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192225")) {
            localIpChange.ipc$dispatch("192225", new Object[]{this, score});
        } else {
            this.score = score;
        }
    }

    public void setUuid(String uuid) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192673")) {
            localIpChange.ipc$dispatch("192673", new Object[]{this, uuid});
        } else {
            this.uuid = uuid;
        }
    }

    public String getUuid() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192695") ? (String)localIpChange.ipc$dispatch("192695", new Object[]{this}) : this.uuid;
    }

    // Decides from getPolicy. Policy 1 asks AdTracker.getInstance() whether slotId is blocked for
    // this ad and returns the opposite, policy 2 allows, and any other value denies. The method is
    // final, so subclasses change the outcome only through getPolicy.
    public final boolean checkPermission(String slotId) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192073")) {
            return (Boolean)localIpChange.ipc$dispatch("192073", new Object[]{this, slotId});
        } else {
            Integer pcy = this.getPolicy();
            if (pcy == 1) {
                return !AdTracker.getInstance().isBlocked(slotId, this);
            } else {
                return pcy == 2;
            }
        }
    }

    // Returns 1 when not dispatched, which routes checkPermission to the AdTracker block check. An
    // override returning 2 skips that check.
    public Integer getPolicy() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192467") ? (Integer)localIpChange.ipc$dispatch("192467", new Object[]{this}) : 1;
    }

    public void setIndex(int index) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192995")) {
            localIpChange.ipc$dispatch("192995", new Object[]{this, index});
        } else {
            this.index = index;
        }
    }

    public int getIndex() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192253") ? (Integer)localIpChange.ipc$dispatch("192253", new Object[]{this}) : this.index;
    }

    public void setSequence(int sequence) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192664")) {
            localIpChange.ipc$dispatch("192664", new Object[]{this, sequence});
        } else {
            this.sequence = sequence;
        }
    }

    public int getSequence() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192117") ? (Integer)localIpChange.ipc$dispatch("192117", new Object[]{this}) : this.sequence;
    }

    public boolean isMute() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192029") ? (Boolean)localIpChange.ipc$dispatch("192029", new Object[]{this}) : this.mute;
    }

    public void setMute(boolean mute) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192180")) {
            localIpChange.ipc$dispatch("192180", new Object[]{this, mute});
        } else {
            this.mute = mute;
        }
    }

    // Runs three steps in order: it unwraps the tagged wrapper, hides the view with id
    // tt_mediation_mtg_ad_choice by setting it to GONE (8), and then, when a config is given,
    // clears the view found by the config's fillMode id. Because unwrapping comes first, the later
    // lookups no longer see children left behind inside the removed wrapper.
    private void resetAdView(ViewGroup adContainer, AnimationConfig animationConfig) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193103")) {
            localIpChange.ipc$dispatch("193103", new Object[]{this, adContainer, animationConfig});
        } else {
            this.unwrapGdtDeveloperView(adContainer);
            View disgoView = adContainer.findViewById(R.id.tt_mediation_mtg_ad_choice);
            if (disgoView != null) {
                disgoView.setVisibility(8);
            }

            if (animationConfig != null) {
                // fillMode is used as a view id. A missing view gives null, which clearView
                // ignores.
                View ivContainer = (View)adContainer.findViewById(animationConfig.fillMode);
                this.clearView(ivContainer);
            }

        }
    }

    // Ignores the five lists and skipView. It only runs the private reset with no animation
    // config, so no fillMode view is cleared.
    public void resetAdView(ViewGroup adContainer, List<View> emptyList, List<View> closeList, List<View> clickList, List<View> compoundList, View skipView) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193113")) {
            localIpChange.ipc$dispatch("193113", new Object[]{this, adContainer, emptyList, closeList, clickList, compoundList, skipView});
        } else {
            this.resetAdView(adContainer, (AnimationConfig)null);
        }
    }

    // When checkList is given, its views are appended to dislikeList, and a new list is created if
    // dislikeList is null. A non-null dislikeList supplied by the caller is therefore modified.
    // The reset then runs with animationConfig, so the fillMode view is cleared when a config is
    // supplied.
    public void registerAdView(@NonNull Activity activity, @NonNull ViewGroup parent, List<View> skipList, List<View> dislikeList, List<View> checkList, AnimationConfig animationConfig, List<View> otherList) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193120")) {
            localIpChange.ipc$dispatch("193120", new Object[]{this, activity, parent, skipList, dislikeList, checkList, animationConfig, otherList});
        } else {
            if (checkList != null) {
                if (dislikeList == null) {
                    dislikeList = new ArrayList();
                }

                ((List)dislikeList).addAll(checkList);
            }

            this.resetAdView(parent, animationConfig);
        }
    }

    // Null is ignored. Otherwise the view is made VISIBLE (0) and emptied: a ViewGroup loses all
    // its children and an ImageView loses its drawable. Any other view only has its visibility
    // changed.
    public void clearView(View view) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193132")) {
            localIpChange.ipc$dispatch("193132", new Object[]{this, view});
        } else {
            if (view != null) {
                view.setVisibility(0);
                ViewGroup vg;
                if (view instanceof ViewGroup) {
                    vg = (ViewGroup)view;
                    vg.removeAllViews();
                } else if (view instanceof ImageView) {
                    ((ImageView)view).setImageDrawable(null);
                }
            }

        }
    }

    // Detaches v only when its parent is a ViewGroup. A view with no parent is left alone, and any
    // exception from removeView is swallowed.
    public void removeFromParent(View v) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192626")) {
            localIpChange.ipc$dispatch("192626", new Object[]{this, v});
        } else {
            if (v != null) {
                try {
                    ViewParent p = v.getParent();
                    if (p != null && p instanceof ViewGroup) {
                        ((ViewGroup)p).removeView(v);
                    }
                } catch (Exception ignored) {
                }

            }
        }
    }

    // Looks only at the container's first child, and only when adxType is not 3. If that child is
    // a ViewGroup tagged "tt_gdt_developer_view_root", it is removed from the container, and each
    // of its children tagged "tt_gdt_developer_view" moves into the container after the existing
    // children. Untagged children stay inside the detached wrapper. Any Throwable ends the work
    // silently, possibly after the wrapper was removed but before all its children moved.
    private void unwrapGdtDeveloperView(@NonNull ViewGroup adContainer) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192635")) {
            localIpChange.ipc$dispatch("192635", new Object[]{this, adContainer});
        } else {
            try {
                if (adContainer.getChildCount() == 0) {
                    return;
                }

                if (this.getAdxType() != 3) {
                    View firstChild = adContainer.getChildAt(0);
                    if (firstChild instanceof ViewGroup) {
                        ViewGroup developerViewRoot = (ViewGroup)firstChild;
                        Object rootTag = developerViewRoot.getTag(R.id.tt_mediation_gdt_developer_view_root_tag_key);
                        // A second, numeric tag key is checked as well. Either key holding the
                        // marker string is enough.
                        Object rootTag2 = developerViewRoot.getTag(2114387452);
                        if ("tt_gdt_developer_view_root".equals(rootTag) || "tt_gdt_developer_view_root".equals(rootTag2)) {
                            adContainer.removeView(developerViewRoot);

                            // a moved child shifts the next one into the same index, so the index only advances otherwise
                            int i = 0;
                            // Example: wrapper children [A tagged, B untagged, C tagged]. At i=0 A
                            // moves and B slides to index 0. B is kept, so i becomes 1, where C
                            // now sits, and C moves. The loop ends with only B in the wrapper, and
                            // A and C appended to the container.
                            while (i < developerViewRoot.getChildCount()) {
                                View realAdView = developerViewRoot.getChildAt(i);
                                if (realAdView != null) {
                                    Object viewTag = realAdView.getTag(R.id.tt_mediation_gdt_developer_view_tag_key);
                                    Object viewTag2 = realAdView.getTag(2114387451);
                                    if ("tt_gdt_developer_view".equals(viewTag) || "tt_gdt_developer_view".equals(viewTag2)) {
                                        // The child must leave the wrapper first, because
                                        // ViewGroup.addView throws IllegalStateException for a
                                        // view that still has a parent.
                                        developerViewRoot.removeView(realAdView);
                                        adContainer.addView(realAdView, realAdView.getLayoutParams());
                                        continue;
                                    }
                                }
                                ++i;
                            }
                        }
                    }

                }
            } catch (Throwable ignored) {
            }

        }
    }

    // Drops only nativeListener, bidder and callback. interceptor, tracker, reporter, popupHelper,
    // listener, feedback and viewListener keep their references.
    public void clearAdRefs() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192351")) {
            localIpChange.ipc$dispatch("192351", new Object[]{this});
        } else {
            this.nativeListener = null;
            this.bidder = null;
            this.callback = null;
        }
    }

    // Compares scoreA first and priority only on a tie, returning 1, -1 or 0. A null argument
    // compares as smaller and gives 1. Example: scoreA 5 against 3 gives 1 whatever the
    // priorities. scoreA 4 against 4 with priority 2 against 7 gives -1, so an ascending sort
    // places this ad first.
    public int comparePriority(AdBase source) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193143")) {
            return (Integer)localIpChange.ipc$dispatch("193143", new Object[]{this, source});
        } else if (source == null) {
            return 1;
        } else if (this.scoreA > source.getScoreA()) {
            return 1;
        } else if (this.scoreA < source.getScoreA()) {
            return -1;
        } else if (this.priority > source.getPriority()) {
            return 1;
        } else {
            return this.priority < source.getPriority() ? -1 : 0;
        }
    }

    public AdStyle getNativeListener() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192779") ? (AdStyle)localIpChange.ipc$dispatch("192779", new Object[]{this}) : this.nativeListener;
    }

    public AdFormat getFeedback() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192659") ? (AdFormat)localIpChange.ipc$dispatch("192659", new Object[]{this}) : this.feedback;
    }

    public AdBidder getBidder() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192294") ? (AdBidder)localIpChange.ipc$dispatch("192294", new Object[]{this}) : this.bidder;
    }

    // Returns the main-thread wrapper stored by setCallback, so comparing it with the object
    // originally passed in fails.
    public AdEventCallback getCallback() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192388") ? (AdEventCallback)localIpChange.ipc$dispatch("192388", new Object[]{this}) : this.callback;
    }

    public void setPopupHelper(PopupHelper popupHelper) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193151")) {
            localIpChange.ipc$dispatch("193151", new Object[]{this, popupHelper});
        } else {
            this.popupHelper = popupHelper;
        }
    }

    public void setFeedbackHandler(AdViewListener handler) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193158")) {
            localIpChange.ipc$dispatch("193158", new Object[]{this, handler});
        } else {
            this.feedbackHandler = handler;
        }
    }

    public void setInterceptor(AdInterceptor interceptor) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193176")) {
            localIpChange.ipc$dispatch("193176", new Object[]{this, interceptor});
        } else {
            this.interceptor = interceptor;
        }
    }

    public void setTracker(AdClickCallback tracker) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193189")) {
            localIpChange.ipc$dispatch("193189", new Object[]{this, tracker});
        } else {
            this.tracker = tracker;
        }
    }

    public void setNativeListener(AdStyle nativeListener) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193203")) {
            localIpChange.ipc$dispatch("193203", new Object[]{this, nativeListener});
        } else {
            this.nativeListener = nativeListener;
        }
    }

    public void setBidder(AdBidder bidder) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193212")) {
            localIpChange.ipc$dispatch("193212", new Object[]{this, bidder});
        } else {
            this.bidder = bidder;
        }
    }

    // A null argument is ignored and the previous wrapper stays in place. Otherwise the stored
    // object is a new anonymous AdEventCallback. A later call replaces that wrapper rather than
    // wrapping it again, because each wrapper holds the parameter, not the field.
    public void setCallback(AdEventCallback callback) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193227")) {
            localIpChange.ipc$dispatch("193227", new Object[]{this, callback});
        } else {
            if (callback != null) {
                // wraps the callback so every event is delivered through AppUtils2.runOnMainThread
                this.callback = new AdEventCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow() {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "191990")) {
                            localIpChange.ipc$dispatch("191990", new Object[]{this});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "193467")) {
                                        localIpChange.ipc$dispatch("193467", new Object[]{this});
                                    } else {
                                        // callback here is setCallback's parameter, the caller's
                                        // original object, not the wrapper field, so the wrapper
                                        // never calls itself.
                                        callback.onShow();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClick() {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "191983")) {
                            localIpChange.ipc$dispatch("191983", new Object[]{this});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "193518")) {
                                        localIpChange.ipc$dispatch("193518", new Object[]{this});
                                    } else {
                                        callback.onClick();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(long position, long duration, int percent, int totalTime, @Nullable String code, @Nullable String message) {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "191992")) {
                            localIpChange.ipc$dispatch("191992", new Object[]{this, position, duration, percent, totalTime, code, message});
                        } else {
                            // position, duration and the other arguments are captured by the
                            // Runnable as effectively final values. A later event therefore cannot
                            // change what an earlier queued call delivers.
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "193509")) {
                                        localIpChange.ipc$dispatch("193509", new Object[]{this});
                                    } else {
                                        callback.onProgress(position, duration, percent, totalTime, code, message);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onPlayed(long position, long duration, @Nullable String code, @Nullable String message) {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "191996")) {
                            localIpChange.ipc$dispatch("191996", new Object[]{this, position, duration, code, message});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "192013")) {
                                        localIpChange.ipc$dispatch("192013", new Object[]{this});
                                    } else {
                                        callback.onPlayed(position, duration, code, message);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete(long position, long duration, @Nullable String code, @Nullable String message) {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "191987")) {
                            localIpChange.ipc$dispatch("191987", new Object[]{this, position, duration, code, message});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "191957")) {
                                        localIpChange.ipc$dispatch("191957", new Object[]{this});
                                    } else {
                                        callback.onComplete(position, duration, code, message);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onEvent(long periodMs, @Nullable String key, @Nullable String extra) {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "192001")) {
                            localIpChange.ipc$dispatch("192001", new Object[]{this, periodMs, key, extra});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "193483")) {
                                        localIpChange.ipc$dispatch("193483", new Object[]{this});
                                    } else {
                                        callback.onEvent(periodMs, key, extra);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(@Nullable String eventCode, @Nullable String eventName) {
                        IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "192003")) {
                            localIpChange.ipc$dispatch("192003", new Object[]{this, eventCode, eventName});
                        } else {
                            AppUtils2.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange localIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(localIpChange, "193413")) {
                                        localIpChange.ipc$dispatch("193413", new Object[]{this});
                                    } else {
                                        callback.onResult(eventCode, eventName);
                                    }
                                }
                            });
                        }
                    }
                };
            }

        }
    }

    public void setFeedback(AdFormat feedback) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193239")) {
            localIpChange.ipc$dispatch("193239", new Object[]{this, feedback});
        } else {
            this.feedback = feedback;
        }
    }

    // Stores into the field named viewListener, which getViewListener returns.
    public void setAdViewBinder(AdViewBinder listener) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193250")) {
            localIpChange.ipc$dispatch("193250", new Object[]{this, listener});
        } else {
            this.viewListener = listener;
        }
    }

    public AdViewBinder getViewListener() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192108") ? (AdViewBinder)localIpChange.ipc$dispatch("192108", new Object[]{this}) : this.viewListener;
    }

    // Decided at run time by instanceof: true for any MediationAdapter or EventHandlerBase
    // subclass instance, false for every other ad type.
    public boolean isSpecialType() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192533") ? (Boolean)localIpChange.ipc$dispatch("192533", new Object[]{this}) : this instanceof MediationAdapter || this instanceof EventHandlerBase;
    }

    public void setReporter(Activity activity, ActionHandler reporter) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193261")) {
            localIpChange.ipc$dispatch("193261", new Object[]{this, activity, reporter});
        } else {
            this.reporter = reporter;
        }
    }

    public ActionHandler getReporter() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192686") ? (ActionHandler)localIpChange.ipc$dispatch("192686", new Object[]{this}) : this.reporter;
    }

    public boolean isTesting() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192787") ? (Boolean)localIpChange.ipc$dispatch("192787", new Object[]{this}) : this.testing;
    }

    public void setTesting(boolean testing) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192096")) {
            localIpChange.ipc$dispatch("192096", new Object[]{this, testing});
        } else {
            this.testing = testing;
        }
    }

    public AdCallback getListener() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192715") ? (AdCallback)localIpChange.ipc$dispatch("192715", new Object[]{this}) : this.listener;
    }

    // Overloads setFeedback(AdFormat) by parameter type. This one stores into listener, which
    // getListener reads back, while the other stores into feedback. A call with a bare null
    // literal matches both overloads, so it needs a cast to compile.
    public void setFeedback(AdCallback listener) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193331")) {
            localIpChange.ipc$dispatch("193331", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    // Returns null unless dispatched, whatever flags, function or class is given, until a subclass
    // overrides it.
    @Override
    public <T> T applyFunction(int flags, PluginValueSet function, Class<T> clz) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192033") ? (T)localIpChange.ipc$dispatch("192033", new Object[]{this, flags, function, clz}) : null;
    }

    // The only abstract method, so every concrete ad type must supply it.
    public abstract boolean isAvailable();

    // Like the other void hooks below, the body holds only the dispatch check, so nothing happens
    // unless a subclass overrides the method.
    public void onLoad() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192091")) {
            localIpChange.ipc$dispatch("192091", new Object[]{this});
        }
    }

    public void onError() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192120")) {
            localIpChange.ipc$dispatch("192120", new Object[]{this});
        }
    }

    public void onClose() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192129")) {
            localIpChange.ipc$dispatch("192129", new Object[]{this});
        }
    }

    // The query hooks from here on return fixed values when not overridden: null for objects and
    // strings, 0 or 0L for numbers, false for flags, and -1 from getCode.
    public String getDeeplink() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192131") ? (String)localIpChange.ipc$dispatch("192131", new Object[]{this}) : null;
    }

    public long getDuration() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192154") ? (Long)localIpChange.ipc$dispatch("192154", new Object[]{this}) : 0L;
    }

    public boolean isSkipped() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192163") ? (Boolean)localIpChange.ipc$dispatch("192163", new Object[]{this}) : false;
    }

    public View getAdView() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192178") ? (View)localIpChange.ipc$dispatch("192178", new Object[]{this}) : null;
    }

    public ListActionBridge getListBridge() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192192") ? (ListActionBridge)localIpChange.ipc$dispatch("192192", new Object[]{this}) : null;
    }

    // Returns -1 by default, unlike getFlags, which returns 0.
    public int getCode() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192231") ? (Integer)localIpChange.ipc$dispatch("192231", new Object[]{this}) : -1;
    }

    public String getExtraText() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192241") ? (String)localIpChange.ipc$dispatch("192241", new Object[]{this}) : null;
    }

    public Bitmap getBitmap() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192273") ? (Bitmap)localIpChange.ipc$dispatch("192273", new Object[]{this}) : null;
    }

    // Returns null when not overridden, so any caller that uses the result must handle a missing
    // bridge.
    public ListenerBridge showDislike(Dialog dialog, Integer[] trackIds) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192645") ? (ListenerBridge)localIpChange.ipc$dispatch("192645", new Object[]{this, dialog, trackIds}) : null;
    }

    public void release() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192640")) {
            localIpChange.ipc$dispatch("192640", new Object[]{this});
        }
    }

    // Pairs with onDetach below. Neither hook keeps the activity or does any work here.
    public void onAttach(Activity activity) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192647")) {
            localIpChange.ipc$dispatch("192647", new Object[]{this, activity});
        }
    }

    public void onExtras(Map<String, Object> extra) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192643")) {
            localIpChange.ipc$dispatch("192643", new Object[]{this, extra});
        }
    }

    public void onPause() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192679")) {
            localIpChange.ipc$dispatch("192679", new Object[]{this});
        }
    }

    public void onMessage(String message) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192681")) {
            localIpChange.ipc$dispatch("192681", new Object[]{this, message});
        }
    }

    public void onProgress(int progress) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192707")) {
            localIpChange.ipc$dispatch("192707", new Object[]{this, progress});
        }
    }

    public long getStartTime() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192722") ? (Long)localIpChange.ipc$dispatch("192722", new Object[]{this}) : 0L;
    }

    public String getSubBrand() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192747") ? (String)localIpChange.ipc$dispatch("192747", new Object[]{this}) : null;
    }

    public ValueRouter getValueRouter() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192790") ? (ValueRouter)localIpChange.ipc$dispatch("192790", new Object[]{this}) : null;
    }

    public AnimationTicker getTicker() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192862") ? (AnimationTicker)localIpChange.ipc$dispatch("192862", new Object[]{this}) : null;
    }

    public View getContentView() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192878") ? (View)localIpChange.ipc$dispatch("192878", new Object[]{this}) : null;
    }

    // Changes no view here. getContentView also returns null by default, so there is nothing for
    // it to act on.
    public void setContentVisible(boolean visible) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192882")) {
            localIpChange.ipc$dispatch("192882", new Object[]{this, visible});
        }
    }

    public int getFlags() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192888") ? (Integer)localIpChange.ipc$dispatch("192888", new Object[]{this}) : 0;
    }

    public void onDetach() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "192915")) {
            localIpChange.ipc$dispatch("192915", new Object[]{this});
        }
    }

    public ActionRouter getActionRouter() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192918") ? (ActionRouter)localIpChange.ipc$dispatch("192918", new Object[]{this}) : null;
    }

    // Returns false by default, so an ad type that does not override it never reports itself
    // ready.
    public boolean isReady() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192924") ? (Boolean)localIpChange.ipc$dispatch("192924", new Object[]{this}) : false;
    }

    // Returns 0.0 and does not parse the ratio field. getEffectivePrice does its own parsing of
    // ratio.
    public double getRatioValue() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "192949") ? (Double)localIpChange.ipc$dispatch("192949", new Object[]{this}) : 0.0D;
    }

    public ListenerBridge createListenerBridge(Activity activity) {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193276") ? (ListenerBridge)localIpChange.ipc$dispatch("193276", new Object[]{this, activity}) : null;
    }

    public void onDisplay() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193137")) {
            localIpChange.ipc$dispatch("193137", new Object[]{this});
        }
    }

    public void onBind(Activity activity, Object cand, String from) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193082")) {
            localIpChange.ipc$dispatch("193082", new Object[]{this, activity, cand, from});
        }
    }

    public void onDislike(Dialog dialog, Integer[] trackIds) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193269")) {
            localIpChange.ipc$dispatch("193269", new Object[]{this, dialog, trackIds});
        }
    }

    public void onBitmap(Bitmap bitmap, int what) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193310")) {
            localIpChange.ipc$dispatch("193310", new Object[]{this, bitmap, what});
        }
    }

    // There are two overloads, one that also takes an Activity. Neither does anything here.
    public void bindView(ViewGroup container) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193088")) {
            localIpChange.ipc$dispatch("193088", new Object[]{this, container});
        }
    }

    public void bindView(ViewGroup container, Activity activity) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193094")) {
            localIpChange.ipc$dispatch("193094", new Object[]{this, container, activity});
        }
    }

    public void onTrack(LogTracker tracker) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193301")) {
            localIpChange.ipc$dispatch("193301", new Object[]{this, tracker});
        }
    }

    public void onNotifier(EventNotifier notifier) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193322")) {
            localIpChange.ipc$dispatch("193322", new Object[]{this, notifier});
        }
    }

    public void onAdCallback(AdResultCallback callback) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193291")) {
            localIpChange.ipc$dispatch("193291", new Object[]{this, callback});
        }
    }

    public void onLoadCallback(AdLoadCallback callback) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193283")) {
            localIpChange.ipc$dispatch("193283", new Object[]{this, callback});
        }
    }

    public void onParams(Map<String, Object> extra) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "193257")) {
            localIpChange.ipc$dispatch("193257", new Object[]{this, extra});
        }
    }

    // Returns false when not overridden and does not consult expireTime or expireDays.
    public boolean isExpired() {
        IpChange localIpChange = $ipChange;
        return AndroidInstantRuntime.support(localIpChange, "193374") ? (Boolean)localIpChange.ipc$dispatch("193374", new Object[]{this}) : false;
    }

    // Two callbacks: onAdShow receives the ad that was shown, and onAdClick takes no argument.
    // Instances are stored through setFeedback(AdCallback) and retrieved with getListener.
    public interface AdCallback {
        void onAdShow(AdBase ad);

        void onAdClick();
    }
}
