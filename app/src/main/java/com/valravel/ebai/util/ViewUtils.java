/*
 * Static view helpers that share no state: a recursive scroll hit test, span builders for
 * coloured, resized or keyword-highlighted text, a thumbnail URL builder, an SDK-aware background
 * setter, a touch bounds test, null-tolerant visibility toggles and a simulated Back key press.
 * getTextColorSpan delegates to getSpannableStr, and the two-argument hideView routes through
 * showView and hideView. Changes to those shared methods therefore reach their wrappers.
 */
package com.valravel.ebai.util;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 判断view或其位于(x, y)处的子view能否按dx方向纵向滚动
     */
    public static boolean canScroll(View v, boolean checkSelf, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are walked last to first, so the one drawn on top is tested first; adding
            // v's scroll offset and subtracting the child's left/top moves (x, y) into child
            // space, e.g. x=50, scrollX=10, left=40 gives 20. Children are always tested with
            // checkSelf true.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                                y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // A negative direction asks whether content can still move toward the top, so a positive
        // dx tests upward scrolling and a negative dx downward scrolling.
        return checkSelf && ViewCompat.canScrollVertically(v, -dx);
    }

    /**
     * 将字符串指定位置的字符设置为指定颜色，作为CharSequence返回
     *
     * @param str
     * @param color
     * @param prs
     *            str中需指定颜色的起始位置
     * @param getS
     *            str中需指定颜色的结束位置
     * @return
     */
    public static CharSequence getTextColorSpan(String str, int color, int prs, int getS) {
        // A size of -1 makes getSpannableStr skip the size span, so only the colour is applied.
        return getSpannableStr(str, color, -1, prs, getS);
    }

    /**
     * 将字符串指定位置的字符设置为指定颜色，并改变字符大小，作为CharSequence返回
     *
     * @param str
     * @param color
     * @param size
     * @param prs
     *            str中需指定颜色的起始位置
     * @param getS
     *            str中需指定颜色的结束位置
     * @return
     */
    public static CharSequence getSpannableStr(String str, int color, int size, int prs, int getS) {
        if (isEmpty(str)) {
            return "";
        }
        CharSequence result;

        // Only the outer ends are clamped: a negative start becomes 0 and an end past the length
        // becomes the length, e.g. "abcdef" with 2..99 colours "cdef". A start beyond the end is
        // left as is and setSpan rejects it.
        int start = prs < 0 ? 0 : prs;
        int end = getS > str.length() ? str.length() : getS;

        SpannableString span = new SpannableString(str);
        // -1 means no colour span; as an ARGB int it is also opaque white, so white cannot be
        // requested this way.
        if (-1 != color) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (-1 != size) {
            // The true flag makes size a dip value scaled by screen density, not raw pixels.
            span.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        result = span;

        return result;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static int getColor(Context context, int resId) {
        // -1 is returned when there are no resources or the lookup throws, e.g. for an unknown id;
        // it is the same int as opaque white.
        int results = -1;
        if (null != context.getResources()) {
            try {
                results = context.getResources().getColor(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    public static final String THUMBNAILS_URL = "http://webmap1.map.bdimg.com/maps/services/thumbnails?";

    public static String getThumbnailUrl(int width, int height, int quality, String align, String url) {
        String pictureUrl = null;
        try {
            // URLs carrying the size placeholders are filled in directly (width 200, height 100
            // give "200" and "100"), and quality and align are ignored. Otherwise the source URL
            // is appended unencoded as the src parameter. A null url throws inside the try and
            // yields null.
            if (url.contains("<wm[width]wm>")) {
                pictureUrl = url.replace("<wm[width]wm>", "" + width).replace("<wm[height]wm>", "" + height);
            } else {
                pictureUrl = THUMBNAILS_URL + "width=" + width + "&height=" + height + "&quality=" + quality
                        + "&align=" + align + "&src=" + url;
            }
        } catch (Exception e) {
            pictureUrl = null;
        }
        return pictureUrl;
    }

    /**
     * 为view设置背景Drawable
     *
     * @param view
     * @param drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 4.1
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 关键字高亮显示
     *
     * @param context
     * @param textView  显示关键字的TextView
     * @param allText   要显示的所有文字
     * @param key       需要高亮的字符串
     * @param textColor 显示关键字的textView的字体颜色
     * @param keyColor  高亮的关键字颜色
     */
    public static void setHightLightText(Context context, TextView textView, String allText, String key,
                                         int textColor, int keyColor) {
        if (!TextUtils.isEmpty(allText) && !TextUtils.isEmpty(key)) {
            if (allText.contains(key)) {
                // Only the first occurrence of key is highlighted; here textColor and keyColor are
                // colour resource ids resolved through the context.
                int keyStart = allText.indexOf(key);
                int keyEnd = keyStart + key.length();

                SpannableStringBuilder colorBuilder = new SpannableStringBuilder(allText);
                colorBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(keyColor)), keyStart,
                        keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (textView != null) {
                    textView.setTextColor(context.getResources().getColor(textColor));
                    textView.setText(colorBuilder);
                }
            } else {
                textView.setTextColor(context.getResources().getColor(textColor));
                textView.setText(allText);
            }
        } else {
            // Empty allText with a non-empty key changes nothing, so the TextView keeps its old
            // text; an empty key shows allText unhighlighted.
            if (TextUtils.isEmpty(key)) {
                textView.setTextColor(context.getResources().getColor(textColor));
                textView.setText(allText);
            }
        }
    }

    /**
     * 关键字高亮显示
     *
     * @param context
     * @param textView  显示关键字的TextView
     * @param textColor 显示关键字的textView的字体颜色
     * @param keyColor  高亮的关键字颜色
     */
    public static void setHightLightText(Context context, TextView textView,
                                         int textColor, int keyColor, String allText, String key) {
        // Same flow as the resource-id overload, but textColor and keyColor are colour ints
        // applied as given.
        if (!TextUtils.isEmpty(allText) && !TextUtils.isEmpty(key)) {
            if (allText.contains(key)) {
                int keyStart = allText.indexOf(key);
                int keyEnd = keyStart + key.length();

                SpannableStringBuilder builder = new SpannableStringBuilder(allText);
                builder.setSpan(new ForegroundColorSpan(keyColor), keyStart, keyEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (textView != null) {
                    textView.setTextColor(textColor);
                    textView.setText(builder);
                }
            } else {
                textView.setTextColor(textColor);
                textView.setText(allText);
            }
        } else {
            if (TextUtils.isEmpty(key)) {
                textView.setTextColor(textColor);
                textView.setText(allText);
            }
        }
    }


    public static boolean isViewTouched(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }

        int[] wh = new int[2];
        view.getLocationInWindow(wh);
        int x = wh[0];
        int y = wh[1];
        int w = view.getWidth();
        int h = view.getHeight();
        // The comparisons are strict, so the border is excluded: for a view at x=100 with width
        // 50, rawX 100 or 150 misses while 100.5 hits.
        if (event.getRawX() > x && event.getRawX() < x + w) {
            if (event.getRawY() > y && event.getRawY() < y + h) {
                return true;
            }
        }
        return false;
    }

    public static void showView(View view) {
        if (view == null) {
            return;
        }
        // Visibility is set only when it differs, which avoids redundant calls; null views are
        // ignored.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.GONE) {
            // GONE also takes the view out of layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view, boolean hide) {
        if (hide) {
            hideView(view);
        } else {
            showView(view);
        }
    }

    /**
     * 模拟返回键事件（KEYCODE_BACK）
     */
    public static void imitateSystemBack() {
        // sendKeyDownUpSync blocks until the key events are handled and may not run on the main
        // thread, so it runs on a new thread; any failure is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation instrumentation = new Instrumentation();
                    instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
