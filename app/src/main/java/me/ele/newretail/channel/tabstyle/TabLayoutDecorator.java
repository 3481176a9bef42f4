/*
 * Resizes the tab views of a Material TabLayout and places badges over them in a separate overlay.
 * adjustTabItems posts work that, for each tab, finds its text view by reflection, sizes the tab
 * to the text's width and sets its margins. It then passes a running horizontal offset to
 * layoutTabItem, which advances the offset past the tab. For TabHeaderItem entries, layoutTabItem
 * adds a text badge from createBadgeView or a marker image to the overlay, and addBadgeView places
 * it at a left margin derived from that offset. The overlay gets FrameLayout.LayoutParams, so it
 * is expected to be a FrameLayout.
 */
package me.ele.newretail.channel.tabstyle;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.R;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.newretail.model.TabHeaderItem;
import me.grantland.widget.AutofitTextView;

/**
 * Helper class for {@link TabLayout} style decoration.
 */
public class TabLayoutDecorator {
    /**
     * Same dispatch hook as in the other helpers: when AndroidInstantRuntime.support accepts it
     * for a method's key, ipc$dispatch runs instead of the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-572133857);
    }


    /**
     * A null tabLayout does nothing. tabInfos is matched to tab views by index; tabs beyond its
     * size are still resized but get no badge.
     */
    public static void adjustTabItems(final TabLayout tabLayout, final int tabSelectedTextSize, final int tabLeftMargin,
                                      final int tabRightMargin, final ViewGroup tabBarOverlay, final List<TabInfo> tabInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14978")) {
            change.ipc$dispatch("14978", new Object[]{tabLayout, tabSelectedTextSize, tabLeftMargin, tabRightMargin,
                    tabBarOverlay, tabInfos});
            return;
        }
        if (tabLayout != null) {
            // Posting defers the loop to a later run on the UI thread, where the tab text views
            // may already have measured widths.
            tabLayout.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-64821524);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14996")) {
                        change.ipc$dispatch("14996", new Object[]{this});
                        return;
                    }
                    try {
                        // The first child is cast to the LinearLayout strip holding one view per
                        // tab. The badge offset starts 12dp from its left edge and is kept in a
                        // one-element array updated in place.
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        final int[] leftPadding = {ScreenUtils2.dp2px(12.0F)};
                        for (int i = 0; i < tabStrip.getChildCount(); i++) {
                            TabInfo tabItem = null;
                            if (CollectionUtils2.isNotEmpty(tabInfos) && i < tabInfos.size()) {
                                tabItem = tabInfos.get(i);
                            }
                            final View tabView = tabStrip.getChildAt(i);
                            // The text view is read from the private mCustomView field, with
                            // mTextView as the fallback. A missing field jumps to the catch below
                            // and leaves the remaining tabs unadjusted.
                            Field tabTextField = tabView.getClass().getDeclaredField("mCustomView");
                            tabTextField.setAccessible(true);
                            TextView mTextView = (TextView) tabTextField.get(tabView);
                            if (mTextView == null) {
                                Field tabTextViewField = tabView.getClass().getDeclaredField("mTextView");
                                tabTextViewField.setAccessible(true);
                                mTextView = (TextView) tabTextViewField.get(tabView);
                            }
                            TextView tabTextView = mTextView;
                            // Font padding off, a single line and zero tab padding let the tab hug
                            // its text, whose width becomes the tab width below.
                            tabTextView.setIncludeFontPadding(false);
                            tabTextView.setSingleLine();
                            tabView.setPadding(0, 0, 0, 0);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                            final int[] textWidth = {tabTextView.getMeasuredWidth()};
                            // A width of 8dp or less is treated as not yet measured. The text is
                            // then measured again at the selected size with an AT_MOST spec of (1
                            // << 30) - 1, the largest size a MeasureSpec holds, so it is
                            // effectively unbounded.
                            if (textWidth[0] <= ScreenUtils2.dp2pxRounded(8.0F)) {
                                tabTextView.setTextSize(tabSelectedTextSize);
                                int measureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                                tabTextView.measure(measureSpec, measureSpec);
                                textWidth[0] = tabTextView.getMeasuredWidth();
                            }
                            layoutParams.width = textWidth[0];
                            layoutParams.leftMargin = tabLeftMargin;
                            layoutParams.rightMargin = tabRightMargin;
                            layoutParams.bottomMargin = ScreenUtils2.dp2px(3.0F);
                            tabView.setLayoutParams(layoutParams);
                            tabView.invalidate();
                            // The returned offset is this tab's advanced offset and becomes the
                            // start for the next tab.
                            leftPadding[0] = layoutTabItem(tabStrip, leftPadding[0], i, tabItem, textWidth,
                                    tabRightMargin, tabBarOverlay);
                        }
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static int layoutTabItem(LinearLayout tabStrip, int leftPadding, int tabPosition, TabInfo tabItem, int[] tabTextWidth,
                             int tabRightMargin, ViewGroup tabBarOverlay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14964")) {
            return (Integer) change.ipc$dispatch("14964", new Object[]{tabStrip, leftPadding, tabPosition, tabItem,
                    tabTextWidth, tabRightMargin, tabBarOverlay});
        }
        // Null and non-TabHeaderItem tabs return the offset unchanged, so they do not shift the
        // badges of later tabs.
        if (tabItem == null) {
            return leftPadding;
        }
        if (!(tabItem instanceof TabHeaderItem)) {
            return leftPadding;
        }
        final TabHeaderItem tabHeaderItem = (TabHeaderItem) tabItem;
        // A tab with a titleUrl advances by a fixed 64dp, otherwise by its text width. Every tab
        // after the first also adds tabRightMargin.
        final int tabLeftPadding = StringUtils2.isNotEmpty(tabHeaderItem.titleUrl) ? ScreenUtils2.dp2px(64.0F) : tabTextWidth[0];
        leftPadding += tabLeftPadding;
        if (tabPosition != 0) {
            leftPadding += tabRightMargin;
        } else if (StringUtils2.isEmpty(tabHeaderItem.subTitleName) && StringUtils2.isNotEmpty(tabHeaderItem.markerUrl)) {
            leftPadding -= ScreenUtils2.dp2px(27.0F) / 2;
        }
        // A subtitle badge wins over a marker image. A tab with neither adds nothing to the
        // overlay.
        if (StringUtils2.isNotEmpty(tabHeaderItem.subTitleName)) {
            TextView subTitle = createBadgeView(tabStrip, tabHeaderItem);
            addBadgeView(tabBarOverlay, subTitle, leftPadding, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, tabHeaderItem.subTitleName, tabRightMargin);
        } else if (StringUtils2.isNotEmpty(tabHeaderItem.markerUrl)) {
            final ImageView markerImage = new ImageView(tabStrip.getContext());
            // The 27 x 13dp image view is added before the fetch starts, so it holds its place
            // while loading and is filled only in onSuccess.
            addBadgeView(tabBarOverlay, markerImage, leftPadding, ScreenUtils2.dp2px(27.0F),
                    ScreenUtils2.dp2px(13.0F), null, tabRightMargin);
            if (!TextUtils.isEmpty(tabHeaderItem.markerUrl)) {
                // URLs ending in gif are requested with setFormat("gif"); other URLs keep the
                // builder's default format.
                if (tabHeaderItem.markerUrl.endsWith("gif")) {
                    ImageLoader2.load(ImageUrlBuilder.create(tabHeaderItem.markerUrl)
                            .setMaxQuality()
                            .setFormat("gif")).listener(new ImageListenerAdapter() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-64821523);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "15007")) {
                                change.ipc$dispatch("15007", new Object[]{this, drawable});
                                return;
                            }
                            markerImage.setImageDrawable(drawable);
                        }
                    }).fetch();
                } else {
                    ImageLoader2.load(ImageUrlBuilder.create(tabHeaderItem.markerUrl).setMaxQuality())
                            .listener(new ImageListenerAdapter() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-64821522);
                                }

                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "14982")) {
                                        change.ipc$dispatch("14982", new Object[]{this, drawable});
                                        return;
                                    }
                                    markerImage.setImageDrawable(drawable);
                                }
                            }).fetch();
                }
            }
        }
        return leftPadding;
    }

    private static TextView createBadgeView(LinearLayout tabStrip, TabHeaderItem tabHeaderItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14943")) {
            return (TextView) change.ipc$dispatch("14943", new Object[]{tabStrip, tabHeaderItem});
        }
        // Subtitles longer than four characters autofit at text size up to 9 inside a 42 x 14dp
        // box. Shorter ones use a fixed size 9 with 3dp horizontal and 1dp vertical padding. The
        // 42dp cap matches the one in addBadgeView.
        TextView subTitle = new AutofitTextView(tabStrip.getContext());
        subTitle.setText(tabHeaderItem.subTitleName);
        subTitle.setMaxLines(1);
        if (tabHeaderItem.subTitleName.length() > 4) {
            ((AutofitTextView) subTitle).setSizeToFit(true);
            ((AutofitTextView) subTitle).setMaxTextSize(9);
            subTitle.setMaxWidth(ScreenUtils2.dp2px(42.0F));
            subTitle.setMaxHeight(ScreenUtils2.dp2px(14.0F));
        } else {
            subTitle.setTextSize(9);
            ((AutofitTextView) subTitle).setSizeToFit(false);
            subTitle.setPadding(ScreenUtils2.dp2px(3.0F), ScreenUtils2.dp2px(1.0F), ScreenUtils2.dp2px(3.0F),
                    ScreenUtils2.dp2px(1.0F));
        }
        subTitle.setTextColor(ResourceUtil.getColor(R.color.white));
        subTitle.setGravity(Gravity.CENTER);
        subTitle.setBackground(createBadgeBackground(Color.parseColor("#FF4B33")));
        return subTitle;
    }

    private static Drawable createBadgeBackground(@ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14927")) {
            return (Drawable) change.ipc$dispatch("14927", new Object[]{color});
        }
        // The radii array holds x and y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The six 8dp values round three corners and the closing zeros leave
        // the bottom-left square. A 1dp white stroke outlines the badge.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(ScreenUtils2.dp2pxRounded(1.0F), ResourceUtil.getColor(R.color.white));
        float radius = ScreenUtils2.dp2px(8.0F);
        drawable.setCornerRadii(new float[] {
                radius,  // top-left radius in px
                radius,
                radius,  // top-right radius in px
                radius,
                radius,
                radius,  // bottom-right radius in px
                0,
                0   // bottom-left radius in px
        });
        return drawable;
    }

    private static void addBadgeView(ViewGroup tabBarOverlay, View markerImage,
            int leftMargin, int width, int height, String text, int tabRightMargin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14885")) {
            change.ipc$dispatch("14885", new Object[]{tabBarOverlay, markerImage, leftMargin, width, height, text,
                    tabRightMargin});
            return;
        }
        // Without an overlay, nothing is added. The badge is placed by left margin at the
        // overlay's top.
        if (tabBarOverlay != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            if (markerImage instanceof TextView) {
                // A text badge ends near the offset: its margin is the offset minus its text
                // width, capped at 42dp, plus 6dp. Example at 3x: 300 - 60 + 18 = 258.
                int markerLeftMargin =
                        leftMargin - Math.min((int) measureTextWidth((TextView) markerImage, text),
                                ScreenUtils2.dp2px(42.0F)) + ScreenUtils2.dp2pxRounded(6.0F);
                lp.leftMargin = markerLeftMargin;
            } else {
                // An image badge sits half a tab gap left of the offset, e.g. 300 - 40 / 2 = 280.
                lp.leftMargin = leftMargin - tabRightMargin / 2;
            }
            lp.rightMargin = 0;
            lp.topMargin = 0;
            tabBarOverlay.addView(markerImage, lp);
        }
    }


    /**
     * Returns the width in pixels of text drawn with the view's current paint, padding excluded.
     * text must be non-null for Paint.measureText.
     */
    public static float measureTextWidth(TextView textView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14957")) {
            return (Float) change.ipc$dispatch("14957", new Object[]{textView, text});
        }
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }
}
