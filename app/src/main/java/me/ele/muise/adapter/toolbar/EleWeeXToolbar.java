/*
 * A FrameLayout toolbar holding a back image, a title and a right-menu text view, which callers
 * configure on the main thread. GradientSpec objects drive its colors: styleBackground paints the
 * bar itself, and styleCompColor colors the title and menu text and tints the back icon. Title,
 * menu and back icons can each come from a base64 data URI decoded in place or from a URL loaded
 * asynchronously, and the menu and back icons can also come from a named bitmap; every icon is
 * scaled to 24dp. onClick sends each of the three views to its own listener, passing a JSONObject
 * that carries the clicked view's tag. Status bar and toolbar heights are cached in static fields
 * shared by all instances.
 */
package me.ele.muise.adapter.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ViewUtils;
import me.ele.component.webcontainer.util.NavIconUtils;
import me.ele.globalnavibar.toolbar.GradientSpec;
import me.ele.globalnavibar.toolbar.StatusBarUtils2;
import me.ele.globalnavibar.util.BitmapUtil2;

public class EleWeeXToolbar extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "EleWeeXToolbar";

    private ImageView mBackImageView;
    private TextView mTitleView;
    private TextView mRightMenuView;
    /**
     * Pixel heights cached across every instance; zero means not yet resolved, so the lookup runs
     * again on the next call.
     */
    private static volatile int statusBarHeight;
    private static volatile int sToolbarHeight;

    private GradientSpec navBgColors;
    private GradientSpec navTextColors;
    private boolean showFakeStatusBar;
    private boolean titlePenetrate;
    /**
     * Null until the first setLightTextEnable call, so that first call always applies the window
     * flag.
     */
    private Boolean isLightTextStatusBar = null;
    /**
     * Set to -1 whenever the background or content colors are restyled.
     */
    private float lastFraction = -1f;
    private OnToolbarClickListener onBackClick;
    private OnToolbarClickListener onTitleClick;
    private OnToolbarClickListener onRightMenuClick;

    /**
     * A null spec is ignored and the previous background stays. A solid spec gets a freshly
     * created drawable. A gradient spec is shown as its drawable evaluated at fraction 0.
     */
    @MainThread
    public void styleBackground(GradientSpec colorSpecs) {
        if (colorSpecs == null) {
            return;
        }

        this.navBgColors = colorSpecs;
        if (navBgColors.isSolid()) {
            ViewUtils.setBackground(this, navBgColors.createDrawable());
        } else {
            ViewUtils.setBackground(this, navBgColors.updateDrawable(0f));
        }
        lastFraction = -1f;
    }

    /**
     * 设置组件颜色的（文字，ICON等颜色）
     */
    @MainThread
    public void styleCompColor(GradientSpec gradientSpec) {
        // The spec must be non-null, because it is dereferenced at once. A solid spec uses its
        // primary color, and a gradient spec uses its color blended at fraction 0.
        this.navTextColors = gradientSpec;
        if (navTextColors.isSolid()) {
            setContentColor(navTextColors.getPrimaryColor());
        } else {
            setContentColor(navTextColors.blendColor(0f));
        }
        lastFraction = -1f;
    }

    /**
     * Trims the string and adds a leading '#' when it is missing, so "ff0000" and "#ff0000" parse
     * alike. Any string Color.parseColor rejects gives Color.BLACK instead of throwing.
     */
    private static int parseColor(@NonNull String colorStr) {
        String ssStr = colorStr.trim();
        String cssStr = ssStr.startsWith("#") ? ssStr : "#" + ssStr;
        try {
            return Color.parseColor(cssStr);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }


    /**
     * 显示标题文字
     */
    @MainThread
    public void showCompTitle(String title) {
        // The tag is what onClick reports as itemContent for the title.
        mTitleView.setText(title);
        mTitleView.setTag(title);
        // Removes any icon that showCompTitleIMG left on the title.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @MainThread
    public void showCompTitleIMG(String icon) {
        // A null or empty icon leaves the current title untouched.
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        mTitleView.setText(null);
        // The icon source becomes the tag, so a title click reports that string.
        mTitleView.setTag(icon);
        if (icon.startsWith("data:")) {
            // Keeps everything after the first comma, the payload of a URI such as
            // "data:image/png;base64,<payload>". With no comma, indexOf returns -1 and the whole
            // string is decoded.
            final String base64String = icon.substring(icon.indexOf(",") + 1);
            try {
                byte[] decode = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                final BitmapDrawable drawable = BitmapUtil2.scaleToDrawable(bitmap, dip2px(24f), getResources());
                // Any Throwable from decoding or scaling is dropped, and the compound drawables
                // stay as they were.
                mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                        null);
            } catch (Throwable e) {
            }
        } else {
            // Any other string is treated as an image URL. The icon is applied only when the
            // asynchronous load calls back.
            EleImageLoader.load(ImageUrlBuilder.of(icon))
                    .listener(new ImageLoadListener() {

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            super.onSuccess(drawable);
                            if (drawable != null) {
                                BitmapDrawable scaledDrawable = BitmapUtil2.scaleToDrawable(drawable.getBitmap(), dip2px(24f), getResources());
                                mTitleView.setCompoundDrawablesWithIntrinsicBounds(scaledDrawable, null, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // A failed load leaves the title with no icon.
                            mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }).fetch();
        }
    }

    /**
     * 显示右侧的标题
     */
    @MainThread
    public void showCompRightMenu(JSONObject param, final OnToolbarClickListener callback) {
        // Shows the menu again even after hideCompRightMenu. param must be non-null. The whole
        // JSON object becomes the tag, so a click reports all of it.
        mRightMenuView.setVisibility(View.VISIBLE);
        Object txt = param.get("icon");
        String label = param.getString("title");
        mRightMenuView.setTag(param);
        this.onRightMenuClick = callback;

        // An "icon" entry takes priority over "title", and the title label is only used when no
        // icon is given.
        if (txt != null) {
            mRightMenuView.setText(null);
            Bitmap topBitmap;
            String ss = txt.toString();
            // First asks BitmapUtil2.loadBitmapByName to resolve the string; a non-null bitmap is
            // used directly. Otherwise the string is tried as a data URI, then as a URL.
            topBitmap = BitmapUtil2.loadBitmapByName(ss, getContext());
            if (topBitmap != null) {
                int width = dip2px(24f);
                mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtil2.scaleToDrawable(topBitmap, width, getResources()), null, null, null);
            } else {
                String topSS = txt.toString();
                if (topSS.startsWith("data:")) {
                    final String base64String = topSS.substring(topSS.indexOf(",") + 1);
                    try {
                        byte[] decode = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        int width = dip2px(24f);
                        mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtil2.scaleToDrawable(bitmap, width, getResources()), null, null,
                                null);
                    } catch (Throwable e) {
                    }
                } else {
                    EleImageLoader.load(ImageUrlBuilder.of(txt.toString()))
                            .listener(new ImageLoadListener() {

                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    super.onSuccess(drawable);
                                    if (drawable != null) {
                                        Bitmap bitmap = drawable.getBitmap();
                                        int width = dip2px(24f);
                                        mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtil2.scaleToDrawable(bitmap, width, getResources()), null, null, null);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    super.onFailure(e);
                                    // A failed URL load clears the menu icon, and no label is
                                    // shown in its place.
                                    mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                            }).fetch();
                }
            }
        } else {
            // Removes a previous icon so the text label appears alone.
            mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mRightMenuView.setText(label);
        }
    }

    /**
     * 自定义返回按钮
     */
    @MainThread
    public void customCompBack(String icon, final OnToolbarClickListener callback) {
        // The listener is replaced even when icon is null; in that case the current back image is
        // kept. The same order of attempts as the right menu is used: named bitmap, then data URI,
        // then URL.
        setOnBackClickListener(callback);
        Bitmap topBitmap;
        if (icon != null) {
            topBitmap = BitmapUtil2.loadBitmapByName(icon.toString(), getContext());
            if (topBitmap != null) {
                int width = dip2px(24f);
                // setContentColor tints only the drawable present when it runs, so an image set
                // here stays untinted until styleCompColor is called again.
                mBackImageView.setImageDrawable(BitmapUtil2.scaleToDrawable(topBitmap, width, getResources()));
            } else {
                String topSS = icon.toString();
                if (topSS.startsWith("data:")) {
                    final String base64String = topSS.substring(topSS.indexOf(",") + 1);
                    try {
                        byte[] decode = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        int width = dip2px(24f);
                        mBackImageView.setImageDrawable(BitmapUtil2.scaleToDrawable(bitmap, width, getResources()));
                    } catch (Throwable e) {
                    }

                } else {
                    EleImageLoader.load(ImageUrlBuilder.of(icon.toString()))
                            .listener(new ImageLoadListener() {

                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    super.onSuccess(drawable);
                                    if (drawable != null) {
                                        Bitmap bitmap = drawable.getBitmap();
                                        int width = dip2px(24f);
                                        mBackImageView.setImageDrawable(BitmapUtil2.scaleToDrawable(bitmap, width, getResources()));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    super.onFailure(e);
                                    // Unlike the title and menu, a failed load here restores the
                                    // default back icon rather than leaving the view empty.
                                    mBackImageView.setImageDrawable(NavIconUtils.getBackIcon());
                                }
                            }).fetch();
                }
            }
        }

    }

    @MainThread
    public void hideCompTitle() {
        // No method in this class makes the title VISIBLE again; showCompTitle only changes its
        // text.
        mTitleView.setVisibility(View.GONE);
    }

    @MainThread
    public void hideCompRightMenu() {
        mRightMenuView.setVisibility(View.GONE);
    }

    @MainThread
    public void setEnablePenetrate(boolean enablePenetrate) {
        // Read by the touch listener installed in the constructor.
        this.titlePenetrate = enablePenetrate;
    }

    /**
     * Index 0 is the left compound drawable, the only slot this class fills on the text views.
     */
    private void makeDrawableMutated() {
        makeDrawableMutated(mTitleView.getCompoundDrawables()[0]);
        makeDrawableMutated(mBackImageView.getDrawable());
        makeDrawableMutated(mRightMenuView.getCompoundDrawables()[0]);
    }

    private void makeDrawableMutated(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // mutate gives the drawable its own state, so a later color filter does not spread to
        // other views sharing the same drawable.
        drawable.mutate();
    }

    private void setColorFilter(Drawable drawable, @ColorInt int contentColor) {
        if (drawable == null) {
            return;
        }
        // SRC_IN keeps the drawable's alpha and replaces its color, so the icon's shape is drawn
        // in the content color.
        drawable.setColorFilter(contentColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only the back icon is tinted. Title and menu icons keep their own colors; only their text
     * color changes.
     */
    private void setContentColor(@ColorInt int contentColor) {
        mTitleView.setTextColor(contentColor);
        mRightMenuView.setTextColor(contentColor);
        setColorFilter(mBackImageView.getDrawable(), contentColor);
    }

    public EleWeeXToolbar(Context context) {
        this(context, null);
    }

    public EleWeeXToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this view, so root is the toolbar itself.
        View root = inflate(context, R.layout.sc_weex_toolbar, this);
        mBackImageView = (ImageView) root.findViewById(R.id.back_img);
        // Default back icon until customCompBack replaces it.
        mBackImageView.setImageDrawable(NavIconUtils.getBackIcon());
        mTitleView = (TextView) root.findViewById(R.id.title_txt);
        mRightMenuView = (TextView) root.findViewById(R.id.right_txt);

        mBackImageView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightMenuView.setOnClickListener(this);

        // showFakeStatusBar starts false, so passing true gets past the equality check and adds
        // the top padding.
        setShowFakeStatusBarInner(true);

        // Default background: a gradient whose colors are both white, so the bar starts plain
        // white.
        navBgColors = GradientSpec.ofGradient(new int[]{0, 0}, new int[]{Color.WHITE, Color.WHITE}, GradientDrawable.Orientation.LEFT_RIGHT);
        navTextColors = GradientSpec.ofColor(parseColor("#191919"));
        // Because isLightTextStatusBar is still null here, this always sets dark status bar text
        // on an Activity.
        setStatusBarTextColors("dark");
        // Runs before any tint, so the initial icons are already mutated when a color filter is
        // applied.
        makeDrawableMutated();

        // touches pass through to the content below only when penetration is enabled
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch. The parent only sees touches its child views
                // did not handle, so the back, title and menu clicks still work either way.
                return !titlePenetrate;
            }
        });
    }

    /**
     * A null context gives 0. If the system dimension cannot be found, the cache stays 0 and the
     * lookup repeats on every call.
     */
    public static int getStatusBarHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Resources resources = ctx.getResources();

        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * getDimension returns float pixels, and the cast truncates them, e.g. 48.75 becomes 48.
     */
    public static int getToolbarHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        if (sToolbarHeight > 0) {
            return sToolbarHeight;
        }
        Resources resources = ctx.getResources();
        sToolbarHeight = (int) resources.getDimension(R.dimen.base_nav_default_toolbar_height);
        return sToolbarHeight;
    }

    @MainThread
    public void onContentScrollChanged(final int alphaOffset) {

    }

    /**
     * Does nothing when the state is unchanged. Below API 21 the padding is zero even when showing
     * is requested.
     */
    @MainThread
    private void setShowFakeStatusBarInner(boolean showFakeStatusBar) {
        if (this.showFakeStatusBar == showFakeStatusBar) {
            return;
        }
        if (showFakeStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
        this.showFakeStatusBar = showFakeStatusBar;
    }

    /**
     * The ids are distinct, so at most one branch runs per click. This class never sets a tag on
     * the back image, so its itemContent is null unless the tag is set elsewhere.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img) {
            if (onBackClick != null) {
                JSONObject res = new JSONObject();
                res.put("itemContent", view.getTag());
                onBackClick.onClicked(res);
            }
        }

        if (id == R.id.title_txt) {
            if (onTitleClick != null) {
                JSONObject res = new JSONObject();
                res.put("itemContent", view.getTag());
                onTitleClick.onClicked(res);
            }
        }

        if (id == R.id.right_txt) {
            if (onRightMenuClick != null) {
                JSONObject res = new JSONObject();
                res.put("itemContent", view.getTag());
                onRightMenuClick.onClicked(res);
            }
        }


    }

    public void setOnBackClickListener(OnToolbarClickListener onBackClick) {
        this.onBackClick = onBackClick;
    }

    public void setOnTitleClickListener(OnToolbarClickListener onTitleClick) {
        this.onTitleClick = onTitleClick;
    }

    @MainThread
    public void setLightTextEnable(boolean enable) {
        // Skips only a repeat of the value already applied; the first call always proceeds because
        // the field starts null.
        if (this.isLightTextStatusBar != null && this.isLightTextStatusBar == enable) {
            return;
        }
        // The value is recorded even when the context is not an Activity, so a later call with the
        // same value will not try again.
        this.isLightTextStatusBar = enable;
        if (getContext() instanceof Activity) {
            // Light text means the status bar is not in light mode, hence the inverted flag.
            StatusBarUtils2.setLightStatusBar(((Activity) getContext()).getWindow(), !enable);
        }
    }

    @MainThread
    public void hide() {
        setVisibility(GONE);
    }

    @MainThread
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Matches "light" and "dark" ignoring case; any other string, or null, changes nothing.
     */
    public void setStatusBarTextColors(String statusBarTextColorMode) {
        if ("light".equalsIgnoreCase(statusBarTextColorMode)) {
            setLightTextEnable(true);
        }
        if ("dark".equalsIgnoreCase(statusBarTextColorMode)) {
            setLightTextEnable(false);
        }
    }

    /**
     * Receives a JSONObject whose "itemContent" holds the clicked view's tag.
     */
    public static interface OnToolbarClickListener {
        void onClicked(JSONObject param);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 24dp at density
     * 1.33 is 31.92, plus 0.5 is 32.42, giving 32.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
