/*
 * Text-area view for Mist templates that passes text, hint, color, size, alignment and IME
 * settings on to the inner edit text returned by getEditText(), and draws the borders and rounded
 * corners it receives through IBorderProvider. The border setters only store values in a
 * BorderManager. onDraw then clips the canvas with those values, draws the content, restores the
 * canvas and paints the border on top. One TextWatcher is tracked in a field, so setTextWatcher
 * can clear the earlier one before it attaches a new one.
 */
package me.ele.component.mist.node.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;

import me.ele.component.widget.EasySizeEditText;

public class MistTextAreaView extends EasySizeEditText implements IBorderProvider {

    /**
     * Static hook checked at the start of each method below except the constructor. When
     * AndroidInstantRuntime.support reports the method's id as supported, the call and its
     * arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Copy of the last value passed to setInputType, which getInputType returns. It stays 0 until
     * setInputType runs.
     */
    private int mInputType = 0x00000000;
    /**
     * Holds the padding, colors, style and radii from the border setters, and is read on every
     * draw.
     */
    private BorderManager mBorderManager = new BorderManager();
    /**
     * The watcher attached through setTextWatcher, or null, so a later call can find and clear the
     * previous one.
     */
    private TextWatcher textWatcher;

    public MistTextAreaView(Context context) {
        super(context);
    }

    @Override
    public void setup(Context context, AttributeSet attrs) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57130")) {
            ipChange.ipc$dispatch("57130", new Object[]{this, context, attrs});
            return;
        }
        super.setup(context, attrs);
    }

    @Override
    public String getText() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57093")) {
            return (String) ipChange.ipc$dispatch("57093", new Object[]{this});
        }
        // Returns the String from getTextString() instead of the view's text object, so callers
        // always get a plain String.
        return this.getTextString();
    }

    public int getInputType() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57092")) {
            return ((Integer) ipChange.ipc$dispatch("57092", new Object[]{this})).intValue();
        }
        return mInputType;
    }

    @Override
    public void setInputType(int type) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57106")) {
            ipChange.ipc$dispatch("57106", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        // The type is stored before it is passed on, so getInputType can report it without asking
        // the view.
        mInputType = type;
        super.setInputType(type);
    }

    public void setImeOptions(int imeOptions) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57103")) {
            ipChange.ipc$dispatch("57103", new Object[]{this, Integer.valueOf(imeOptions)});
            return;
        }
        // IME options go to the inner edit text, not to this wrapper view.
        getEditText().setImeOptions(imeOptions);
    }

    public void setImeActionLabel(CharSequence label, int actionId) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57102")) {
            ipChange.ipc$dispatch("57102", new Object[]{this, label, Integer.valueOf(actionId)});
            return;
        }
        getEditText().setImeActionLabel(label, actionId);
    }

    public void setTextColor(int color) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57116")) {
            ipChange.ipc$dispatch("57116", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        getEditText().setTextColor(color);
    }

    public void setTextSize(float textSize) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57118")) {
            ipChange.ipc$dispatch("57118", new Object[]{this, Float.valueOf(textSize)});
            return;
        }
        getEditText().setTextSize(textSize);
    }

    public void setTextSize(int unit, float size) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57121")) {
            ipChange.ipc$dispatch("57121", new Object[]{this, Integer.valueOf(unit), Float.valueOf(size)});
            return;
        }
        getEditText().setTextSize(unit, size);
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57110")) {
            ipChange.ipc$dispatch("57110", new Object[]{this, Integer.valueOf(textAlignment)});
            return;
        }
        // View.setTextAlignment exists only from API 17 (JELLY_BEAN_MR1). On older devices the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getEditText().setTextAlignment(textAlignment);
        }
    }

    public void setHint(CharSequence hint) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57099")) {
            ipChange.ipc$dispatch("57099", new Object[]{this, hint});
            return;
        }
        getEditText().setHint(hint);
    }

    public void setHintTextColor(int color) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57101")) {
            ipChange.ipc$dispatch("57101", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        getEditText().setHintTextColor(color);
    }

    /*****************implements for borderProvider*************/
    @Override
    public void setBorder(int[] padding, int[] borderColor, boolean virtual, BorderStyle defaultStyle, boolean isRtl) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57097")) {
            ipChange.ipc$dispatch("57097", new Object[]{this, padding, borderColor, Boolean.valueOf(virtual), defaultStyle, Boolean.valueOf(isRtl)});
            return;
        }
        // This only records the border. It becomes visible on the next onDraw.
        mBorderManager.setBorder(padding, borderColor, virtual, defaultStyle, isRtl);
    }

    @Override
    public void setRoundedRadius(float[] borderRadius) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57108")) {
            ipChange.ipc$dispatch("57108", new Object[]{this, borderRadius});
            return;
        }
        // The radii are stored in the same manager, so they take effect with the next applyClip
        // and applyDraw.
        mBorderManager.setRoundedRadius(borderRadius);
    }

    @Override
    public void clearBorder() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57090")) {
            ipChange.ipc$dispatch("57090", new Object[]{this});
            return;
        }
        mBorderManager.clearBorder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57095")) {
            ipChange.ipc$dispatch("57095", new Object[]{this, canvas});
            return;
        }
        // A null result means no save was made. A non-null value is the canvas save count that the
        // canvas must be restored to after the content is drawn.
        Integer saveCount = mBorderManager.applyClip(canvas);
        super.onDraw(canvas);
        if (saveCount != null) {
            // The canvas is restored before applyDraw, so the border is painted without the clip
            // that bounded the content.
            canvas.restoreToCount(saveCount);
        }
        mBorderManager.applyDraw(canvas);
    }

    public void setTextWatcher(TextWatcher watcher) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57126")) {
            ipChange.ipc$dispatch("57126", new Object[]{this, watcher});
            return;
        }
        // The tracked watcher is cleared first, so the field only ever refers to the newest
        // watcher.
        clearTextWatcher();
        textWatcher = watcher;
        super.addTextChangedListener(textWatcher);
    }

    public void clearTextWatcher() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57091")) {
            ipChange.ipc$dispatch("57091", new Object[]{this});
            return;
        }
        // Nothing happens when no watcher was set. Otherwise the field is reset to null, so the
        // next setTextWatcher starts from an empty state.
        if (textWatcher != null) {
            addTextChangedListener(null);
            textWatcher = null;
        }
    }
}
