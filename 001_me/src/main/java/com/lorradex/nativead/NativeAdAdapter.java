/*
 * Adapts one native ad to a numeric command protocol in both directions. Inbound, dispatchCommand
 * takes an integer command plus a PluginValueSet of keyed values. It either notifies a listener
 * (dislikeListener, interactionListener, or the inherited feedback, nativeListener, bidder,
 * callback, tracker and popupHelper), copies ad metadata into inherited setters, or returns one
 * boxed value. Outbound, most overridden getters and lifecycle methods build a SparseArray request
 * with EventBuilder (an action code and an expected result type), pass it to callback2.apply and
 * type-check the reply; the superclass is used only when callback2 is null. Interaction commands
 * reach interactionListener only after setReporter has assigned it.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorradex.action.ActionHandler;
import com.lorradex.adapter4.DislikeCallback;
import com.lorradex.bridge5.ValueRouter;
import com.lorradex.context.AdContext;
import com.lorradex.defaults.DefaultValues;
import com.lorradex.error.AdError;
import com.lorradex.event.EventBuilder;
import com.lorradex.functions.FunctionAdapter;
import com.lorradex.image.AdImageLoader;
import com.lorradex.log.AdLogger;
import com.lorradex.meta.VersionInfo;
import com.lorradex.spec.AdLayoutView;
import com.lorradex.spec.AnimationConfig;
import com.lorradex.spec.AnimationTicker;
import com.lorradex.video.VideoPlayerView;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

@VersionInfo(version = {0, 1, 854, 218})
public class NativeAdAdapter extends BasePlugin {
    // Assigned by the constructor and read only by command 8131; while it is null that command
    // does nothing.
    public DislikeCallback dislikeListener;  // 不喜欢回调监听
    // Null until setReporter assigns it; commands 8132, 8185 and 8184 skip their listener call
    // while it is null.
    public ActionHandler interactionListener;// 广告的交互事件监听

    public NativeAdAdapter(AdContext adContext, DislikeCallback dislikeCallback) {
        super(adContext);
        this.dislikeListener = dislikeCallback;
    }

    /**
     * 每个广告的命令实现
     * */
    @Override
    public <T> T dispatchCommand(int command, PluginValueSet res, Class<T> clz) {
        // Each case reads keyed values from res and acts on them. Only 8143, 8160, 6069 and 8196
        // return directly, as a boxed Double, Boolean, Integer and Boolean cast unchecked to T. A
        // caller passing a different clz gets a ClassCastException where it uses the result. Every
        // other case, including unknown commands, ends at the default for clz. Every case except
        // 8227 reads res without a null check.
        switch (command) {
            // Routing by load count: count 5 with fallback index 5 goes to feedback, count 5 with
            // any other index goes to nativeListener, and count 9 goes to feedback. For example,
            // count 5 and index 3 reaches nativeListener, and count 7 reaches nobody.
            case 8130:
                if (getLoadCount() == 5) {
                    if (getFallbackIndex() == 5) {
                        if (feedback != null) {
                            feedback.onSceneReady(null);
                        }
                    } else if (nativeListener != null) {
                        nativeListener.onSceneReady(null);
                    }
                } else if (getLoadCount() == 9) {
                    if (feedback != null) {
                        feedback.onSceneReady(null);
                    }
                }
                break;
            // Same three-way routing as 8130, but calls onError instead of onSceneReady.
            case 8113:
                if (getLoadCount() == 5) {
                    if (getFallbackIndex() == 5) {
                        if (feedback != null) {
                            feedback.onError();
                        }
                    } else if (nativeListener != null) {
                        nativeListener.onError();
                    }
                } else if (getLoadCount() == 9) {
                    if (feedback != null) {
                        feedback.onError();
                    }
                }
                break;
            case 8131:
                // The string at key 8036 goes to the listener together with this adapter, so the
                // listener can tell which ad was disliked.
                if (dislikeListener != null) {
                    String dislikeCloseMsg = res.stringValue(8036);
                    dislikeListener.onDislike(this, dislikeCloseMsg);
                }
                break;
            case 8132:
                // Logging comes before the listener check, so the context info is logged even when
                // no interaction listener is set.
                if (environment != null) {
                    AdLogger.log(environment.getContextInfo());
                }
                if (interactionListener != null) {
                    int type = res.intValue(8038);
                    String interactionRequest = res.stringValue(8039);
                    // The type comes from key 8038 and the request string from key 8039; the third
                    // argument is always false on this path.
                    interactionListener.onAdEvent(type, interactionRequest, false);
                }
                break;
            case 8133:
                // Both ratios are read before routing, so res is consulted even when no receiver
                // matches.
                float ratioX = res.floatValue(8040);
                float ratioY = res.floatValue(8041);
                if (getLoadCount() == 5) {
                    if (getFallbackIndex() == 5) {
                        // The instanceof checks also reject null, so a missing receiver or one of
                        // another type silently skips the touch.
                        if (feedback instanceof VideoPlayerView) {
                            ((VideoPlayerView) feedback).onTouchMove(ratioX, ratioY);
                        }
                    } else if (nativeListener instanceof AdLayoutView) {
                        ((AdLayoutView) nativeListener).onTouchMove(ratioX, ratioY);
                    }
                } else if (getLoadCount() == 9) {
                    if (feedback instanceof VideoPlayerView) {
                        ((VideoPlayerView) feedback).onTouchMove(ratioX, ratioY);
                    }
                }
                break;
            case 8134:
                // Keys 8014 and 8015 are read here as click type and request; command 8117 reads
                // the same keys as an error code and message.
                int type = res.intValue(8014);
                String eventRequest = res.stringValue(8015);
                View clickView = res.objectValue(8042, View.class);
                if (getLoadCount() == 5) {
                    if (getFallbackIndex() == 5) {
                        if (feedback instanceof VideoPlayerView) {
                            ((VideoPlayerView) feedback).onClick(clickView, eventRequest, type);
                        }
                    } else if (nativeListener instanceof AdLayoutView) {
                        ((AdLayoutView) nativeListener).onClick(clickView, eventRequest, type);
                    }
                } else if (getLoadCount() == 9) {
                    if (feedback instanceof VideoPlayerView) {
                        ((VideoPlayerView) feedback).onClick(clickView, eventRequest, type);
                    }
                }
                break;

            case 8140:
                // Every value is read from res first, and then applied through the setters in a
                // fixed order. Key 8036 is read here as a plain Object, whereas 8131 reads the
                // same key as a string.
                String channel = res.stringValue(8045);
                String ctaText = res.stringValue(8046);
                int imageWidth = res.intValue(8047);
                String sign = res.stringValue(8048);
                String uuid = res.stringValue(8049);
                String videoUrl = res.stringValue(8050);
                int status = res.intValue(8051);
                int style = res.intValue(8052);
                List<String> tags = res.objectValue(8053, List.class);
                String slotId = res.stringValue(8054);
                boolean hasVideo = res.booleanValue(8055);
                String coverUrl = res.stringValue(8056);
                String adm = res.stringValue(8057);

                Object dislikeAdn = res.objectValue(8036, Object.class);
                String iconUrl = res.stringValue(8058);
                double price = res.doubleValue(8016);
                boolean clicked = res.booleanValue(8033);
                int rank = res.intValue(8060);
                String label = res.stringValue(8061);
                String oidImageUrl = res.stringValue(8061);
                long expireTime = res.longValue(8078);
                String source = res.stringValue(8079);
                Map<String, Object> extras = res.objectValue(8427, Map.class);
                String packageName = res.stringValue(8080);
                String adnName = res.stringValue(8081);
                double score = res.doubleValue(8082);
                int index = res.intValue(8059);
                String landingUrl = res.stringValue(8551);
                String brand = res.stringValue(8559);
                int height = res.intValue(8553);
                Map<String, Object> params = res.objectValue(8075, Map.class);
                Map<String, Object> cacheMap = res.objectValue(8564, Map.class);

                setChannel(channel);
                setCtaText(ctaText);
                setImageWidth(imageWidth);
                setSign(sign);
                setUuid(uuid);
                setVideoUrl(videoUrl);
                setStatus(status);
                setStyle(style);
                addTags(tags);
                setSlotId(slotId);
                setHasVideo(hasVideo);
                setCoverUrl(coverUrl);
                setAdm(adm);

                // The dislike object is cached under a fixed key only when getErrorMsg() equals a
                // fixed string; otherwise it is read but not stored.
                if (TextUtils.equals(getErrorMsg(), "baidu")) {
                    putCache("baidu_dislike_info", dislikeAdn);
                }
                setIconUrl(iconUrl);
                setBasePrice(price);
                setClicked(clicked);
                setRank(rank);
                setLabel(label);
                setImageUrl(oidImageUrl);
                setExpireTime(expireTime);
                setSource(source);
                setExtras(extras);
                setPackageName(packageName);
                setAdnName(adnName);
                setScore(score);
                setOrderIndex(index);
                setLandingUrl(landingUrl);
                setBrand(brand);
                setHeight(height);
                setFilterParams(params);
                setCacheAll(cacheMap);
                break;

            case 8143:
                // Returns getEffectivePrice() boxed as a Double, so the caller must pass
                // Double.class.
                return (T) Double.valueOf(getEffectivePrice());

            case 8145:
                // The bidder commands 8145, 8146, 8118, 8117, 8150 and 1025 all do nothing when
                // bidder is null.
                if (bidder != null) {
                    bidder.onLoss();
                }
                break;
            case 8146:
                if (bidder != null) {
                    bidder.onWin();
                }
                break;
            case 8118:
                if (bidder != null) {
                    bidder.onClick();
                }
                break;
            case 8117:
                // The code and message are read before the null check, and are then wrapped in a
                // new AdError for the bidder.
                int errorCode = res.intValue(8014);
                String errorMsg = res.stringValue(8015);
                if (bidder != null) {
                    bidder.onError(new AdError(errorCode, errorMsg));
                }
                break;
            case 8150:
                if (bidder != null) {
                    bidder.onImpression();
                }
                break;
            case 1025:
                if (bidder != null) {
                    // Total and increment are read from keys 8072 and 8073 only when a bidder
                    // exists, and are passed through unchanged.
                    long total = res.longValue(8072);
                    long increment = res.longValue(8073);
                    bidder.onProgress(total, increment);
                }
                break;
            case 8152:
                if (callback != null) {
                    callback.onVideoReady();
                }
                break;
            case 8153:
                if (callback != null) {
                    callback.onVideoStart();
                }
                break;
            case 8187:
                // Every video command (8152 to 8158 and 8187) needs callback to be non-null, or it
                // is ignored.
                if (callback != null) {
                    long percent = res.longValue(8062);
                    long timeMs = res.longValue(8063);
                    int duration = res.intValue(8064);
                    int position = res.intValue(8065);
                    // The last two arguments are always empty strings on this path.
                    callback.onVideoProgress(percent, timeMs, duration, position, "", "");
                }
                break;
            case 8155:
                if (callback != null) {
                    // The pause, error and complete commands share keys: 8062 is the first long,
                    // 8063 the time, 8066 the reason or code, and 8056 the trailing string. Key
                    // 8056 is also the cover URL in 8140.
                    long percent = res.longValue(8062);
                    String reason = res.stringValue(8066);
                    String actionReport = res.stringValue(8056);
                    callback.onVideoPause(percent, reason, actionReport);
                }
                break;
            case 8156:
                if (callback != null) {
                    String reason = res.stringValue(8066);
                    String actionReport = res.stringValue(8056);
                    callback.onVideoPlaying(reason, actionReport);
                }
                break;
            case 8157:
                if (callback != null) {
                    long div = res.longValue(8062);
                    long timeMs = res.longValue(8063);
                    String code = res.stringValue(8066);
                    String errors = res.stringValue(8056);
                    callback.onVideoError(div, timeMs, code, errors);
                }
                break;
            case 8158:
                if (callback != null) {
                    long div = res.longValue(8062);
                    long timeMs = res.longValue(8063);
                    String code = res.stringValue(8066);
                    String errors = res.stringValue(8056);
                    callback.onVideoComplete(div, timeMs, code, errors);
                }
                break;

            case 8160:
                // Returns isFinished() boxed, so the caller must pass Boolean.class.
                return (T) Boolean.valueOf(isFinished());

            case 6069:
                // Returns getRank() boxed, so the caller must pass Integer.class.
                return (T) Integer.valueOf(getRank());

            case 8185:
                // Commands 8185 and 8184 call onShow and onClose on the interaction listener, and
                // are dropped until setReporter has run.
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
                break;
            case 8184:
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
                break;
            case 8196:
                // Returns isClicked() boxed as a Boolean.
                return (T) Boolean.valueOf(isClicked());
            case 8197:
                // Command 8197 calls tracker.onAdShow() only when a tracker is set.
                if (tracker != null) {
                    tracker.onAdShow();
                }
                break;
            case 8227:
                // 缓存更新
                if (res != null) {
                    // The map at key 8075 is merged through putCacheAll; 8140 reads the same key
                    // for setFilterParams.
                    Map<String, Object> cacheExtra = res.objectValue(8075, Map.class);
                    putCacheAll(cacheExtra);
                }
                break;
            case 6107:
                // The width at key 20055 is read only when popupHelper exists.
                if (popupHelper != null) {
                    int popRealWidth = res.intValue(20055);
                    popupHelper.showPopup(popRealWidth);
                }
                break;
        }
        // Default for the requested type, reached by every case that breaks and by unmatched
        // commands.
        return DefaultValues.forType(clz);
    }

    /**
     * 设置广告事件监听
     **/
    @Override
    public void setReporter(Activity activity, ActionHandler listener) {
        // The listener is stored locally and not forwarded. Only the activity is sent, under key
        // 20033, with action 6085.
        this.interactionListener = listener;

        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(6085)
                    .resultType(Void.class)
                    .put(20033, activity)
                    .build();
            callback2.apply(res);
        }
    }

    /**
     * 销毁广告相关的业务信息
     **/
    @Override
    public void destroy() {
        // The superclass cleanup runs first, and then action 6083 is sent if callback2 is still
        // set.
        super.destroy();
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(6083)
                    .resultType(Void.class)
                    .build();
            callback2.apply(res);
        }
    }

    /**
     * 获取广告渲染视图
     **/
    @Override
    public View getAdView() {
        // When callback2 exists, a reply that is not a View gives null rather than the superclass
        // view. The superclass is consulted only when callback2 is null.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(6081)
                    .resultType(View.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof View) {
                return (View) r;
            }
            return null;
        }
        return super.getAdView();
    }

    /**
     * 获取视频播放view
     **/
    @Override
    public View getMediaView() {
        // Same reply handling as getAdView, using action 6164.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(6164)
                    .resultType(View.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof View) {
                return (View) r;
            }
            return null;
        }
        return super.getMediaView();
    }

    /**
     * 广告标记是否准备就绪
     **/
    @Override
    public boolean isReady() {
        // An exception thrown while building or applying the request is caught and falls through
        // to super.isReady(). A reply that is not a Boolean returns false without reaching the
        // superclass.
        try {
            if (callback2 != null) {
                SparseArray<Object> res = EventBuilder
                        .create().action(8135)
                        .resultType(Boolean.class)
                        .build();
                Object r = callback2.apply(res);
                return r instanceof Boolean && (boolean) r;
            }
        } catch (Exception e) {
        }

        return super.isReady();
    }

    @Override
    public Integer getPolicy() {
        // Delegates entirely to resolveInteger and passes callback2 even when it is null.
        return resolveInteger(callback2);
    }

    /**
     * 注册view操作
     **/
    @Override
    public void registerView(@NonNull Activity activity, @NonNull ViewGroup container, List<View> clickViews, List<View> creationViews, List<View> exclusionViews, AnimationConfig animatorRenderer, List<View> tags) {
        // The superclass registration runs before the same arguments are forwarded through
        // notifyAdEvent.
        super.registerView(activity, container, clickViews, creationViews, exclusionViews, animatorRenderer, tags);
        notifyAdEvent(activity, container, clickViews, creationViews, exclusionViews, animatorRenderer, tags);
    }

    private void notifyAdEvent(@NonNull Activity activity, @NonNull ViewGroup container, List<View> clickViews, List<View> creationViews, List<View> exclusionViews, AnimationConfig animatorRenderer, List<View> tags) {
        if (callback2 != null) {
            // The lists are forwarded as given, with the activity under 20033 and the container
            // under 8067. The animation config is converted by AnimationConfig.createRenderer
            // before it is sent. The tags use key 8053, the same key from which 8140 reads tags.
            SparseArray<Object> res = EventBuilder
                    .create().action(8159)
                    .resultType(Void.class)
                    .put(20033, activity)
                    .put(8067, container)
                    .put(8068, clickViews)
                    .put(8069, creationViews)
                    .put(8070, exclusionViews)
                    .put(8071, AnimationConfig.createRenderer(animatorRenderer))
                    .put(8053, tags)
                    .build();
            callback2.apply(res);
        }
    }

    @Override
    public String getAdName() {
        // A reply that is not a String gives null.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8147)
                    .resultType(String.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof String) {
                return r.toString();
            }
            return null;
        }
        return super.getAdName();
    }

    @Override
    public int getIndex() {
        // A reply that is not an Integer gives 0, for example a Long reply of 3 still gives 0.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8161)
                    .resultType(Integer.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Integer) {
                return (Integer) r;
            }
            return 0;
        }
        return super.getIndex();
    }

    @Override
    public int getSequence() {
        if (callback2 != null) {
            // Requests action 8162 and unboxes an Integer reply; any other reply type gives 0.
            SparseArray<Object> res = EventBuilder
                    .create().action(8162)
                    .resultType(Integer.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Integer) {
                return (Integer) r;
            }
            return 0;
        }
        return super.getIndex();
    }

    /**
     * 获取广告源
     **/
    @Override
    public String getSourceId() {
        // A reply that is not a String gives an empty string, unlike getAdName, which returns
        // null.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8163)
                    .resultType(String.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof String) {
                return r.toString();
            }
            return "";
        }
        return super.getSourceId();
    }

    @Override
    public ValueRouter getValueRouter() {
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8269)
                    .resultType(Map.class)
                    .build();
            // The reply map is read once, and its five entries are captured by the returned
            // router. A router is built only when "imgUrl" is a non-empty String; otherwise the
            // superclass result is used.
            Object r = callback2.apply(res);
            if (r instanceof Map) {
                Map<String, Object> map = (Map) r;
                Object imgUrlObj = map.get("imgUrl");
                Object widthObj = map.get("width");
                Object heightObj = map.get("height");
                Object validObj = map.get("valid");
                Object durationObj = map.get("duration");
                if (imgUrlObj instanceof String && !TextUtils.isEmpty(((String) imgUrlObj))) {
                    return new ValueRouter() {
                        @Override
                        public int getWidth() {
                            // Each getter checks the exact boxed type. For example, with
                            // {"imgUrl":"a","width":320,"duration":5,"valid":true}, the width is
                            // 320, the height is 0 (missing), the duration is 0.0 (an Integer, not
                            // a Double) and isValid is true.
                            if (widthObj instanceof Integer) {
                                return (int) widthObj;
                            }
                            return 0;
                        }

                        @Override
                        public int getHeight() {
                            if (heightObj instanceof Integer) {
                                return (int) heightObj;
                            }
                            return 0;
                        }

                        @Override
                        public String getImageUrl() {
                            return (String) imgUrlObj;
                        }

                        @Override
                        public double getDuration() {
                            if (durationObj instanceof Double) {
                                return (double) durationObj;
                            }
                            return 0;
                        }

                        @Override
                        public boolean isValid() {
                            return validObj instanceof Boolean && (boolean) validObj;
                        }
                    };
                }
            }
        }
        return super.getValueRouter();
    }

    /**
     * 获取图标
     * */
    @Override
    public Bitmap getIconBitmap() {
        // When getPlatformName() matches a fixed string, the bitmap comes from
        // AdImageLoader.getBitmap(2) and callback2 is never consulted.
        if (TextUtils.equals(getPlatformName(), "gdt")) {
            return AdImageLoader.getBitmap(2);
        }

        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8267)
                    .resultType(Bitmap.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Bitmap) {
                return (Bitmap) r;
            }
            return null;
        }
        return super.getIconBitmap();
    }

    @Override
    public double getPrice() {
        // A reply that is not a Double gives 0, so a Float reply of 1.5f returns 0.0.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8268)
                    .resultType(Double.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Double) {
                return (double) r;
            }
            return 0;
        }
        return super.getPrice();
    }

    @Override
    public AnimationTicker getTicker() {
        // Returns null both when callback2 is null and when the reply is not a Function; a
        // Function reply is wrapped by FunctionAdapter.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8320)
                    .resultType(Function.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Function) {
                return FunctionAdapter.wrap((Function) r);
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        // The lifecycle forwards (8191 resume, 8192 pause, 6093 close) do nothing when callback2
        // is null and never call the superclass.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8191)
                    .resultType(Void.class)
                    .build();
            callback2.apply(res);
        }
    }

    @Override
    public void onPause() {
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8192)
                    .resultType(Void.class)
                    .build();
            callback2.apply(res);
        }
    }

    @Override
    public void onClose() {
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(6093)
                    .resultType(Void.class)
                    .build();
            callback2.apply(res);
        }
    }

    @Override
    public int getAdType() {
        // Requests action 8193; a reply that is not an Integer gives 0.
        if (callback2 != null) {
            SparseArray<Object> res = EventBuilder
                    .create().action(8193)
                    .resultType(Integer.class)
                    .build();
            Object r = callback2.apply(res);
            if (r instanceof Integer) {
                return (Integer) r;
            }
            return 0;
        }
        return super.getAdType();
    }
}
