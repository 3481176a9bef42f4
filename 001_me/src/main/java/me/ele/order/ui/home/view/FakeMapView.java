/*
 * Shows a static, map-like order tracking card: render picks a layout from the display type of the
 * order's track, inflates it into this FrameLayout and fills whichever avatars, title, connecting
 * line and skin images that layout contains. The subtitle prefers server-sent styled segments,
 * then the track description, and otherwise, for a pay-pending order, shows a payment countdown.
 * The order, timerText and countDownTimer fields are shared by renderInternal, updateTime and the
 * attach and detach callbacks, so render must run before updateTime does anything. bind hands over
 * the pay button that is told when the countdown ends.
 */
package me.ele.order.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TimeUnits;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.avatar.AvatarBitmapUtils;
import me.ele.order.R;
import me.ele.order.biz.model.MapData;
import me.ele.order.biz.model.OrderTrackModel.OrderTrack;
import me.ele.order.biz.model.OrderTrackModel.OrderTrack.Skin;
import me.ele.order.event.OrderPayTimeoutEvent;
import me.ele.order.ui.detail.map.LinkLineView;
import me.ele.order.ui.detail.status.CountDownPayOrderButton;
import me.ele.order.widget.SpanBuilder;
import me.ele.UserService;

public class FakeMapView extends FrameLayout {

    private static final String TAG = "FakeMapView";
    private static final int DELAY_MILLIS = 1000;
    private static final int LINE_OFFSET_Y = DensityUtils.dp2px(10.0f);
    private static final boolean LOG = true;

    /**
     * Each constant carries the layout that render inflates for it; the constants ending in 2 are
     * the set chosen by createCondition2 when the new style is on.
     */
    public enum DisplayCondition {

        USER(R.layout.om_view_fake_map_user),
        SHOP(R.layout.om_view_fake_map_shop),
        RIDER_IN_SHOP(R.layout.om_view_fake_map_rider_in_shop),
        RIDER(R.layout.om_view_fake_map_rider),
        SHOP_AND_USER(R.layout.om_viewfake_map_shop_and_user),

        USER2(R.layout.om_view_fake_map2_user),
        SHOP2(R.layout.om_view_fake_map2_shop),
        RIDER_IN_SHOP2(R.layout.om_view_fake_map2_rider_in_shop),
        RIDER2(R.layout.om_view_fake_map2_rider),
        SHOP_AND_USER2(R.layout.om_viewfake_map2_shop_and_user),

        ;

        private int layout;

        DisplayCondition(@LayoutRes int layout) {
            this.layout = layout;
        }
    }

    /**
     * Filled by ViewInjector.inject in the constructor; renderInternal reads the avatar URL and
     * user name from it whenever the layout has a user avatar.
     */
    @Inject
    public UserService userService;

    /**
     * Layout chosen by the last render; null when the display type matched no case.
     */
    private DisplayCondition condition;
    private CountDownTimer countDownTimer;
    private MapData order;
    /**
     * Subtitle view of the current layout, reused by updateTimeInternal to draw the countdown;
     * stays null until a layout containing a subtitle has been rendered.
     */
    private TextView timerText;
    private CountDownPayOrderButton payOrderButton;

    /**
     * Read only inside render to pick which mapping to use, so it has to be set before render to
     * take effect.
     */
    private boolean isNewStyle = false;

    public FakeMapView(Context ctx) {
        this(ctx, null);
    }

    public FakeMapView(Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
        setBackgroundResource(R.drawable.om_bg_main_map);
        // Injecting in the constructor makes userService available before the first render.
        ViewInjector.inject((Object) this);
    }

    public void setUsingNewStyle(boolean isNewStyle) {
        this.isNewStyle = isNewStyle;
    }

    /**
     * Hides the view when the order asks for no fake map, has no track, or has a display type with
     * no layout. Otherwise old children are removed before inflating, so every findViewById in
     * renderInternal finds views of the new layout only.
     */
    public void render(MapData order) {
        this.order = order;
        final OrderTrack track = order.getTrack();//get current track info
        if (!order.shouldShowFakeMap() || track == null) {
            setVisibility(GONE);
            return;
        }

        int displayType = track.getDisplayType();

        if (isNewStyle) {
            condition = createCondition2(displayType, track);
        } else {
            condition = createCondition(displayType, track);
        }

        if (condition != null) {
            setBackgroundResource(R.drawable.om_bg_main_map);
            setVisibility(VISIBLE);
            removeAllViews();
            inflate(getContext(), condition.layout, this);
            renderInternal(order);
            return;
        }

        setVisibility(GONE);
    }

    /**
     * Display type 0 gives USER, 1 gives SHOP, and 2, 4 and 5 give RIDER. Type 3 is split by the
     * track: a needed connect line wins over being in the shop, and otherwise SHOP is used. Any
     * other value returns null, which makes render hide the view.
     */
    public DisplayCondition createCondition(int trackType, final OrderTrack track) {
        DisplayCondition condition = null;
        switch (trackType) {
            case 1:
                condition = DisplayCondition.SHOP;
                break;
            case 0:
                condition = DisplayCondition.USER;
                break;
            case 3:
                if (track.needConnectLine()) {
                    condition = DisplayCondition.SHOP_AND_USER;
                } else if (track.isInShop()) {
                    condition = DisplayCondition.RIDER_IN_SHOP;
                } else {
                    condition = DisplayCondition.SHOP;
                }
                break;
            case 2:
            case 4:
            case 5:
                condition = DisplayCondition.RIDER;
                break;
        }
        return condition;
    }

    /**
     * Same branches as createCondition but with the new-style layouts; the two switches match case
     * for case, so a new display type needs a case in both.
     */
    public DisplayCondition createCondition2(int trackType, final OrderTrack track) {
        DisplayCondition condition = null;
        switch (trackType) {
            case 1:
                condition = DisplayCondition.SHOP2;
                break;
            case 0:
                condition = DisplayCondition.USER2;
                break;
            case 3:
                if (track.needConnectLine()) {
                    condition = DisplayCondition.SHOP_AND_USER2;
                } else if (track.isInShop()) {
                    condition = DisplayCondition.RIDER_IN_SHOP2;
                } else {
                    condition = DisplayCondition.SHOP2;
                }
                break;
            case 2:
            case 4:
            case 5:
                condition = DisplayCondition.RIDER2;
                break;
        }
        return condition;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown from the order's stored remaining seconds; onTick keeps that
        // value current, so reattaching resumes near where the countdown stopped.
        updateTime();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling before detaching keeps ticks from updating a view that is no longer on
        // screen.
        stopTimer();
        super.onDetachedFromWindow();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each layout holds only some of these ids, so any lookup below may return null and every
     * block checks its own views before using them.
     */
    private void renderInternal(MapData order) {
        if (order == null) {
            return;
        }
        // Any timer from the previous layout is cancelled, because timerText is about to point at
        // the new subtitle.
        stopTimer();
        ImageView riderAvatar = (ImageView) findViewById(R.id.order_rider_avatar);
        ImageView userAvatar = (ImageView) findViewById(R.id.order_user_avatar);
        ImageView skin = (ImageView) findViewById(R.id.order_step_skin);
        ImageView restaurantAvatar = (ImageView) findViewById(R.id.restaurant_avatar);
        ImageView shopIcon = (ImageView) findViewById(R.id.order_to_shop_icon);
        ImageView arrow = (ImageView) findViewById(R.id.order_rider_arrow);

        TextView title = (TextView) findViewById(R.id.order_title);
        TextView subTitle = (TextView) findViewById(R.id.order_sub_title);
        timerText = subTitle;
        LinkLineView lineView = (LinkLineView) findViewById(R.id.orderTrackLine);
        final View dstView = findViewById(R.id.order_rider_avatar_container);
        final View srcView = findViewById(R.id.order_to_shop_container);


        if (userAvatar != null) {
            ImageLoader.load(ImageLoader2.from(userService.getAvatarUrl()).size(32))
                    .placeholderDrawable(AvatarBitmapUtils.getDefaultAvatar(userService.getUserName())).into(userAvatar);
        }

        if (restaurantAvatar != null) {
            ImageLoader.load(ImageLoader2.from(order.getShopImageUrl()).size(32))
                    .placeholder(R.drawable.ic_default_shop).into(restaurantAvatar);

        }

        // The rider avatar loads only when the track has a non-blank image URL, but the exposure
        // tag with spm c "ridericon" and d "1" is set in every layout that has the avatar.
        if (riderAvatar != null) {
            if (order.getTrack() != null && StringUtils2.isNotBlank(order.getTrack().getRiderImageUrl())) {
                ImageLoader.load(ImageLoader2.from(order.getTrack().getRiderImageUrl())).into(riderAvatar);
            }
            //曝光
            UTTrackerUtil.setExpoTag(riderAvatar, "Exposure_ridericon", null, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "ridericon";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }

        if (title != null && order.getStatusInfo() != null) {
            title.setText(order.getStatusInfo().getTitle());
        }

        if (subTitle != null) {
            // A true result means some subtitle text was set. On false the subtitle is left to the
            // countdown when the order awaits payment and hidden otherwise.
            boolean subTitleReturn = setSubTitle(subTitle, order);
            logV("---[renderInternal]---setSubTitle-return---" + subTitleReturn);
            if (!subTitleReturn) {
                if (order.isPayPending()) {
                    subTitle.setVisibility(VISIBLE);
                    // Draws the remaining time at once and starts ticking when seconds remain.
                    updateTime();
                } else {
                    subTitle.setVisibility(GONE);
                }
            }
        }

        if (lineView != null && srcView != null && dstView != null) {
            // Posted so it runs after layout, when getLeft, getBottom and getMeasuredWidth of the
            // containers hold real values. Example: src left 40, width 80, dst left 300, width 60
            // give startX 80 and endX 330, and the control point x is their midpoint 205, so the
            // control point lies on the straight segment between the ends.
            post(new Runnable() {
                @Override
                public void run() {
                    // line from the bottom center of srcView to the bottom center of dstView
                    int startX = srcView.getLeft() + srcView.getMeasuredWidth() / 2;
                    int startY = srcView.getBottom() - LINE_OFFSET_Y;
                    int endX = dstView.getLeft() + dstView.getMeasuredWidth() / 2;
                    int endY = dstView.getBottom() - LINE_OFFSET_Y;
                    int controlX = (startX + endX) / 2;
                    int controlY = (startY + endY) / 2;
                    lineView.render(new Point(startX, startY), controlX, controlY, new Point(endX, endY), 0);
                    lineView.setVisibility(VISIBLE);
                }
            });
        } else if (lineView != null) {
            // Layouts with a line but without both end views hide it instead of drawing a line
            // with no anchors.
            lineView.setVisibility(GONE);
        }

        // The skin's start, middle and end images replace the three step icons, with the bundled
        // step drawables as placeholders until they load.
        OrderTrack track = order.getTrack();
        if (track != null) {
            Skin cps = track.getSkin();
            if (cps != null) {
                String start = cps.getStartImageUrl();
                String middle = cps.getMiddleImageUrl();
                String end = cps.getEndImageUrl();
                if (skin != null) {
                    ImageLoader.load(ImageLoader2.from(start)).placeholder(R.drawable.ic_skin_step1).into(skin);
                }
                if (shopIcon != null) {
                    ImageLoader.load(ImageLoader2.from(middle)).placeholder(R.drawable.ic_skin_step2).into(shopIcon);
                }
                if (arrow != null) {
                    ImageLoader.load(ImageLoader2.from(end)).placeholder(R.drawable.ic_skin_step3).into(arrow);
                }
            }
        }
    }

    public void bind(CountDownPayOrderButton payOrderButton) {
        this.payOrderButton = payOrderButton;
    }

    /**
     * Draws the current value once, then, if seconds remain, starts a CountDownTimer firing every
     * DELAY_MILLIS. Each tick writes the remaining seconds back into the order, so re-renders and
     * reattachment read the latest value. On finish the count is set to zero, which hides the
     * subtitle, the bound pay button switches to its timeout state, and an OrderPayTimeoutEvent
     * with the order id is posted.
     */
    public void updateTime() {
        if (order == null) {
            return;
        }
        updateTimeInternal();
        if (order.getPayRemainSeconds() > 0) {
            countDownTimer = new CountDownTimer(TimeUnits.SECONDS.toMillis(order.getPayRemainSeconds()), DELAY_MILLIS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    updateTimeInternal();
                    // The conversion truncates, so 4500 ms left is stored as 4 seconds.
                    order.setPayRemainSeconds(TimeUnits.MILLISECONDS.toSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    order.setPayRemainSeconds(0);
                    updateTimeInternal();
                    if (payOrderButton != null) {
                        payOrderButton.showPayTimeOut();
                    }
                    EventBus2.getDefault().post(new OrderPayTimeoutEvent(order.getOrderId()));
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Acts only for a pay-pending order with a subtitle view; a count of zero or below hides the
     * subtitle instead of showing 00:00.
     */
    private void updateTimeInternal() {
        if (order == null || timerText == null || !order.isPayPending()) {
            return;
        }
        long seconds = order.getPayRemainSeconds();
        if (seconds <= 0) {
            timerText.setVisibility(GONE);
            return;
        }

        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        // Example: 125 seconds gives minutes 2 and remainder 125 - 120 = 5, so the text is
        // "02:05". The fixed locale keeps the digits Western.
        String mini = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds - 60 * minutes);
        timerText.setVisibility(VISIBLE);
        // Only the mm:ss part, matched through target(mini), gets the red color; the leading label
        // keeps the TextView's own color.
        timerText.setText(new SpanBuilder("剩余 " + mini)
                .target(mini).color(ResourceUtils.getColor(R.color.target_combo_red)).build());
    }

    /**
     * Styled segments from riderDistanceTexts take priority. An empty result, or any exception
     * while setting them, falls back to setSubTitleOld, so false is returned only when that
     * fallback finds no description.
     */
    private static boolean setSubTitle(TextView subTitle, MapData order) {
        final CharSequence riderDistanceTexts = parseRiderDistanceTexts(order);
        if (TextUtils.isEmpty(riderDistanceTexts)) {
            return setSubTitleOld(subTitle, order);
        }
        try {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(riderDistanceTexts);
            return true;
        } catch (Throwable e) {
            logW("---[renderInternal]---error---" + e);
            return setSubTitleOld(subTitle, order);
        }
    }

    /**
     * Builds prefixDesc + desc with the desc part red and bold, then colors the prefix over its
     * own length when prefixColor is not blank. Example: prefix "Arriving " (9 chars) and desc "10
     * min" give a prefix span over 0 to 9 and the red bold span on "10 min".
     */
    private static boolean setSubTitleOld(TextView subTitle, MapData order) {
        if (TextUtils.isEmpty(order.getTrack().getDesc())) {
            logW("---[setSubTitle]---order.getTrack.getDesc-is-empty---");
            return false;
        }
        subTitle.setVisibility(VISIBLE);
        OrderTrack track = order.getTrack();
        String prefixDesc = track.getPrefixDesc();
        String prefixColor = track.getPrefixColor();
        String desc = prefixDesc + track.getDesc();
        final SpannableString spannableAll = new SpanBuilder(desc)
                .color(ResourceUtils.getColor(R.color.target_combo_red)).target(track.getDesc())
                .span(new StyleSpan(Typeface.BOLD)).build();
        if (StringUtils2.isNotBlank(prefixColor)) {
            spannableAll.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(prefixColor)), 0, prefixDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        subTitle.setText(spannableAll);
        return true;
    }


    /**
     * Any exception thrown while parsing, such as from a malformed entry, becomes null so that
     * setSubTitle falls back to the track description.
     */
    @Nullable
    private static CharSequence parseRiderDistanceTexts(MapData order) {
        try {
            return doParseRiderDistanceTexts(order);
        } catch (Throwable e) {
            logW("---[parseRiderDistanceTexts]---error---" + e);
            return null;
        }
    }

    /**
     * Each array entry with a non-empty "text" becomes one segment. Null entries and empty texts
     * are skipped, and a missing or unparseable "color" leaves the default 0xFF292929. All
     * segments are joined into one string, and each gets its own color span and, when "bold" is
     * true, a bold span.
     */
    @Nullable
    private static CharSequence doParseRiderDistanceTexts(MapData order) {
        final JSONArray riderDistanceTexts = order.getRiderDistanceTexts();
        if (riderDistanceTexts == null) {
            logW("---[doParseRiderDistanceTexts]---riderDistanceTexts-is-null---");
            return null;
        }
        final int size = riderDistanceTexts.size();
        if (size == 0) {
            logW("---[doParseRiderDistanceTexts]---riderDistanceTexts.size-return-0---");
            return null;
        }

        final List<RiderDistanceText> riderTextList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final JSONObject object = riderDistanceTexts.getJSONObject(i);
            if (object == null) {
                continue;
            }
            logV("---[doParseRiderDistanceTexts.riderDistanceTexts]----------------------------------");
            logV("---[doParseRiderDistanceTexts.riderDistanceTexts]---object----" + object);

            final String text = object.getString("text");
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            int textSize = object.getIntValue("size");
            // A missing, zero or negative "size" becomes 13.
            if (textSize <= 0) {
                textSize = 13;
            }
            final boolean bold = object.getBooleanValue("bold");
            final String colorString = object.getString("color");
            int color = 0xFF292929;
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    // A bad color string only logs and keeps the default, so one entry's color
                    // cannot drop the whole text.
                    color = Color.parseColor(colorString);
                } catch (Throwable e) {
                    logW("---[doParseRiderDistanceTexts]---parseColorError---" + e);
                }
            }
            riderTextList.add(new RiderDistanceText(text, textSize, bold, color));
        }

        final int riderTextListSize = riderTextList.size();
        // When every entry was skipped, null is returned so the caller can fall back.
        if (riderTextListSize == 0) {
            logW("---[doParseRiderDistanceTexts]---riderTextList.size-return-0---");
            return null;
        }
        StringBuilder textSb = new StringBuilder();
        for (RiderDistanceText riderText : riderTextList) {
            textSb.append(riderText.text);
        }
        final SpannableString spannableAll = new SpannableString(textSb);

        // Spans are laid end to end over the joined text. Example: "Rider " (6) then "1.2 km" (6)
        // give spans 0 to 6 and 6 to 12.
        int spanStart = 0;
        int spanEnd = 0;
        int len;
        for (RiderDistanceText riderText : riderTextList) {
            len = riderText.text.length();
            spanEnd = spanStart + len;
            logV("---[doParseRiderDistanceTexts.riderTextList]-----------------------------------------");
            logV("---[doParseRiderDistanceTexts.riderTextList]---riderText.text----" + riderText.text);
            logV("---[doParseRiderDistanceTexts.riderTextList]---riderText.size----" + riderText.size);
            logV("---[doParseRiderDistanceTexts.riderTextList]---riderText.bold----" + riderText.bold);
            logV("---[doParseRiderDistanceTexts.riderTextList]---riderText.color---" + riderText.color);
            logV("---[doParseRiderDistanceTexts.riderTextList]---len---------------" + len);
            logV("---[doParseRiderDistanceTexts.riderTextList]---spanStart---------" + spanStart);
            logV("---[doParseRiderDistanceTexts.riderTextList]---spanEnd-----------" + spanEnd);

            spannableAll.setSpan(new ForegroundColorSpan(riderText.color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (riderText.bold) {
                spannableAll.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The next segment starts where this one ended, which keeps the spans in step with the
            // order used in the join.
            spanStart = spanEnd;
        }
        return spannableAll;
    }

    /**
     * Verbose and warning output both go to TLog under module "__order__" and TAG, gated by LOG.
     */
    private static void logV(@NonNull final String msg) {
        if (LOG) {
            TLog.logv("__order__", TAG, msg);
        }
    }

    private static void logW(@NonNull final String msg) {
        if (LOG) {
            TLog.logw("__order__", TAG, msg);
        }
    }

    /**
     * Immutable values of one parsed subtitle segment, created only in doParseRiderDistanceTexts
     * once the text is known to be non-empty.
     */
    public static class RiderDistanceText {

        @NonNull
        public final String text;
        public final int size;
        public final boolean bold;
        @ColorInt
        public final int color;

        public RiderDistanceText(@NonNull String text, int size, boolean bold, @ColorInt int color) {
            this.text = text;
            this.size = size;
            this.bold = bold;
            this.color = color;
        }
    }
}
