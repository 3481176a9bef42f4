/*
 * Draws a map marker made of an icon and a message bubble, and pins it to a screen point by
 * translating itself so its bottom centre sits on that point, with a per-type offset.
 * configMarkerWithType picks the icon size and artwork, and for the rider type it loads a 36-frame
 * image set that animateLogo steps through one frame every 200 ms, going the shorter way around
 * the circle. The render methods build a bold status line and a styled subtitle line from
 * OrderInfo, highlighting a distance or keyword. renderDeliveryInfo adds a temperature and
 * vaccination row and, after layout, matches the row and bubble widths. When exactly 36 downloaded
 * frame files are found they replace the bundled resource frames and are decoded lazily into a
 * cache that is cleared on detach.
 */
package me.ele.newretail.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.DependencyInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TextViewUtils;
import me.ele.cart.view.utils.CenteredImageSpan;
import me.ele.component.widget.avatar.AvatarBitmaps;
import me.ele.newretail.utils.DeviceUtils;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.manager.RiderMarkerFileManager;
import me.ele.service.account.AccountService;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MarkerView extends RelativeLayout {

    /**
     * Marker kinds read by updateLocation, calWidth, render(String) and configMarkerWithType. The
     * type sets the vertical offset, the icon size, and whether an avatar URL goes straight to the
     * icon or is pasted onto a logo.
     */
    public static final int TYPE_RIDER_MARKER = 0;
    public static final int TYPE_SHOP_MARKER = 1;
    public static final int TYPE_SHOP_RIDER_IN_MARKER = 2;
    public static final int TYPE_USER_MARKER = 3;
    public static final int TYPE_OTHER_MARKER = 4;
    private static final String TAG = MarkerView.class.getSimpleName();

    protected PasteSimpleDraweeView markerIconView;
    protected RelativeLayout messageView;
    private LinearLayout temperature;
    private TextView temperatureText;
    private TextView vaccinationStatusText;
    protected TextView messageText;
    protected TextView messageTextL2;

    protected TextView noticeView;

    @Inject
    protected AccountService userService;
    /**
     * Starts as TYPE_OTHER_MARKER, so calling configMarkerWithType(TYPE_OTHER_MARKER) on a fresh
     * view returns at once without touching the icon.
     */
    private int markerType = TYPE_OTHER_MARKER;

    /**
     * Screen point the marker is pinned to; until it is set, updateLocation returns without moving
     * the view.
     */
    private Point anchorPoint;

    /**
     * These spans are recreated on each render call; renderArrowImgJustStatus reuses whatever
     * msgTipsColorSpan the last render call left.
     */
    private ForegroundColorSpan msgTipsColorSpan;
    private ForegroundColorSpan highLightTipColorSpan;
    private StyleSpan boldStyleSpan, highLightBoldSpan;
    /**
     * mirrorStandardTypeface is a second instance because setting the same span object twice on
     * one Spannable only moves it. One object therefore could not cover both the text before and
     * the text after the highlight.
     */
    private TypefaceSpan standardTypeface, mirrorStandardTypeface;
    private AbsoluteSizeSpan msgTipSizeSpan;

    private TextView navigationButton;
    private View divider;

    /**
     * Set through setInfoWindowClickListener and invoked by mTextClickListener when either message
     * line is tapped; taps are dropped while it is null.
     */
    private View.OnClickListener markerClickListener;

    /**
     * Stays 0 in the shown code, so the post-layout width checks in renderDeliveryInfo pass for
     * any positive measured width.
     */
    private int maxWidth = 0;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection comes first so userService is ready when configMarkerWithType reaches the
        // user-marker case.
        DependencyInjector.inject((Object) this);
        // Inflates the marker layout into this view; every findViewById below depends on ids from
        // that layout.
        inflate(context, 2131493914, this);
        messageView = (RelativeLayout) findViewById(2131299040);
        temperature = (LinearLayout) findViewById(2131302320);
        temperatureText = (TextView) findViewById(2131302581);
        vaccinationStatusText = findViewById(2131302582);
        messageText = (TextView) findViewById(2131299072);
        messageTextL2 = (TextView) findViewById(2131299073);
        markerIconView = (PasteSimpleDraweeView) findViewById(2131298977);
        noticeView = (TextView) findViewById(2131299229);

        // Created once and shared by the status line in render; renderArrowImgJustStatus reuses
        // boldStyleSpan but not the typeface.
        standardTypeface = new TypefaceSpan("sans-serif");
        boldStyleSpan = new StyleSpan(Typeface.BOLD);

        // Both message lines forward taps through the same listener, so the whole bubble text acts
        // as one click target.
        messageText.setOnClickListener(mTextClickListener);
        messageTextL2.setOnClickListener(mTextClickListener);
        divider = findViewById(2131297565);
        navigationButton = (TextView) findViewById(2131299178);
    }

    /**
     * Repositions at once using the last measured size. Before the first measure both are 0, so
     * the view's top-left lands on the point until onSizeChanged calls updateLocation again with
     * the real size.
     */
    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
        updateLocation(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-centres whenever the size changes, for example after new text widens the bubble, so
        // the anchor stays under the bottom centre.
        updateLocation(w, h);
    }

    private void updateLocation(int w, int h) {
        if (anchorPoint == null) {
            return;
        }

        // Example: anchor (500, 800) and a 200 x 100 view give newX 400 and newY 700, putting the
        // bottom centre on the anchor before the per-type correction.
        float newX = anchorPoint.x - w / 2f;
        float newY = anchorPoint.y - h;
        // TYPE_OTHER_MARKER is raised 10dp, TYPE_RIDER_MARKER is lowered 25dp and every other type
        // is lowered 10dp. Only translation changes, so the layout position is untouched.
        float correctMarkerY = markerType == TYPE_OTHER_MARKER ?
                newY - DisplayUtils2.dp2pxFloat(10F) : newY + (markerType == TYPE_RIDER_MARKER
                ? DisplayUtils2.dp2pxFloat(25F) :
                DisplayUtils2.dp2pxFloat(10F));
        // The 7dp left shift for the shop-with-rider type pairs with the 7dp that calWidth adds
        // for the same type.
        float correctX = markerType == TYPE_SHOP_RIDER_IN_MARKER ? newX - DisplayUtils2.dp2px(7.0F) : newX;
        setTranslationX(correctX);
        setTranslationY(correctMarkerY);
    }

    public void render(@NonNull String statusDesc, String msgTip, String highLightMsgTips,
                       OrderInfo orderInfo) {
        // Falls back to a colour resource for the subtitle text.
        render(statusDesc, msgTip, highLightMsgTips, ResourceUtils.getColor(2131100060), orderInfo);
    }

    /**
     * First builds messageText from statusDesc plus a trailing space that the drawable span
     * replaces. It then builds messageTextL2 from msgTip, optionally extended with the order's
     * bubble subtitle, and colours and bolds highlightMsgTips and the subtitle keyword.
     * messageTextL2 is hidden when msgTip is empty.
     */
    public void render(@NonNull String statusDesc, String msgTip, String highLightMsgTips,
                       int tipColor, OrderInfo orderInfo) {
        Drawable drawable = ResourceUtils.getDrawable(2131232342);
        drawable.setBounds(DisplayUtils2.dp2px(9.0F), 0, DisplayUtils2.dp2px(15.0F), DisplayUtils2.dp2px(12.0F));
        // The appended space is the character the CenteredImageSpan covers, which is why bold and
        // typeface stop at length - 1.
        statusDesc = statusDesc + " ";
        int index = -1;
        // index is found in msgTip before any subtitle is appended; it stays valid because
        // appending only adds text after it.
        if (!StringUtils.isEmpty(highLightMsgTips)) {
            index = msgTip.indexOf(highLightMsgTips);
        }
        SpannableString ss = new SpannableString(statusDesc);
        // In large-text mode the whole status line, icon slot included, is set to 18sp.
        if (DeviceUtils.isLargeTextMode()) {
            ss.setSpan(new AbsoluteSizeSpan(DisplayUtils2.sp2px(18F)), 0, statusDesc.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(boldStyleSpan, 0, statusDesc.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(standardTypeface, 0, statusDesc.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CenteredImageSpan(drawable), statusDesc.length() - 1, ss
                        .length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(ss);
        if (!StringUtils.isEmpty(msgTip)) {
            int subTipStart = -1;
            try {
                // If the order has a bubble subtitle, its text value is appended after a
                // full-width comma. subTipStart records where '$' sits in the raw subtitle text so
                // the keyword can be located in the combined string.
                if (orderInfo != null && StringUtils.isNotEmpty(orderInfo.getBubbleSubTitleText())) {
                    subTipStart = orderInfo.getBubbleSubTitleText().indexOf("$");
                    String subTipText = orderInfo.getBubbleSubTitleTextValue();
                    msgTip = StringUtils.isNotEmpty(subTipText) ? msgTip + "，" + subTipText : msgTip;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both stay 0 unless a keyword range is found below.
            int realPosition = 0;
            int realEnd = 0;
            ss = new SpannableString(msgTip);
            if (DeviceUtils.isLargeTextMode()) {
                msgTipSizeSpan = new AbsoluteSizeSpan(DisplayUtils2.sp2px(16F));
            } else {
                msgTipSizeSpan = new AbsoluteSizeSpan(DisplayUtils2.sp2px(12F));
            }
            // New span objects on every call let a different tipColor or text size take effect.
            highLightTipColorSpan = new ForegroundColorSpan(ColorUtils.parseColor("#02B6FD"));
            msgTipsColorSpan = new ForegroundColorSpan(tipColor);
            highLightBoldSpan = new StyleSpan(Typeface.BOLD);
            mirrorStandardTypeface = new TypefaceSpan(standardTypeface.getFamily());
            // Colour and size cover the whole line, including any appended subtitle.
            ss.setSpan(msgTipsColorSpan, 0, ss.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(msgTipSizeSpan, 0, ss.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Highlight styling runs only when the match starts after the first character. A match
            // at index 0, or no match (-1), leaves the whole line in tipColor.
            if (index > 0) {
                ss.setSpan(standardTypeface, 0, index, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(mirrorStandardTypeface, index + highLightMsgTips.length(), ss.length(),
                        Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(highLightTipColorSpan, index, index + highLightMsgTips.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(highLightBoldSpan, index, index + highLightMsgTips.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                // 高亮副标题中 $ 位置的关键字
                try {
                    // A null orderInfo throws here and is absorbed by the catch. That skips only
                    // the keyword styling, since messageTextL2 is set afterwards.
                    if (StringUtils.isNotEmpty(orderInfo.getBubbleSubTitleText())
                            && subTipStart != -1) {
                        // Combined-string offset is the highlight end, plus 1 for the comma, plus
                        // the '$' offset. This lines up with the subtitle only when the highlight
                        // ends msgTip. Example: "Rider is 500m" with highlight "500m" gives index
                        // 9, and 9 + 4 + 1 + subTipStart 3 = 17.
                        realPosition = index + highLightMsgTips.length() + 1 + subTipStart;
                        TypefaceSpan middleSpan = new TypefaceSpan("sans-serif");
                        // A zero or negative key length leaves realEnd at or below realPosition,
                        // so no keyword span is set.
                        realEnd = orderInfo.getBubbleSubTitleKeyLength() + realPosition;
                        if (realEnd > realPosition) {
                            ss.setSpan(middleSpan, realPosition, realEnd, Spanned
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TypefaceSpan(middleSpan.getFamily()), realPosition,
                                    realEnd, Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Uses the same colour as the distance highlight, so both keywords
                            // look alike.
                            ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#02B6FD")), realPosition,
                                    realEnd, Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD), realPosition, realEnd,
                                    Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            messageTextL2.setVisibility(VISIBLE);
            messageTextL2.setText(ss);
        } else {
            messageTextL2.setVisibility(GONE);
        }
    }

    // 获取肩上气派基本文案，并且凸显关键字
    public void renderTips(final OrderInfo info) {
        // A null info leaves the marker text unchanged.
        if (info == null) {
            return;
        }
        // Without position info or a subtitle, only the status line and any bubble subtitle are
        // shown.
        if (info.getPositionInfo() == null || TextUtils.isEmpty(info.getSubTitle())) {
            renderArrowImgJustStatus(info, info.getStatusDesc());
            return;
        }

        // The distance replaces each '#' in the subtitle and is then highlighted. Example: "Rider
        // is #" with "500m" gives "Rider is 500m" and a highlight at index 9.
        final String highlightArg = info.getPositionInfo().getDistance();
        if (!TextUtils.isEmpty(highlightArg)) {
            render(info.getStatusDesc(), info.getSubTitle().replace("#", highlightArg),
                    highlightArg, info);
        } else {
            renderArrowImgJustStatus(info, info.getStatusDesc());
        }
    }

    /**
     * Same text logic as renderTips, plus the notice line and the delivery-info row.
     */
    public void renderRiderTips(final OrderInfo info) {
        if (info == null) {
            return;
        }

        // The notice line is shown only while the order has non-empty tips text; otherwise it is
        // removed from layout.
        if (StringUtils.isNotEmpty(info.getTips())) {
            noticeView.setVisibility(VISIBLE);
            noticeView.setText(info.getTips());
        } else {
            noticeView.setVisibility(GONE);
        }

        if (info.getPositionInfo() == null || TextUtils.isEmpty(info.getSubTitle())) {
            renderArrowImgJustStatus(info, info.getStatusDesc());
        } else {

            final String highlightArg = info.getPositionInfo().getDistance();
            if (!TextUtils.isEmpty(highlightArg)) {
                render(info.getStatusDesc(), info.getSubTitle().replace("#",
                        highlightArg), highlightArg, info);
            } else {
                renderArrowImgJustStatus(info, info.getStatusDesc());
            }
        }

        // On the fallback paths renderArrowImgJustStatus has already called renderDeliveryInfo, so
        // there it runs a second time.
        renderDeliveryInfo(info);
    }

    // messageView 的宽度是否已因配送信息而加宽
    private boolean isAdd = false;
    /**
     * Subtracts the 15dp that the messageView post in renderDeliveryInfo adds, which is the only
     * place isAdd becomes true; isAdd is never cleared. A width of 0 or a negative layout constant
     * such as WRAP_CONTENT is left as is. Example: a 200px width at 3x density becomes 155px.
     */
    private void correctMsgWidth() {
        try {
            if (messageView != null && isAdd) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                int temp = params.width;
                if (temp > 0) {
                    temp = temp - DisplayUtils2.dp2px(15F);
                    params.width = temp;
                }
                messageView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the temperature and vaccination row from info.getDeliveryInfo(), pulls the bubble up
     * 22dp to sit with the row, and after the next layout pass sets the row and bubble widths to
     * match. Any exception is printed and the rest is skipped.
     */
    private void renderDeliveryInfo(OrderInfo info) {
        if (info == null) {
            return;
        }
        try {
            if (info.getDeliveryInfo() != null) {
                // The earlier 15dp is removed before new text is measured, so widths are computed
                // from the base size.
                correctMsgWidth();
                if (StringUtils.isNotEmpty(info.getDeliveryInfo().getDriverHeat())) {
                    temperature.setVisibility(VISIBLE);
                    temperatureText.setText(info.getDeliveryInfo().getDriverHeat());

                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                    // The negative top margin pulls the bubble up by 22dp.
                    layoutParams.setMargins(0, -DisplayUtils2.dp2px(22F), 0, 0);
                    messageView.setLayoutParams(layoutParams);
                    if (DeviceUtils.isLargeTextMode()) {
                        temperatureText.setTextSize(14F);
                    }
                } else {
                    temperature.setVisibility(GONE);
                }
                if (StringUtils.isNotEmpty(info.getDeliveryInfo().getDriverIsVaccinate())) {
                    vaccinationStatusText.setVisibility(VISIBLE);
                    vaccinationStatusText.setText(info.getDeliveryInfo().getDriverIsVaccinate());
                    if (DeviceUtils.isLargeTextMode()) {
                        vaccinationStatusText.setTextSize(14F);
                    }
                    // The vaccination-only case needs the same margin because the temperature
                    // branch did not set it.
                    if (StringUtils.isEmpty(info.getDeliveryInfo().getDriverHeat())) {
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                        layoutParams.setMargins(0, -DisplayUtils2.dp2px(22F), 0, 0);
                        messageView.setLayoutParams(layoutParams);
                    }
                } else {
                    vaccinationStatusText.setVisibility(GONE);
                }
                if (info.getDeliveryInfo() != null) {
                    // With both fields empty, both labels are already hidden and the widths stay
                    // as correctMsgWidth left them.
                    if (StringUtils.isEmpty(info.getDeliveryInfo().getDriverIsVaccinate()) && StringUtils.isEmpty(info.getDeliveryInfo().getDriverHeat())) {
                        return;
                    } else if (StringUtils.isNotEmpty(info.getDeliveryInfo().getDriverIsVaccinate()) && StringUtils.isNotEmpty(info.getDeliveryInfo().getDriverHeat())) {
                        // Runs after the next layout so getMeasuredWidth is real. The row keeps
                        // its measured width and the bubble gets that width plus 15dp. Example: a
                        // 300px row at 2x density gives a 330px bubble. isAdd is not set on this
                        // path, so correctMsgWidth will not shrink it.
                        temperature.post(new Runnable() {
                            @Override
                            public void run() {
                                int measureWidth = temperature.getMeasuredWidth();
                                if (measureWidth > maxWidth) {
                                    RelativeLayout.LayoutParams temperatureLayoutParams =
                                            (RelativeLayout.LayoutParams) temperature.getLayoutParams();
                                    temperatureLayoutParams.width = measureWidth;
                                    temperature.setLayoutParams(temperatureLayoutParams);
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                                    measureWidth = measureWidth + DisplayUtils2.dp2px(15F);
                                    layoutParams.width = measureWidth;
                                    messageView.setLayoutParams(layoutParams);

                                }
                            }
                        });
                    }
                    // Reached when exactly one field is present. The row takes the bubble's
                    // measured width, the bubble widens by 15dp, and isAdd marks that
                    // correctMsgWidth should take the 15dp back next time.
                    if (StringUtils.isEmpty(info.getDeliveryInfo().getDriverIsVaccinate()) || StringUtils.isEmpty(info.getDeliveryInfo().getDriverHeat())) {
                        messageView.post(new Runnable() {
                            @Override
                            public void run() {
                                int measureWidth = messageView.getMeasuredWidth();
                                if (measureWidth > maxWidth) {
                                    RelativeLayout.LayoutParams temperatureLayoutParams =
                                            (RelativeLayout.LayoutParams) temperature.getLayoutParams();
                                    temperatureLayoutParams.width = measureWidth;
                                    temperature.setLayoutParams(temperatureLayoutParams);

                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                                    measureWidth = measureWidth + DisplayUtils2.dp2px(15F);
                                    layoutParams.width = measureWidth;
                                    isAdd = true;
                                    messageView.setLayoutParams(layoutParams);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Status-only version: bold status with the icon on the trailing space. When the order has a
     * bubble subtitle, that text alone goes on the second line with its keyword highlighted.
     * Delivery info is then rendered.
     */
    private void renderArrowImgJustStatus(OrderInfo info, String statusDesc) {
        SpannableString ss = new SpannableString(statusDesc + " ");
        // Only bold is applied here; standardTypeface is not.
        ss.setSpan(boldStyleSpan, 0, statusDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = ResourceUtils.getDrawable(2131232342);
        drawable.setBounds(DisplayUtils2.dp2px(9F), 0, DisplayUtils2.dp2px(15F), DisplayUtils2.dp2px(12F));
        ss.setSpan(new CenteredImageSpan(drawable), statusDesc.length(), statusDesc
                .length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(ss);

        try {
            if (info != null) {
                if (StringUtils.isNotEmpty(info.getBubbleSubTitleText())) {
                    // getBubbleTextStart gives the keyword offset, and -1 skips highlighting.
                    int start = info.getBubbleTextStart();
                    String subTextTips = info.getBubbleSubTitleTextValue();
                    ss = new SpannableString(subTextTips);
                    if (DeviceUtils.isLargeTextMode()) {
                        msgTipSizeSpan = new AbsoluteSizeSpan(DisplayUtils2.sp2px(16F));
                    } else {
                        msgTipSizeSpan = new AbsoluteSizeSpan(DisplayUtils2.sp2px(12F));
                    }
                    // Reuses the colour span left by the last render call rather than a fresh one.
                    ss.setSpan(msgTipsColorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(msgTipSizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (StringUtils.isNotEmpty(subTextTips) && start != -1) {
                        int end = info.getBubbleSubTitleKeyLength();
                        // Spans are set only when the key length exceeds the start offset.
                        // Example: start 2 and length 5 style characters 2 to 7.
                        if (end > start) {
                            ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#02B6FD")), start,
                                    end + start, Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end + start,
                                    Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            // messageTextL2 is made visible only here; on other paths it keeps its
                            // previous visibility and text.
                            messageTextL2.setVisibility(VISIBLE);
                            messageTextL2.setText(ss);
                        }
                    }
                }
            }
            // This sits inside the try, so an exception in the subtitle styling also skips
            // renderDeliveryInfo.
            renderDeliveryInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void render(String avatarUrl) {
        // Empty URLs and the URL already shown are ignored. logoUrl is recorded before loading, so
        // repeat calls during a load are skipped too.
        if (StringUtils.isEmpty(avatarUrl) || avatarUrl.equals(logoUrl)) {
            return;
        }

        logoUrl = avatarUrl;
        // Rider icons take the URL directly; other types fetch the bitmap and paste it onto the
        // logo using markerType as read when the callback fires.
        if (markerType == TYPE_RIDER_MARKER) {
            markerIconView.setImageUrl(avatarUrl);
        } else {
            ImageLoader.load(avatarUrl).callback(new ImageLoadCallback() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    markerIconView.pasteBitmapToLogo(bitmap, markerType);
                }
            }).fetch();
        }
    }

    public void setNavigationButton(boolean showNavigation, LatLng startPoint, LatLng endPoint) {
        // Divider and button show only when navigation is requested and both points are non-null;
        // otherwise both are hidden.
        if (showNavigation && startPoint != null && endPoint != null) {
            divider.setVisibility(VISIBLE);
            navigationButton.setVisibility(VISIBLE);
            if (DeviceUtils.isLargeTextMode()) {
                navigationButton.setTextSize(16F);
            } else {
                navigationButton.setTextSize(12F);
            }
            // The width is fixed at 60dp whatever the text size.
            TextViewUtils.setWidth(navigationButton, DisplayUtils2.dp2px(60F));
            navigationButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });
        } else {
            divider.setVisibility(GONE);
            navigationButton.setVisibility(GONE);
        }
    }

    /**
     * 36 bundled frame resources indexed 0 to 35. The count matches the modulo in animateLogo and
     * the size check in isRiderMarkerPathListValid.
     */
    private int[] shadowArr = new int[]{2131232354, 2131232355, 2131232356, 2131232357,
            2131232358, 2131232359, 2131232360,
            2131232361, 2131232362, 2131232363,
            2131232364, 2131232365, 2131232366,
            2131232367, 2131232368, 2131232369,
            2131232370, 2131232371, 2131232372,
            2131232373, 2131232374, 2131232375,
            2131232376, 2131232377, 2131232378,
            2131232379, 2131232380, 2131232381,
            2131232382, 2131232383, 2131232384,
            2131232385, 2131232386, 2131232387,
            2131232388, 2131232389};
    /**
     * Null until configDefaultDrawableArr runs, which happens for the rider type or after a failed
     * download. Before that, jumpToFrame throws and the catch absorbs it.
     */
    private int[] drawableArr;
    private String logoUrl;

    /**
     * destFrame is the frame the animation ends on and displayFrame is the next frame to show.
     * counterClockWise being true means the index increases.
     */
    private int destFrame;
    private int displayFrame;
    private boolean counterClockWise = false;
    /**
     * Created on the first animateLogo call and reused, so removeCallbacks can find it.
     */
    private Runnable animation;

    /**
     * Downloaded frame paths, used only while there are exactly 36 of them; frame index i maps to
     * the i-th listed file.
     */
    private List<String> riderMarkerPathList = new ArrayList<>();
    /**
     * Decoded drawable per path, filled lazily by jumpToFrame and cleared on detach.
     */
    private Map<String, Drawable> riderMarkerCache = new HashMap<>();

    /**
     * Forwards message-line taps to markerClickListener, looked up at tap time so a later
     * setInfoWindowClickListener takes effect.
     */
    private SingleClickListener mTextClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (markerClickListener == null) {
                return;
            }
            markerClickListener.onClick(v);
        }
    };

    // 通过移动角度，判定顺时针，还是逆时针
    private boolean determineDirection(int destFrame) {
        // Returns true (step upward) when going up reaches the target in 18 steps or fewer.
        // Examples: 30 to 2 differs by 28 > 18, so it steps up 30, 31, ..., 35, 0, 1, 2. 5 to 30
        // is 25 > 18, so it steps down through 0 and 35. An equal target returns false.
        if (destFrame > this.destFrame) {
            return destFrame - this.destFrame <= 18;
        } else {
            return this.destFrame - destFrame > 18;
        }
    }

    /**
     * Animates from the previous destination to destFrame, one frame per jumpToFrame delay.
     * destFrame must be 0 to 35, or the loop never meets it and keeps running.
     */
    public void animateLogo(int destFrame) {
        counterClockWise = determineDirection(destFrame);
        displayFrame = this.destFrame;
        this.destFrame = destFrame;
        // Cancels any pending step so only one chain runs; the new run restarts from the old
        // destination, not from where the old chain had reached.
        if (null != animation) {
            MainHandler.HANDLER.removeCallbacks(animation);
        } else {
            animation = new Runnable() {
                @Override
                public void run() {
                    int delay = jumpToFrame(displayFrame);
                    // Stops after showing the target frame.
                    if (displayFrame == MarkerView.this.destFrame) {
                        return;
                    }
                    if (counterClockWise) {
                        displayFrame += 1;
                    } else {
                        displayFrame -= 1;
                    }
                    // Wraps the index, so -1 becomes 35 and 36 becomes 0.
                    displayFrame = (displayFrame + 36) % 36;
                    MainHandler.HANDLER.postDelayed(animation, delay);
                }
            };
        }
        // The first step happens before posting so the frame already on screen is not shown again.
        // For an equal target this step moves away, and the animation goes all the way round back
        // to it.
        if (counterClockWise) {
            displayFrame += 1;
        } else {
            displayFrame -= 1;
        }
        displayFrame = (displayFrame + 36) % 36;
        MainHandler.HANDLER.post(animation);
    }

    /**
     * Shows one frame and returns the fixed 200 ms delay until the next step. Downloaded frames
     * are preferred, and each is decoded from its file the first time it is needed.
     */
    private int jumpToFrame(int frame) {
        try {
            if (isRiderMarkerPathListValid()) {
                String frameKey = riderMarkerPathList.get(frame);
                Drawable frameDrawable = riderMarkerCache.get(frameKey);
                if (frameDrawable == null) {
                    frameDrawable = Drawable.createFromPath(frameKey);
                    riderMarkerCache.put(frameKey, frameDrawable);
                }
                markerIconView.setImageDrawable(frameDrawable);
            } else {
                // Bundled frames from drawableArr are used when the downloaded set is not exactly
                // 36.
                markerIconView.setImageDrawable(ResourceUtils.getDrawable(drawableArr[frame]));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return 200;
    }

    public void setInfoWindowVisibility(int visibility) {
        // Hiding the bubble makes calWidth return only the icon width.
        this.messageView.setVisibility(visibility);
    }

    public void configMarkerWithType(int type) {
        // Repeating the current type does nothing. TYPE_OTHER_MARKER only records the type and
        // leaves the icon as it was.
        if (markerType == type) {
            return;
        }

        markerType = type;
        if (markerType == TYPE_OTHER_MARKER) {
            return;
        }

        // Clearing logoUrl makes the next render(url) reload even an unchanged URL for the new
        // type.
        logoUrl = null;
        markerIconView.setVisibility(VISIBLE);
        if (markerType == TYPE_USER_MARKER) {
            markerIconView.setImageResource(2131232390);
            // The account avatar is pasted onto the user pin, and the icon is lifted 3dp.
            markerIconView.pasteBitmapToLogo(AvatarBitmaps.getBitmap(userService.getAvatar()), markerType);
            markerIconView.setTranslationY(-DisplayUtils2.dp2px(3F));
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markerIconView.getLayoutParams();
        if (markerType == TYPE_RIDER_MARKER) {
            // The bubble moves down 6dp, the bundled rotation frames are installed and the icon
            // becomes a 60dp square.
            messageView.setTranslationY(DisplayUtils2.dp2px(6F));
            initDrawableArr();
            layoutParams.height = layoutParams.width = DisplayUtils2.dp2px(60F);
        } else if (markerType == TYPE_SHOP_MARKER) {
            layoutParams.height = DisplayUtils2.dp2px(52F);
            layoutParams.width = DisplayUtils2.dp2px(40F);

            markerIconView.setImageResource(2131232349);
            markerIconView.pasteBitmapToLogo(2131232347, markerType);
        } else if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            layoutParams.width = DisplayUtils2.dp2px(56F);
            layoutParams.height = DisplayUtils2.dp2px(52F);

            markerIconView.setImageResource(2131232348);
            markerIconView.pasteBitmapToLogo(2131232347, markerType);
        }
        markerIconView.setLayoutParams(layoutParams);
    }

    private void initDrawableArr() {
        configDefaultDrawableArr();
    }

    private static final int DIMEN_RIDER_SIZE = 60;
    private static final int DIMEN_SHOP_SIZE_WIDTH = 40;
    private static final int DIMEN_SHOP_SIZE_HEIGHT = 52;
    private static final int DIMEN_RIDER_IN_SHOP_WIDTH = 56;
    private static final int DIMEN_RIDER_IN_SHOP_HEIGHT = 52;

    private void configDefaultDrawableArr() {
        drawableArr = shadowArr;
        markerIconView.setImageDrawable(ResourceUtils.getDrawable(drawableArr[0]));
    }

    protected void setInfoWindowClickListener(View.OnClickListener clickListener) {
        markerClickListener = clickListener;
    }

    public int getDestFrame() {
        return destFrame;
    }

    // 自定义marker高宽计算逻辑
    public int calWidth() {
        // A hidden marker reports 0 and a hidden bubble leaves only the icon width.
        if (this.getVisibility() == GONE) {
            return 0;
        }
        if (messageView.getVisibility() == GONE) {
            return markerIconView.getMeasuredWidth();
        }

        // A measure spec of 0 is UNSPECIFIED with size 0, so the bubble reports its full content
        // width regardless of the parent.
        messageView.measure(0, 0);
        // 10px of slack is added to the bubble width before comparing it with the icon.
        int messageViewWidth = messageView.getMeasuredWidth() + 10;
        int markViewWidth = markerIconView.getMeasuredWidth();
        int markerWidth = Math.max(messageViewWidth, markViewWidth);
        if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            // Matches the 7dp left shift applied in updateLocation for this type.
            markerWidth = markerWidth + DisplayUtils2.dp2px(7.0F);
        }
        return markerWidth;
    }

    /**
     * Loads downloaded frames for riderLevelCode, and does nothing when 36 are already loaded.
     * Directory listing runs on an io thread.
     */
    public void  renderOnlineRiderMarker(final String riderLevelCode) {
        if (isRiderMarkerPathListValid()) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                File rootFile = RiderMarkerFileManager.getInstance().getMarkerDir(riderLevelCode);
                List<String> pathList = new ArrayList<>();
                // A missing or non-directory folder yields an empty list, which
                // applyRiderMarkerPaths rejects.
                if (rootFile != null && rootFile.exists() && rootFile.isDirectory()) {
                    for (File frame : rootFile.listFiles()) {
                        if (frame != null) {
                            pathList.add(frame.getAbsolutePath());
                        }
                    }
                }
                subscriber.onNext(pathList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onNext(List<String> pathList) {
                applyRiderMarkerPaths(pathList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the bundled frames come back and the file manager is reset.
                configDefaultDrawableArr();
                RiderMarkerFileManager.getInstance().reset();
            }

            // Replaces the path list and cache, then decodes the first frame. An empty list throws
            // at get(0); the catch leaves the cleared list, so jumpToFrame uses bundled frames.
            // Any count other than 36 restores the bundled frames and resets the manager.
            void applyRiderMarkerPaths(List<String> pathList) {
                try {
                    riderMarkerPathList.clear();
                    riderMarkerCache.clear();
                    riderMarkerPathList.addAll(pathList);
                    String firstFramePath = pathList.get(0);
                    Drawable firstFrame = Drawable.createFromPath(firstFramePath);
                    riderMarkerCache.put(firstFramePath, firstFrame);
                    if (isRiderMarkerPathListValid()) {
                        markerIconView.setImageDrawable(firstFrame);
                    } else {
                        configDefaultDrawableArr();
                        RiderMarkerFileManager.getInstance().reset();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private boolean isRiderMarkerPathListValid() {
        // Exactly 36 paths are needed, one per frame index used by animateLogo.
        return CollectionUtils.isNotEmpty(riderMarkerPathList) && riderMarkerPathList.size() == 36;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops decoded drawables; the paths remain, so frames are decoded again from their files
        // when next shown.
        if (CollectionUtils.isNotEmpty(riderMarkerCache)) {
            riderMarkerCache.clear();
        }
    }

}
