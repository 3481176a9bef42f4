/*
 * A map marker made of a clickable text bubble above an icon, whose look depends on a type: rider,
 * shop, in-shop, user or none. It positions itself by translation so that its bottom center lands
 * on an anchor point, with per-type offsets, and does this again whenever its size changes.
 * setMessage styles a bold first line and a smaller gray second line with a highlighted time, the
 * form MarkerCountdownTimer supplies. setType picks the icon size, background and pasted logo. For
 * riders it loads a frame animation, which animateToFrame steps through one frame at a time toward
 * a target. Call setType before setImageUrl, since the loading path depends on the type.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import javax.inject.Inject;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ImageUtil;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;

public class MarkerView extends LinearLayout {

    public static final int TYPE_RIDER = 0;
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_IN_SHOP = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_NONE = 4;
    protected TextView messageView;
    protected PasteSimpleDraweeView iconView;
    /**
     * Starts as TYPE_NONE, so a first setType(TYPE_NONE) changes nothing.
     */
    private int type = TYPE_NONE;
    private boolean clockwise = false;
    /**
     * currentFrame is the frame shown and destFrame the target; stepping keeps currentFrame within
     * 0..35 of the 36-frame animation.
     */
    private int currentFrame;
    private int destFrame;
    private Runnable frameRunnable;
    private String currentImageUrl;

    private Point anchorPoint;

    private View.OnClickListener infoWindowClickListener;

    private static final int RIDER_ICON_SIZE = 60;
    private static final int SHOP_ICON_HEIGHT = 52;
    private static final int SHOP_ICON_WIDTH = 40;
    private static final int IN_SHOP_ICON_WIDTH = 56;
    private static final int IN_SHOP_ICON_HEIGHT = 52;

    @Inject
    protected UserService userProvider;

    private TypefaceSpan sansSerifSpan;
    private StyleSpan boldSpan;
    private AbsoluteSizeSpan sizeSpan;
    private ForegroundColorSpan blueColorSpan;
    private ForegroundColorSpan grayColorSpan;
    private StyleSpan boldTimeSpan;
    private TypefaceSpan familySpan;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection has to run before setType reads userProvider.
        ViewInjector.inject(this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        inflate(context, R.layout.od_map_marker_info_window_layout, this);
        messageView = (TextView) findViewById(R.id.message);
        iconView = (PasteSimpleDraweeView) findViewById(R.id.marker_icon);
        // An indicator drawable, 12 dp square, drawn to the right of the message text.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.od_map_marker_right_indicator);
        drawable.setBounds(0, 0, DisplayUtils.dp2px(12), DisplayUtils.dp2px(12));
        messageView.setCompoundDrawables(null, null, drawable, null);

        sansSerifSpan = new TypefaceSpan("sans-serif");
        boldSpan = new StyleSpan(Typeface.BOLD);
        messageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * The measured size is zero before the first measure; onSizeChanged repeats the positioning
     * once the real size is known.
     */
    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
        updatePosition(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePosition(w, h);
    }

    /**
     * E.g. anchor (500, 800) with a 200×150 view gives a translation of (400, 650) before the type
     * offset. None lifts it 10 dp, rider drops it 25 dp, and the others drop it 10 dp. In-shop
     * also shifts 7 dp left, which getContentWidth adds back.
     */
    private void updatePosition(int measuredWidth, int measuredHeight) {
        if (anchorPoint != null) {
            float translateX = anchorPoint.x - measuredWidth / 2f;
            float translateY = anchorPoint.y - measuredHeight;
            float adjustY;
            if (type == TYPE_NONE) {
                adjustY = translateY - DisplayUtils.dp2pxFloat(10);
            } else if (type == TYPE_RIDER) {
                adjustY = translateY + DisplayUtils.dp2pxFloat(25);
            } else {
                adjustY = translateY + DisplayUtils.dp2pxFloat(10);
            }

            if (type == TYPE_IN_SHOP) {
                translateX = translateX - DisplayUtils.dp2px(7);
            }

            setTranslationX(translateX);
            setTranslationY(adjustY);
        }
    }

    public void setMessage(@NonNull String prefix, String secondLine, String highLightText) {
        String message = prefix + "\n" + secondLine;

        // indexOf searches the whole text, so this is an offset into prefix, line break and second
        // line together.
        int highLightTimeStart = StringUtils2.isEmpty(highLightText) ? -1 : message.indexOf(highLightText);

        // With no second line, or when the highlight is not found, only the prefix is shown, in
        // bold sans-serif.
        if (StringUtils2.isEmpty(secondLine) || highLightTimeStart < 0) {
            SpannableString simpleMessage = new SpannableString(prefix);
            simpleMessage.setSpan(boldSpan, 0, simpleMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            simpleMessage.setSpan(sansSerifSpan, 0, simpleMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            messageView.setText(simpleMessage);
        } else {
            SpannableString spannableString = new SpannableString(message);
            // The second-line spans are created once and reused. Each call builds a new
            // SpannableString, so the same span objects can be attached again.
            if (sizeSpan == null) {
                sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(12));
                blueColorSpan = new ForegroundColorSpan(ColorUtils.parseColor("#0085FF"));
                grayColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_6));
                boldTimeSpan = new StyleSpan(Typeface.BOLD);
                // A second span of the same family is needed because one span object covers only
                // one range per Spannable, and sansSerifSpan already covers the text before the
                // highlight.
                familySpan = new TypefaceSpan(sansSerifSpan.getFamily());
            }
            spannableString.setSpan(boldSpan, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(sansSerifSpan, 0, highLightTimeStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(familySpan, highLightTimeStart + highLightText.length(), message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Gray and 12 sp cover everything from the line break to the end; blue and bold are
            // then set on the highlighted time inside that range.
            spannableString.setSpan(grayColorSpan, prefix.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(sizeSpan, prefix.length(), message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(blueColorSpan, highLightTimeStart, highLightTimeStart + highLightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(boldTimeSpan, highLightTimeStart, highLightTimeStart + highLightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            messageView.setText(spannableString);
        }
    }

    public void setImageUrl(String imageUrl) {
        // Empty URLs and the URL already loaded are skipped; setType clears currentImageUrl so the
        // same URL loads again after a type change.
        if (StringUtils2.isEmpty(imageUrl) || imageUrl.equals(this.currentImageUrl)) {
            return;
        }
        this.currentImageUrl = imageUrl;
        // Rider URLs go straight to the drawee. Other types fetch a bitmap and paste it as the
        // logo, which needs the loader to hand back an ImageDrawable.
        if (type == TYPE_RIDER) {
            iconView.setImageURI(imageUrl);
        } else {
            ImageLoader.getInstance().load(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String loadUri, View view, Drawable imageDrawable) {
                    super.onSuccess(loadUri, view, imageDrawable);
                    Bitmap bitmap = ((ImageDrawable) imageDrawable).getBitmap();
                    iconView.pasteBitmapAsync(bitmap, type);
                }
            }).fetch();
        }
    }

    // The rotation animation has 36 frames; pick the shorter way round
    private boolean isClockwise(int frameIndex) {
        // Clockwise means counting frames upward. From 30 to 2 the gap of 28 exceeds 18, so it
        // goes clockwise through 35 and 0 in 8 steps; from 2 to 10 the gap of 8 is within 18, also
        // clockwise.
        if (frameIndex > destFrame) {
            return frameIndex - destFrame <= 18;
        } else {
            return destFrame - frameIndex > 18;
        }
    }

    /**
     * Restarts from the previous target, not from wherever earlier stepping had reached, and takes
     * the first step at once.
     */
    public void animateToFrame(int frame) {
        clockwise = isClockwise(frame);
        currentFrame = destFrame;
        destFrame = frame;

        // One runnable is reused, and removing its pending post keeps a single stepping chain
        // alive.
        if (frameRunnable == null) {
            frameRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each pass shows currentFrame; if that is not yet the target, it steps once
                    // and reposts after that frame's duration.
                    int duration = getFrameDuration(currentFrame);
                    if (currentFrame != destFrame) {
                        if (clockwise) {
                            currentFrame++;
                        } else {
                            currentFrame--;
                        }
                        // Adding 36 before the modulo turns −1 into 35.
                        currentFrame = (currentFrame + 36) % 36;
                        MainHandler.handler.postDelayed(frameRunnable, duration);
                    }
                }
            };
        } else {
            MainHandler.handler.removeCallbacks(frameRunnable);
        }
        if (clockwise) {
            currentFrame++;
        } else {
            currentFrame--;
        }
        currentFrame = (currentFrame + 36) % 36;
        MainHandler.handler.post(frameRunnable);
    }

    /**
     * Jumps the animated drawable to the given frame and returns a duration from its backend, or
     * 100 ms when no animation is loaded; the cast expects an AnimatedDrawable2.
     */
    private int getFrameDuration(int frameIndex) {
        int duration = 100;
        DraweeController controller = iconView.getController();
        if (controller != null) {
            Animatable animatable = controller.getAnimatable();
            if (animatable != null) {
                AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                animatedDrawable2.jumpToFrame(frameIndex);
                AnimationBackend animationBackend = animatedDrawable2.getAnimationBackend();
                duration = animationBackend == null ? 100 : animationBackend.getFrameDurationMs(currentFrame);
            }
        }
        return duration;
    }

    public void setInfoWindowVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    public void setType(int newType) {
        // Acts only on a real change; switching to TYPE_NONE leaves the icon as it was.
        if (this.type != newType) {
            type = newType;
            if (type != TYPE_NONE) {
                currentImageUrl = null;
                iconView.setVisibility(VISIBLE);
                if (type == TYPE_USER) {
                    iconView.setImageResource(R.drawable.od_user_marker_logo_bg);
                    // The user's avatar is decoded and pasted over the user background.
                    iconView.pasteBitmapAsync(ImageUtil.decodeBitmap(this.userProvider.getAvatar()), type);
                } else {
                    LinearLayout.LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
                    if (type == TYPE_RIDER) {
                        // For riders the bubble is nudged 6 dp down, and the icon becomes a 60 dp
                        // square.
                        messageView.setTranslationY(DisplayUtils.dp2px(6));
                        loadRiderAnimation();
                        lp.width = lp.height = DisplayUtils.dp2px(RIDER_ICON_SIZE);
                    } else if (type == TYPE_SHOP) {
                        lp.height = DisplayUtils.dp2px(SHOP_ICON_HEIGHT);
                        lp.width = DisplayUtils.dp2px(SHOP_ICON_WIDTH);
                        iconView.setImageResource(R.drawable.od_shop_marker_logo_bg);
                        iconView.loadPasteBitmap(R.drawable.od_shop_logo_eleme, type);
                    } else if (type == TYPE_IN_SHOP) {
                        lp.width = DisplayUtils.dp2px(IN_SHOP_ICON_WIDTH);
                        lp.height = DisplayUtils.dp2px(IN_SHOP_ICON_HEIGHT);
                        iconView.setImageResource(R.drawable.od_shop_marker_in_shop_logo);
                        iconView.loadPasteBitmap(R.drawable.od_shop_logo_eleme, type);
                    }
                    iconView.setLayoutParams(lp);
                }
            }
        }
    }

    private void loadRiderAnimation() {
        String uri;
        if (MapHelper.isWinter()) {
            uri = "asset:///od_map_rider_winter_day_anim.webp";
        } else {
            uri = "asset:///od_map_rider_day_anim.webp";
        }
        // Autoplay is off, so frames change only through jumpToFrame in getFrameDuration.
        PipelineDraweeControllerBuilder pBuilder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false);
        AbstractDraweeController controller = pBuilder.setUri(Uri.parse(uri)).build();
        iconView.setController(controller);
    }

    protected void setInfoWindowClickListener(View.OnClickListener infoWindowClickListener) {
        this.infoWindowClickListener = infoWindowClickListener;
    }

    public int getDestFrame() {
        return destFrame;
    }

    /**
     * Gives the visible width: 0 when gone, the icon width when the bubble is hidden, and
     * otherwise the wider of the icon and the text plus 10 px. The text is measured unconstrained
     * via measure(0, 0), and in-shop adds 7 dp to match its left shift.
     */
    public int getContentWidth() {
        if (getVisibility() == View.GONE) {
            return 0;
        } else if (messageView.getVisibility() == View.GONE) {
            return iconView.getMeasuredWidth();
        } else {
            messageView.measure(0, 0);
            int width = Math.max(messageView.getMeasuredWidth() + 10, iconView.getMeasuredWidth());
            if (type == TYPE_IN_SHOP) {
                width += DisplayUtils.dp2px(7);
            }
            return width;
        }
    }
}
