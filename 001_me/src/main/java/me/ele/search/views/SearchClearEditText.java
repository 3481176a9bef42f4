/*
 * A search input that shows a clear icon at its right end and can paint its own placeholder in
 * place of the platform hint. The placeholder can have icons, a sub text and a struck-through
 * span. init makes the view its own focus listener and text watcher, so both focus and text
 * changes drive setClearIconVisible. That method swaps the right compound drawable and reports
 * each call to an OnClearIconListener. setCustomHint either falls back to the platform hint or
 * keeps a CustomHint whose icons load asynchronously. While the text is empty, onDraw calls
 * drawCustomHint, which lays out left icon, hint text, sub text and right icon from left to right
 * inside the padding.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SearchViewUtils;

/**
 * Acts as its own TextWatcher and focus listener; a caller's focus listener is kept in a field so
 * it still runs after the icon update.
 */
public class SearchClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports the method's
     * string id, the call goes to ipc$dispatch and the local body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Transparent drawable sized in init; setClearIconVisible puts it in the right compound slot,
     * where it takes up the icon's space.
     */
    private Drawable clearDrawable;
    /**
     * Caller's focus listener; the listener registered with the platform is this view, which
     * forwards to it in onFocusChange.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    private CustomHint mCustomHint;
    private OnClearIconListener onClearIconListener;
    private TextPaint mTextPaint;
    /**
     * Source and destination rects reused for every bitmap draw; created lazily together with
     * mTextPaint.
     */
    private Rect mSrc;
    private Rect mDest;

    /**
     * Each constructor calls init after super, so the icon and listeners are set up for every
     * inflation path.
     */
    public SearchClearEditText(Context context) {
        super(context);
        init();
    }

    public SearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The override only stores the listener, so callers cannot displace the listener that init
     * registers through super.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6741")) {
            change.ipc$dispatch("6741", new Object[]{this, f});
            return;
        }
        onFocusChangeListener = f;
    }

    public void setOnClearIconListener(OnClearIconListener onClearIconListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6740")) {
            change.ipc$dispatch("6740", new Object[]{this, onClearIconListener});
            return;
        }
        this.onClearIconListener = onClearIconListener;
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6734")) {
            change.ipc$dispatch("6734", new Object[]{this});
            return;
        }
        // The icon is 16dp, or 22dp when the user flag in SearchGlobal is set; bounds must be set
        // because setCompoundDrawables draws with the bounds it is given.
        int defaultIconSize = ScreenUtil2.dpToPx(16.0F);
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            defaultIconSize = ScreenUtil2.dpToPx(22.0F);
        }
        clearDrawable = DrawableCompat.wrap(new ColorDrawable(Color.TRANSPARENT));
        clearDrawable.setBounds(0, 0, defaultIconSize, defaultIconSize);
        setCompoundDrawablePadding(ScreenUtil2.dpToPx(1.0F));
        // Starts hidden; onClearIconListener is still null at this point, so no callback fires.
        setClearIconVisible(false);
        // super is called because this class's override would only store the listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6731")) {
            return (AccessibilityNodeInfo) change.ipc$dispatch("6731", new Object[]{this});
        }
        AccessibilityNodeInfo nodeInfo = super.createAccessibilityNodeInfo();
        // Adds a role description to the node the platform builds, so accessibility services
        // announce the field's role.
        SearchViewUtils.setRoleDescription(nodeInfo, "搜索框");
        return nodeInfo;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6736")) {
            change.ipc$dispatch("6736", new Object[]{this, v, Boolean.valueOf(hasFocus)});
            return;
        }
        // A null text counts as length zero.
        int txtLength = getText() == null ? 0 : getText().length();
        // With AlwaysShowEditClear on, the icon follows the text only; otherwise it shows only
        // while focused and non-empty, and losing focus hides it.
        if (AbTestManager.getInstance(getContext()).getSrpFlag(PageFeatureSwitch.AlwaysShowEditClear)) {
            setClearIconVisible(txtLength > 0);
        } else {
            if (hasFocus) {
                setClearIconVisible(txtLength > 0);
            } else {
                setClearIconVisible(false);
            }
        }
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6737")) {
            change.ipc$dispatch("6737", new Object[]{this, text, Integer.valueOf(start), Integer.valueOf(lengthBefore), Integer.valueOf(lengthAfter)});
        } else if (clearDrawable == null) {
        } else {
            // Same rule as onFocusChange; with the flag off and the field unfocused, the icon is
            // left as it was.
            if (AbTestManager.getInstance(getContext()).getSrpFlag(PageFeatureSwitch.AlwaysShowEditClear)) {
                setClearIconVisible(text.length() > 0);
            } else if (isFocused()) {
                setClearIconVisible(text.length() > 0);
            }
        }
    }

    private void setClearIconVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6738")) {
            change.ipc$dispatch("6738", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        clearDrawable.setVisible(false, false);
        // Passing null removes the right drawable entirely; the listener hears every call, even
        // when visibility did not change.
        setCompoundDrawables(null, null, visible ? clearDrawable : null, null);
        if (onClearIconListener != null) {
            onClearIconListener.onChanged(visible);
        }
    }

    /**
     * Paints the CustomHint only while the field is empty. wantWidth starts as the width inside
     * the padding, and each element subtracts what it uses; e.g. width 600 with paddings of 20
     * gives wantWidth 560 and cumX 20.
     */
    private void drawCustomHint(final Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6732")) {
            change.ipc$dispatch("6732", new Object[]{this, canvas});
        } else if (mCustomHint != null && TextUtils.isEmpty(getText())) {
            // The paint takes the text size once, when first created; the color is reset before
            // each text draw further down.
            if (mTextPaint == null) {
                mTextPaint = new TextPaint();
                mTextPaint.setTextSize(getTextSize());
                mTextPaint.setColor(mCustomHint.hintColor);
                mTextPaint.setAntiAlias(true);
                mSrc = new Rect();
                mDest = new Rect();
            }
            // An empty hintText paints nothing, not even the icons.
            if (TextUtils.isEmpty(mCustomHint.hintText)) {
                return;
            }
            int wantWidth = (getMeasuredWidth() - (getPaddingLeft() + getPaddingRight())) + 0;
            int cumX = 0 + getPaddingLeft();
            int rIconX = (getMeasuredWidth() - getPaddingRight()) + 0;
            if (!TextUtils.isEmpty(mCustomHint.leftIconUrl)) {
                // defaultIcon is drawn until the loader has filled leftIcon.
                Bitmap leftBitmap = mCustomHint.leftIcon == null ? mCustomHint.defaultIcon : mCustomHint.leftIcon;
                mSrc.set(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
                int height = (int) getTextSize();
                // Scales the icon to the text height, keeping iconWidth:iconHeight. Text size 30
                // with a 40x20 icon gives 60 wide; with a 10px gap, cumX goes from 20 to 90 and
                // wantWidth from 560 to 490.
                int liconWidth = (int) (((1.0f * ((float) height)) / ((float) mCustomHint.iconHeight)) * ((float) mCustomHint.iconWidth));
                int topMargin = (getMeasuredHeight() - height) / 2;
                mDest.set(cumX, topMargin, cumX + liconWidth, topMargin + height);
                canvas.drawBitmap(leftBitmap, mSrc, mDest, mTextPaint);
                cumX += liconWidth + 10;
                wantWidth -= liconWidth + 10;
            }
            // The right icon is painted only after the texts are laid out, at the x where they end.
            IconPainter rightIconPainter = null;
            if (!TextUtils.isEmpty(mCustomHint.rightIconUrl)) {
                final Bitmap rightBitmap = mCustomHint.rightIcon == null ? mCustomHint.defaultIcon : mCustomHint.rightIcon;
                // The left icon is already drawn, so overwriting these shared rects does not
                // affect it.
                final Rect srcRect = mSrc;
                final Rect destRect = mDest;
                srcRect.set(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                final int viewTextSize = (int) getTextSize();
                final int ricon_width = (int) (((1.0f * ((float) viewTextSize)) / ((float) mCustomHint.rightIconHeight)) * ((float) mCustomHint.rightIconWidth));
                final int ricon_toppadding = (getMeasuredHeight() - viewTextSize) / 2;
                rightIconPainter = new IconPainter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void paintAt(int xpos) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "6208")) {
                            innerChange.ipc$dispatch("6208", new Object[]{this, Integer.valueOf(xpos)});
                            return;
                        }
                        destRect.set(xpos + 10, ricon_toppadding, xpos + 10 + ricon_width, ricon_toppadding + viewTextSize);
                        canvas.drawBitmap(rightBitmap, srcRect, destRect, mTextPaint);
                    }
                };
                // The right icon's width plus its gap is reserved before the texts are measured,
                // so the texts stop short of it.
                wantWidth -= ricon_width + 10;
            }
            mTextPaint.setColor(mCustomHint.hintColor);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Centers the text vertically: with height 100, ascent -28 and descent 8, the baseline
            // is (100 + 20) / 2 = 60, so glyphs span 32 to 68.
            int baselineTop = (int) ((getMeasuredHeight() - (mTextPaint.getFontMetrics().ascent + fm.descent)) / 2.0F);
            int fullHintWidth = (int) mTextPaint.measureText(mCustomHint.hintText.toString());
            // The hint is cut only when it overruns the space by more than 6px. The first length
            // guess counts each character as one text size wide, e.g. (490 - 6) / 30 = 16
            // characters.
            if (fullHintWidth > wantWidth + 6) {
                int strLimits = (int) (((float) (wantWidth - 6)) / mTextPaint.getTextSize());
                String bakcup = ((Object) mCustomHint.hintText.toString().subSequence(0, strLimits + 0)) + "...";
                int count = 0;
                // Shorten one character at a time until the ellipsized hint fits.
                while (mTextPaint.measureText(bakcup) > ((float) wantWidth) || count > 10) {
                    count++;
                    bakcup = ((Object) mCustomHint.hintText.toString().subSequence(0, strLimits - count)) + "...";
                }
                drawText(bakcup, cumX, baselineTop, mTextPaint, canvas, 0);
                // A cut hint uses up all remaining width, so the wantWidth check below skips the
                // sub text.
                cumX += wantWidth;
                wantWidth -= wantWidth;
            } else {
                drawText(mCustomHint.hintText.toString(), cumX, baselineTop, mTextPaint, canvas, 0);
                cumX += fullHintWidth;
                wantWidth -= fullHintWidth;
            }
            mTextPaint.setColor(mCustomHint.subTextColor);
            // The sub text needs content and more than 16px left; otherwise only the right icon,
            // if any, is painted just after the hint.
            if (TextUtils.isEmpty(mCustomHint.subText) || wantWidth <= 16) {
                if (rightIconPainter != null) {
                    rightIconPainter.paintAt(cumX);
                    return;
                }
                return;
            }
            int fullHintWidth2 = (int) mTextPaint.measureText(mCustomHint.subText.toString());
            // The sub text sits 10px after the hint. Its limit takes that gap and 6px off the
            // space, and its cut uses the same one-text-size-per-character estimate, without a
            // measuring loop.
            if (fullHintWidth2 > wantWidth - 6 - 10) {
                int strLimits2 = (int) (((float) (wantWidth - 6 - 10)) / mTextPaint.getTextSize());
                drawText(((Object) mCustomHint.subText.toString().subSequence(0, strLimits2 - 0)) + "...", cumX + 10, baselineTop, mTextPaint, canvas, 1);
                cumX += wantWidth;
            } else {
                drawText(mCustomHint.subText.toString(), cumX + 10, baselineTop, mTextPaint, canvas, 1);
                cumX += fullHintWidth2 + 10;
            }
            // cumX now marks where the last text ends, so the right icon lands 10px after it.
            if (rightIconPainter != null) {
                rightIconPainter.paintAt(cumX);
            }
        }
    }

    /**
     * Draws text at baseline y, striking through one span when strikeRange targets this part.
     * Example: text abcdef with {0, 2, 10} draws ab plainly, clamps the end 12 to 6 and strikes
     * cdef, leaving nothing after it.
     */
    private void drawText(@NonNull String text, int x, int y, @NonNull TextPaint paint, @NonNull Canvas canvas, int part) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6733")) {
            change.ipc$dispatch("6733", new Object[]{this, text, Integer.valueOf(x), Integer.valueOf(y), paint, canvas, Integer.valueOf(part)});
            return;
        }
        if (StringUtils2.isNotEmpty(text) && mCustomHint != null && mCustomHint.strikeRange != null && mCustomHint.strikeRange.length == 3 && mCustomHint.strikeRange[0].intValue() == part) {
            int s = mCustomHint.strikeRange[1].intValue();
            int l = mCustomHint.strikeRange[2].intValue();
            // A start outside the text or a non-positive length falls through to the plain draw at
            // the end.
            if (s >= 0 && s < text.length() && l > 0) {
                String sub = text.substring(0, s);
                int xpos = x;
                if (StringUtils2.isNotEmpty(sub)) {
                    xpos = (int) (((float) xpos) + paint.measureText(sub));
                    canvas.drawText(sub, (float) x, (float) y, paint);
                }
                int e = s + l;
                if (e > text.length()) {
                    e = text.length();
                }
                String sub2 = text.substring(s, e);
                if (StringUtils2.isNotEmpty(sub2)) {
                    int str_width = (int) paint.measureText(sub2);
                    // Strike-through is switched off again at once, because the same paint draws
                    // the other pieces and later texts.
                    paint.setStrikeThruText(true);
                    canvas.drawText(sub2, (float) xpos, (float) y, paint);
                    paint.setStrikeThruText(false);
                    // xpos advances by each measured piece, so the pieces sit end to end.
                    xpos += str_width;
                }
                if (e < text.length()) {
                    String sub3 = text.substring(e);
                    if (StringUtils2.isNotEmpty(sub3)) {
                        paint.measureText(sub3);
                        canvas.drawText(sub3, (float) xpos, (float) y, paint);
                    }
                }
                return;
            }
        }
        canvas.drawText(text, (float) x, (float) y, mTextPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6735")) {
            change.ipc$dispatch("6735", new Object[]{this, canvas});
            return;
        }
        // The hint is drawn first so the platform text and cursor paint over it; an exception
        // while painting the hint is printed and does not stop super.onDraw.
        try {
            drawCustomHint(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    /**
     * null clears both hints. A hint with useImages false goes through the platform hint and hint
     * color, and mCustomHint stays null, so drawCustomHint does nothing.
     */
    public void setCustomHint(final CustomHint hint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6739")) {
            change.ipc$dispatch("6739", new Object[]{this, hint});
        } else if (hint == null) {
            mCustomHint = null;
            setHint((CharSequence) null);
        } else if (!hint.useImages) {
            mCustomHint = null;
            setHint(hint.hintText);
            setHintTextColor(hint.hintColor);
        } else {
            mCustomHint = null;
            // The platform hint is emptied so that only the painted hint shows.
            super.setHint((CharSequence) null);
            // Fallback bitmap for either icon until its URL has loaded.
            hint.defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sc_icon_search);
            mCustomHint = hint;
            if (!TextUtils.isEmpty(hint.leftIconUrl)) {
                EleImageLoader.load(hint.leftIconUrl).withListener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "6742")) {
                            innerChange.ipc$dispatch("6742", new Object[]{this, drawable});
                            return;
                        }
                        // Stored on the hint object itself, which drawCustomHint reads on its next
                        // pass; this callback does not request a redraw.
                        hint.leftIcon = drawable.getBitmap();
                    }
                }).fetch();
            }
            if (!TextUtils.isEmpty(hint.rightIconUrl)) {
                EleImageLoader.load(hint.rightIconUrl).withListener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "6743")) {
                            innerChange.ipc$dispatch("6743", new Object[]{this, drawable});
                            return;
                        }
                        hint.rightIcon = drawable.getBitmap();
                    }
                }).fetch();
            }
            // Requests a draw straight away, using the fallback icons until the loaded ones
            // arrive.
            postInvalidate();
        }
    }

    /**
     * Receives the state passed to setClearIconVisible on every call, true when the icon is shown.
     */
    public interface OnClearIconListener {
        void onChanged(boolean z);
    }

    /**
     * Data read on every draw. The icon width and height fields only give an aspect ratio, since
     * drawn icons always take the text size as height; a non-empty URL decides whether an icon
     * slot is drawn at all.
     */
    public static class CustomHint {
        public Bitmap defaultIcon;
        public Bitmap leftIcon;
        public String leftIconUrl;
        public int iconWidth;
        public int iconHeight;
        public CharSequence hintText;
        public Bitmap rightIcon;
        public int rightIconWidth;
        public int rightIconHeight;
        public String rightIconUrl;
        public CharSequence subText;
        public boolean useImages;
        // {part (0 = hint text, 1 = sub text), start index, length} of the struck-through range
        public Integer[] strikeRange;
        /**
         * Both colors default to the same value; hintColor is also passed to setHintTextColor in
         * the non-image path.
         */
        public int hintColor = -6710887;
        public int subTextColor = -6710887;
    }

    /**
     * These two watcher callbacks do nothing beyond the dispatch check; only onTextChanged acts on
     * text changes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6729")) {
            change.ipc$dispatch("6729", new Object[]{this, s});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6730")) {
            change.ipc$dispatch("6730", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
        }
    }

    /**
     * Lets drawCustomHint size the right icon before the texts and paint it once their end x is
     * known.
     */
    private interface IconPainter {
        void paintAt(int i);
    }
}
