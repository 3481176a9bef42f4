/*
 * Static helpers for the search pages: they build rounded and state-based backgrounds, style tags
 * and icons, predict how text wraps, scroll a horizontal list, and turn views into bitmaps or PNG
 * bytes. setTopRoundedBackground and createLayerBackground both take their corner radius from
 * getCornerRadius. Snapshot collection walks the children of the current result page. It uses
 * isMuiseItem and getMuiseScheme to pick and tag list rows, and captureView to draw each one.
 * Every method first asks AndroidInstantRuntime whether its key is supported, and if so hands its
 * arguments to the IpChange dispatcher instead of running its own body.
 */
package me.ele.search.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewExt;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.view.StickyWrapView;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.esearch.ESearchLayout;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;

public final class SearchViewUtils2 {
    /**
     * Each method reads this field and passes it, with that method's string key, to
     * AndroidInstantRuntime.support. When the key is supported, the call goes to ipc$dispatch with
     * the arguments boxed in an Object array, and the result is cast back to the method's return
     * type.
     */
    private static transient IpChange $ipChange;
    /**
     * Accepted values of the "mode" field that getTextLineCount reads; UNIT_RPX is also the
     * default when the field is absent.
     */
    private static final String UNIT_PX = "px";
    private static final String UNIT_RPX = "rpx";

    /**
     * Gives a tag a pill-shaped background that is white while pressed and bgColor otherwise.
     * Colors are hex strings without the leading '#', so "FF5500" becomes "#FF5500". A null view
     * or title does nothing. An unparsable color makes Color.parseColor throw
     * IllegalArgumentException, which is caught and printed, so any style already applied, such as
     * the text color, stays in place.
     */
    public static void applyTagStyle(String textColor, String bgColor, String borderColor, ViewGroup view, TextView title) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6995")) {
            if (view == null || title == null) {
                return;
            }
            try {
                if (StringUtils2.isNotEmpty(textColor)) {
                    title.setTextColor(Color.parseColor("#" + textColor));
                }
                int radius = ScreenUtil2.dpToPx(30.0f);
                int blankColor = view.getResources().getColor(R.color.white);
                GradientDrawable normalDrawable = new GradientDrawable();
                GradientDrawable pressedDrawable = new GradientDrawable();
                // Both states start with a 0.5dp stroke in the board color; a non-empty
                // borderColor later overwrites the stroke on both.
                normalDrawable.setStroke(ScreenUtil2.dpToPx(0.5f), ResourceHelper.getColor(R.color.sc_et_mid_text_board_color_primary));
                normalDrawable.setColor(StringUtils2.isNotEmpty(bgColor) ? Color.parseColor("#" + bgColor) : blankColor);
                float f = radius;
                normalDrawable.setCornerRadius(f);
                // The pressed state always fills white, whatever bgColor says.
                pressedDrawable.setColor(blankColor);
                pressedDrawable.setCornerRadius(f);
                pressedDrawable.setStroke(ScreenUtil2.dpToPx(0.5f), ResourceHelper.getColor(R.color.sc_et_mid_text_board_color_primary));
                if (StringUtils2.isNotEmpty(borderColor)) {
                    int color = Color.parseColor("#" + borderColor);
                    pressedDrawable.setStroke(ScreenUtil2.dpToPx(0.5f), color);
                    normalDrawable.setStroke(ScreenUtil2.dpToPx(0.5f), color);
                }
                // StateListDrawable uses the first state set that matches, so the empty set added
                // last only catches views not matched by the first set. Reversing the two addState
                // calls would let normalDrawable match every state and hide the pressed look.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
                stateListDrawable.addState(new int[0], normalDrawable);
                view.setBackground(stateListDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("6995", new Object[]{textColor, bgColor, borderColor, view, title});
        }
    }

    /**
     * Shows iconUrl when it is non-empty, otherwise the bundled hot icon when hotImage is true,
     * otherwise hides the view with View.GONE. The method never makes the view visible, so a view
     * hidden by an earlier call stays hidden even when a URL arrives later.
     */
    public static void setIconImage(String iconUrl, boolean hotImage, EleImageView eleImageView) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6991")) {
            if (eleImageView == null) {
                return;
            }
            if (StringUtils2.isNotEmpty(iconUrl)) {
                eleImageView.setImageUrl(ImageUrlBuilder.of(iconUrl));
            } else if (hotImage) {
                eleImageView.setImageDrawable(eleImageView.getResources().getDrawable(R.drawable.sc_search_hot));
            } else {
                eleImageView.setVisibility(8);
            }
            // The 4dp right margin is written in every case, including the hidden one. It changes
            // the existing params in place without calling setLayoutParams, so it takes effect on
            // the view's next layout pass.
            if (eleImageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) eleImageView.getLayoutParams()).rightMargin = ScreenUtil2.dpToPx(4.0f);
            }
        } else {
            ipChange.ipc$dispatch("6991", new Object[]{iconUrl, Boolean.valueOf(hotImage), eleImageView});
        }
    }

    /**
     * Paints a vertical gradient from opaque white (-1) down to color_f5, with only the top two
     * corners rounded by getCornerRadius. The radii array holds x/y pairs in the order top-left,
     * top-right, bottom-right, bottom-left, so the four trailing zeros keep the bottom corners
     * square.
     */
    public static void setTopRoundedBackground(View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7021")) {
            if (view == null) {
                return;
            }
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, view.getContext().getResources().getColor(R.color.color_f5)});
            float radius = getCornerRadius();
            gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            view.setBackground(gd);
            return;
        }
        ipChange.ipc$dispatch("7021", new Object[]{view});
    }

    /**
     * Builds a new solid drawable on each call. The radius array must hold at least eight values:
     * x/y pairs for top-left, top-right, bottom-right and bottom-left.
     */
    public static Drawable createRoundedDrawable(@ColorInt int color, float[] radius) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7010")) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadii(radius);
            return gd;
        }
        return (Drawable) ipChange.ipc$dispatch("7010", new Object[]{Integer.valueOf(color), radius});
    }

    /**
     * Predicts how many lines the "content" text wraps to inside a box of the given width and font
     * size, by laying it out with StaticLayout at 1.0 line spacing and no extra spacing. It
     * returns 0 for a null object, for a width or fontSize of zero or less, and for any exception.
     * Example in rpx on a 1080px-wide screen: dpi is 1080 / 750 = 1.44, so width 300 becomes 432px
     * and fontSize 24 becomes 34.56, rounded to 35px.
     */
    public static int getTextLineCount(JSONObject titleLabelInfo, Context context) {
        float dpi;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7016")) {
            if (titleLabelInfo == null) {
                return 0;
            }
            try {
                String text = StringUtils2.nullToEmpty(JSONUtils.getString(titleLabelInfo, "content"));
                float width = JSONUtils.getFloat(titleLabelInfo, "width");
                float fontSize = JSONUtils.getFloat(titleLabelInfo, "fontSize");
                String unit = JSONUtils.getString(titleLabelInfo, "mode", UNIT_RPX);
                if (width <= 0.0f || fontSize <= 0.0f) {
                    return 0;
                }
                // 65535 marks no match. Each hash comparison is followed by equals, so only the
                // exact strings "px" and "rpx" set c to 0 or 1.
                char c = 65535;
                int hashCode = unit.hashCode();
                if (hashCode != 3592) {
                    if (hashCode == 113146 && unit.equals(UNIT_RPX)) {
                        c = 1;
                    }
                } else if (unit.equals(UNIT_PX)) {
                    c = 0;
                }
                // "px" scales by display density; any other unit is treated as rpx on a 750-wide screen
                if (c != 0) {
                    dpi = ScreenUtil2.getScreenWidth() / 750.0f;
                } else {
                    dpi = context.getResources().getDisplayMetrics().density;
                }
                float fixedWidth = width * dpi;
                // The font size is rounded to whole pixels here, while the width is truncated by
                // the int cast when the layout is built.
                float fixedFont = Math.round(fontSize * dpi);
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(fixedFont);
                String safeText = StringUtils2.nullToEmpty(text);
                StaticLayout staticLayout = new StaticLayout(safeText, textPaint, (int) fixedWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                return staticLayout.getLineCount();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return ((Integer) ipChange.ipc$dispatch("7016", new Object[]{titleLabelInfo, context})).intValue();
    }

    /**
     * Starts an asynchronous load of url into view through EleImageLoader. An empty or null url
     * returns at once and leaves the view's current image untouched.
     */
    public static void loadImage(final ImageView view, String url) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7018")) {
            if (StringUtils2.isEmpty(url)) {
                return;
            }
            EleImageLoader.load(url).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@Nullable BitmapDrawable resource) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "7130")) {
                        return;
                    }
                    ipChange2.ipc$dispatch("7130", new Object[]{this, resource});
                }

                @Override
                public void onFailure(Throwable error) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "7128")) {
                        return;
                    }
                    ipChange2.ipc$dispatch("7128", new Object[]{this, error});
                }
            }).into(view);
            return;
        }
        ipChange.ipc$dispatch("7018", new Object[]{view, url});
    }

    /**
     * Null-tolerant wrapper around setVisibility; visibility takes the View constants such as
     * View.GONE.
     */
    public static void setViewVisibility(View view, int visibility) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7024")) {
            if (view == null) {
                return;
            }
            view.setVisibility(visibility);
            return;
        }
        ipChange.ipc$dispatch("7024", new Object[]{view, Integer.valueOf(visibility)});
    }

    /**
     * Scrolls horizontally so that targetView's midpoint lines up with the middle of recyclerView.
     * getLeft and getRight are relative to targetView's parent, so the math assumes that parent is
     * recyclerView itself. Example: a width of 1000 gives center 500. A child spanning 700 to 900
     * has midpoint 800, so offsetX is 300 and the list scrolls 300px right. A negative offset
     * scrolls left, and zero skips scrolling.
     */
    public static void scrollToCenter(RecyclerView recyclerView, View targetView, boolean smooth) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7020")) {
            if (recyclerView == null || targetView == null) {
                return;
            }
            int center = recyclerView.getWidth() / 2;
            int offsetX = ((targetView.getLeft() + targetView.getRight()) / 2) - center;
            if (offsetX != 0) {
                if (smooth) {
                    recyclerView.smoothScrollBy(offsetX, 0);
                } else {
                    recyclerView.scrollBy(offsetX, 0);
                }
            }
        } else {
            ipChange.ipc$dispatch("7020", new Object[]{recyclerView, targetView, Boolean.valueOf(smooth)});
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap widened by extraWidth, with the source drawn at the top-left.
     * The added columns therefore sit on the right and stay fully transparent; a 100x40 source
     * with extraWidth 20 yields 120x40. A negative extraWidth crops the right edge, and a total
     * width of zero or less makes createBitmap throw.
     */
    public static Bitmap expandBitmap(@NonNull Bitmap bitmap, int extraWidth) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6988")) {
            Bitmap bitmapNew = Bitmap.createBitmap(bitmap.getWidth() + extraWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapNew);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            return bitmapNew;
        }
        return (Bitmap) ipChange.ipc$dispatch("6988", new Object[]{bitmap, Integer.valueOf(extraWidth)});
    }

    /**
     * Shared 6dp corner radius in pixels, used by setTopRoundedBackground and
     * createLayerBackground; both convert the int to float.
     */
    public static int getCornerRadius() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7015")) {
            return ScreenUtil2.dpToPx(6.0f);
        }
        return ((Integer) ipChange.ipc$dispatch("7015", new Object[0])).intValue();
    }

    /**
     * Encodes the bitmap losslessly as PNG, so the quality value 100 has no effect. Closing a
     * ByteArrayOutputStream does not discard its buffer, so toByteArray still returns the encoded
     * bytes after close. An IOException there is only printed.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7008")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return baos.toByteArray();
        }
        return (byte[]) ipChange.ipc$dispatch("7008", new Object[]{bitmap});
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap that the caller owns. The
     * view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    private static Bitmap captureView(View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6998")) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        return (Bitmap) ipChange.ipc$dispatch("6998", new Object[]{view});
    }

    /**
     * Captures the view, encodes it, and recycles the intermediate bitmap right after encoding, so
     * only the PNG bytes outlive the call.
     */
    public static byte[] captureViewAsPng(View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7019")) {
            Bitmap bitmap = captureView(view);
            byte[] png = bitmapToPng(bitmap);
            bitmap.recycle();
            return png;
        }
        return (byte[]) ipChange.ipc$dispatch("7019", new Object[]{view});
    }

    /**
     * True only when v sits in a RecyclerView, its view holder found through
     * RecyclerViewExt.inspectViewHolder is a SearchMuiseViewHolder, and that holder reports a
     * restaurant scheme. v must be non-null, since its layout params are read first.
     */
    public static boolean isMuiseItem(View v) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7026")) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams == null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
                return false;
            }
            RecyclerView.ViewHolder viewHolder = RecyclerViewExt.inspectViewHolder((RecyclerView.LayoutParams) layoutParams);
            if (viewHolder == null || !(viewHolder instanceof SearchMuiseViewHolder)) {
                return false;
            }
            SearchMuiseViewHolder muiseViewHolder = (SearchMuiseViewHolder) viewHolder;
            return muiseViewHolder.hasRestaurantScheme();
        }
        return ((Boolean) ipChange.ipc$dispatch("7026", new Object[]{v})).booleanValue();
    }

    /**
     * Uses the same view holder lookup as isMuiseItem and returns the holder's restaurant scheme.
     * It returns null when v is not a SearchMuiseViewHolder row in a RecyclerView.
     */
    public static String getMuiseScheme(View v) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7012")) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null && (layoutParams instanceof RecyclerView.LayoutParams)) {
                RecyclerView.ViewHolder viewHolder = RecyclerViewExt.inspectViewHolder((RecyclerView.LayoutParams) layoutParams);
                if (viewHolder != null && (viewHolder instanceof SearchMuiseViewHolder)) {
                    SearchMuiseViewHolder muiseViewHolder = (SearchMuiseViewHolder) viewHolder;
                    return muiseViewHolder.getRestaurantScheme();
                }
                return null;
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("7012", new Object[]{v});
    }

    // Captures the visible result items as bitmaps together with their window positions
    public static List<Object> collectSnapshots(Context context, boolean filterLocalRecommend) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6999")) {
            List<Object> snapshotsList = new ArrayList<>();
            // Any context that is not an XSearchActivity yields the empty list.
            XSearchActivity xSearchActivity = null;
            if (context instanceof XSearchActivity) {
                xSearchActivity = (XSearchActivity) context;
            }
            if (xSearchActivity == null) {
                return snapshotsList;
            }
            SearchResultPage searchResultPage = SearchViewUtils.getResultPage(xSearchActivity);
            // Each map holds "x" and "y" as Integer window coordinates and "bitmap" as a Bitmap
            // that the caller must recycle. Only rows from the XSearchResultViewBridge page can
            // also carry "scheme". A page of neither type leaves the list empty.
            if (searchResultPage instanceof XSearchResultViewBridge) {
                ViewGroup recyclerView = (ViewGroup) searchResultPage.getCurrentXSearchLayout().getView().findViewById(R.id.libsf_srp_header_list_recycler);
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = recyclerView.getChildAt(i);
                    boolean shouldSearch = true;
                    // Rows that contain the blank placeholder or the header container are skipped;
                    // of the rest, only rows that pass isMuiseItem are captured.
                    if ((childView instanceof ViewGroup) && (childView.findViewById(R.id.libsf_srp_list_blank) != null || childView.findViewById(R.id.libsf_srp_list_header_container) != null)) {
                        shouldSearch = false;
                    }
                    if (shouldSearch && isMuiseItem(childView)) {
                        // The position is read before capture and is relative to the window, not
                        // to the list.
                        int[] locationInWindow = {0, 0};
                        childView.getLocationInWindow(locationInWindow);
                        Bitmap bitmap = captureView(childView);
                        Map<String, Object> snapshotMap = new HashMap<>();
                        snapshotMap.put("x", Integer.valueOf(locationInWindow[0]));
                        snapshotMap.put("y", Integer.valueOf(locationInWindow[1]));
                        snapshotMap.put("bitmap", bitmap);
                        String scheme = getMuiseScheme(childView);
                        // When the holder has no scheme, the key is left out rather than stored
                        // empty.
                        if (!TextUtils.isEmpty(scheme)) {
                            snapshotMap.put("scheme", scheme);
                        }
                        snapshotsList.add(snapshotMap);
                    }
                }
            } else if (searchResultPage instanceof ESearchLayout) {
                ESearchLayout eSearchLayout = (ESearchLayout) searchResultPage;
                int childCount2 = eSearchLayout.getChildCount();
                for (int i2 = 0; i2 < childCount2; i2++) {
                    View item = eSearchLayout.getChildAt(i2);
                    // On the ESearchLayout page, children rejected by validateChild and sticky
                    // wrapper views are skipped, and no scheme is recorded.
                    if (eSearchLayout.validateChild(item) && !(item instanceof StickyWrapView)) {
                        int[] locationInWindow2 = {0, 0};
                        item.getLocationInWindow(locationInWindow2);
                        Bitmap bitmap2 = captureView(item);
                        Map<String, Object> snapshotMap2 = new HashMap<>();
                        snapshotMap2.put("x", Integer.valueOf(locationInWindow2[0]));
                        snapshotMap2.put("y", Integer.valueOf(locationInWindow2[1]));
                        snapshotMap2.put("bitmap", bitmap2);
                        snapshotsList.add(snapshotMap2);
                    }
                }
            }
            return snapshotsList;
        }
        return (List) ipChange.ipc$dispatch("6999", new Object[]{context, Boolean.valueOf(filterLocalRecommend)});
    }

    /**
     * Stacks a solid, board-colored rounded rectangle under a vertical gradient that runs from the
     * board top color to opaque white (-1). Both layers use getCornerRadius, so their corners
     * match. LayerDrawable draws the array in order, so the gradient is painted on top.
     */
    public static Drawable createLayerBackground() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7006")) {
            GradientDrawable blankDrawable = new GradientDrawable();
            blankDrawable.setColor(ResourceHelper.getColor(R.color.sc_et_mid_board_color_primary));
            GradientDrawable imageDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ResourceHelper.getColor(R.color.sc_et_mid_board_top_bg_color), -1});
            float cornerRadius = getCornerRadius();
            blankDrawable.setCornerRadius(cornerRadius);
            imageDrawable.setCornerRadius(cornerRadius);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{blankDrawable, imageDrawable});
            return layerDrawable;
        }
        return (Drawable) ipChange.ipc$dispatch("7006", new Object[0]);
    }
}
