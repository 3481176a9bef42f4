/*
 * Holds text attributes for a rich text element and applies them to a RichTextView. setAttribute
 * parses name and value strings into the public fields. createRichTextView builds the view with
 * this widget as its callback, and applyAttributes then copies the stored text, size, color, line
 * and gravity fields onto that view in one pass. setTextColor3 is the one setter that changes the
 * view at once. Most methods first offer the call to $ipChange and run their own body only when
 * that is not supported.
 */
package com.lorradex.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.delegate.EditTextListener;
import com.lorradex.layout.AnimationContext;
import com.lorradex.util.ColorParser;

@VersionInfo({0, 1, 220, 39})
public class RichTextWidget extends AnimationContext implements EditTextListener {
    // Shared by all instances; when AndroidInstantRuntime.support accepts a method's id, that
    // method hands its arguments to ipc$dispatch and returns that result instead of running its
    // own body.
    private static transient IpChange $ipChange;
    public int lines;
    // Starts unlimited, so no line cap applies until a maxLines attribute is parsed.
    public int maxLines = Integer.MAX_VALUE;
    public String text;
    // Same value that parseTextAlign returns for an unrecognized alignment.
    public int gravity = 2;
    public String ellipsize;
    public String textStyle;
    public int textColor;
    public float textSize;

    @Override
    public View createView() {
        return createRichTextView();
    }

    public RichTextWidget(Context context) {
        super(context);
    }

    public RichTextView createRichTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214983")) {
            return (RichTextView) ipChange.ipc$dispatch("214983", new Object[]{this});
        } else {
            RichTextView richTextView = new RichTextView(this.context);
            // Registers the widget so the view's measure, draw and attach events reach the
            // EditTextListener methods below.
            richTextView.setCallback(this);
            return richTextView;
        }
    }

    @Override
    public void applyAttributes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214976")) {
            ipChange.ipc$dispatch("214976", new Object[]{this});
            return;
        }
        // The parent's attribute handling runs before the text fields are pushed. Each cast below
        // assumes this.view is the RichTextView built by createView. Unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so textSize is read as dp.
        super.applyAttributes();
        ((RichTextView) this.view).setRichText(this.text);
        ((RichTextView) this.view).setTextSize(1, this.textSize);
        ((RichTextView) this.view).setTextColor(this.textColor);
        ((RichTextView) this.view).setLines(this.lines);
        ((RichTextView) this.view).setMaxLines(this.maxLines);
        ((RichTextView) this.view).setGravity(this.gravity);
    }

    public void setTextColor3(int textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214971")) {
            ipChange.ipc$dispatch("214971", new Object[]{this, textColor});
            return;
        }
        // Unlike setAttribute, which only stores the color until applyAttributes runs, this
        // updates both the field and the view at once.
        this.textColor = textColor;
        ((RichTextView) this.view).setTextColor(this.textColor);
    }

    @Override
    public void setAttribute(String name, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214993")) {
            ipChange.ipc$dispatch("214993", new Object[]{this, name, value});
            return;
        }
        // Empty or null names are dropped before the parent sees them.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The parent handles the name first; names that match no case below are left to the parent
        // alone.
        super.setAttribute(name, value);
        switch (name) {
            case "text":
                this.text = value;
                break;
            case "textColor":
                this.textColor = ColorParser.parseColor(value);
                break;
            case "textSize":
                // Float.parseFloat here and Integer.parseInt below throw NumberFormatException on
                // malformed values, after super.setAttribute has already run.
                this.textSize = Float.parseFloat(value);
                break;
            case "textStyle":
                this.textStyle = value;
                break;
            case "lines":
                this.lines = Integer.parseInt(value);
                break;
            case "maxLines":
                this.maxLines = Integer.parseInt(value);
                break;
            case "ellipsize":
                this.ellipsize = value;
                break;
            case "textAlign":
                this.gravity = parseTextAlign(value);
                break;
            default:
                break;
        }
    }

    private int parseTextAlign(String textAlign) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214988")) {
            return ((Integer) ipChange.ipc$dispatch("214988", new Object[]{this, textAlign})).intValue();
        }
        // A null textAlign throws NullPointerException in this switch. The three results equal
        // Gravity.LEFT, Gravity.RIGHT and Gravity.CENTER; any other string gives 2, matching the
        // field's initial value.
        switch (textAlign) {
            case "left":
                return 3;
            case "right":
                return 5;
            case "center":
                return 17;
            default:
                break;
        }
        return 2;
    }

    // The view reports its callbacks here: measure specs pass through unchanged, attach, detach and
    // size changes go to the widget's own hooks.
    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    @Override
    public void onLayout(int left, int top, int right, int bottom) {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onDrawView(Canvas canvas, View view) {
    }

    @Override
    public void onDispatchDraw(Canvas canvas) {
    }

    @Override
    public void onAttachedToWindow() {
        onAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        onDetached();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }
}
