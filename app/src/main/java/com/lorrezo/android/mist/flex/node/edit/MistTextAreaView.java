/*
 * An EditText that serves as the view for a tree node, draws a border through a BorderManager, can
 * paint a character counter in its bottom-right corner, and keeps the cursor and selection in line
 * with values pushed in from outside. onSelectionChanged copies every live selection change into
 * selectionStart, selectionEnd and cursorPosition. updateText, updateCursor, updateSelection and
 * the layout-rebuilding setters read those fields to decide whether to move the selection and
 * where to put the cursor back. Text cached by storeText is the reference that updateText compares
 * against and that bounds cursor and selection updates. When a truncation mode is set, focus
 * changes switch between an ellipsized, non-editable state and an editable one by swapping the key
 * listener. Each method first asks the runtime whether it has a replacement for its id and, if so,
 * forwards the call and skips its own body.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.lang.ref.WeakReference;

/**
 * 可编辑区域的View
 */
public class MistTextAreaView extends EditText implements ITreeNodeViewReusable, IBorderProvider, IViewReusable {
    /**
     * Static hook read at the start of every method body; the id string passed with it is unique
     * per method.
     */
    private static transient IpChange $ipChange;
    private static final boolean LOG = false;
    private static final boolean LOG_ON_DRAW = false;
    private static final String TAG = "MistTextAreaView";
    /**
     * 文字计数文字大小
     */
    private static final int SHOW_COUNT_TEXT_SIZE_PX = (int) (14 * FlexParseUtil.getDensity());

    /**
     * 文字计数 文字色
     */
    private static final int SHOW_COUNT_TEXT_COLOR = 0xffb2b2b2;

    /**
     * 文字计数 像素单位，初始为1dp
     */
    private static final int SHOW_COUNT_TEXT_WIDTH = (int) Math.ceil(FlexParseUtil.getDensity());

    /**
     * 文字计数与边框的间距 像素单位，初始时为5dp
     */
    private static final int SHOW_COUNT_TEXT_MARGIN_PX = (int) (5 * FlexParseUtil.getDensity());

    /**
     * 当前输入的文字的位置
     */
    private int selectionStart = Integer.MIN_VALUE;
    /**
     * Last selection end reported by onSelectionChanged; Integer.MIN_VALUE until the first report.
     */
    private int selectionEnd = Integer.MIN_VALUE;
    /**
     * Cursor to put back after text or layout changes. It follows selectionStart on each selection
     * change and is overwritten by updateText and resetSelectionAndSaveCursorPosition.
     * Integer.MIN_VALUE makes restoreCursorPosition do nothing.
     */
    private int cursorPosition = Integer.MIN_VALUE;

    /**
     * attrCursor
     */
    private int attrCursor = Integer.MIN_VALUE;

    /**
     * attrSelectionStart
     */
    private int attrSelectionStart = Integer.MIN_VALUE;

    /**
     * attrSelectionEnd
     */
    private int attrSelectionEnd = Integer.MIN_VALUE;

    /**
     * attrValue
     */
    private String attrValue;

    /**
     * text
     */
    private String text;

    /**
     * 最大输入字数
     */
    private int maxLength;

    /**
     * 文本改变监听器
     */
    private TextWatcher textWatcher;

    /**
     * 是否展示文字计数
     */
    private boolean showCount = false;

    /**
     * 文字计数画笔
     */
    protected Paint counterPaint;

    /**
     * 文字计数计算
     */
    private Rect bounds = new Rect();

    /**
     * 文字计数计算
     */
    private StringBuilder counterSb = new StringBuilder();

    /**
     * Holds either a DisplayNode or a TreeNode, so the last of setMountedNode and
     * setMountedTreeNode wins. Being weak, it does not keep the node alive, and the getters return
     * null once it is cleared.
     */
    private WeakReference<? extends TreeNode> mNode;

    /**
     * True only while updateText is inside its own setText call, so a TextWatcher that runs
     * synchronously within setText can ask isSetTextInCall() to tell a programmatic change from
     * typing.
     */
    boolean isSetTextInCall = false;

    /**
     * Holds the border and corner settings; onDraw asks it for the clip before the text and for
     * the border stroke after.
     */
    private BorderManager mBorderManager;

    // 非编辑状态时，用于显示省略
    private TextUtils.TruncateAt truncateAtInNonEditMode = null;

    // 非编辑状态与编辑状态的转换需要使用到，编辑状态时值为null
    private KeyListener keyListenerInNonEditMode = null;

    public MistTextAreaView (Context context) {
        super(context);

        mBorderManager = new BorderManager();

        // 去除默认背景
        setBackground(null);
    }

    @Override
    public void setBorder(int[] borderWidth, int[] borderColor, boolean d, BorderStyle borderStyle, boolean leftBottom) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the arguments are forwarded and the local body below
        // is skipped; the same pattern opens every method.
        if (AndroidInstantRuntime.support(ipChange, "80783")) {
            ipChange.ipc$dispatch("80783", new Object[]{this, borderWidth, borderColor, Boolean.valueOf(d), borderStyle, Boolean.valueOf(leftBottom)});
            return;
        }
        // Only stores the settings; they show up the next time onDraw runs.
        mBorderManager.setBorder(borderWidth, borderColor, d, borderStyle, leftBottom);
    }

    @Override
    public void setRoundedRadius(float[] float2s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80793")) {
            ipChange.ipc$dispatch("80793", new Object[]{this, float2s});
            return;
        }
        mBorderManager.setRoundedRadius(float2s);
    }

    @Override
    public void clearBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80757")) {
            ipChange.ipc$dispatch("80757", new Object[]{this});
            return;
        }
        mBorderManager.clearBorder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80768")) {
            ipChange.ipc$dispatch("80768", new Object[]{this, canvas});
            return;
        }
        // The clip to the border shape returns a canvas save count, or null when nothing was
        // saved, in which case no restore is done.
        Integer save = mBorderManager.applyClip(canvas, null);
        super.onDraw(canvas);
        if (save != null) {
            canvas.restoreToCount(save);
        }
        // Drawn after the restore so the border stroke is not cut off by the clip applied to the
        // text.
        mBorderManager.applyDraw(canvas);

        // 绘制文字计数
        if (showCount && counterPaint != null) {
            // The counter is anchored to the current clip bounds. Paint.Align.RIGHT makes x the
            // right end of the string, so the text sits 5dp in from the right edge, with its
            // baseline 5dp above the bottom edge.
            canvas.getClipBounds(bounds);
            int textLength = getText() == null ? 0 : getText().length();
            counterSb.setLength(0);
            counterSb.append(textLength);
            // With 12 characters and maxLength 100 the counter reads "12/100"; with maxLength 0 or
            // less it reads just "12".
            if (maxLength > 0) {
                counterSb.append("/").append(maxLength);
            }
            canvas.drawText(counterSb.toString(), bounds.right - SHOW_COUNT_TEXT_MARGIN_PX,
                    bounds.bottom - SHOW_COUNT_TEXT_MARGIN_PX, counterPaint);
        }
    }

    /**
     * 配置showcount，增加绘制
     *
     * @param isShowCount
     */
    public void setShowCount(boolean isShowCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80794")) {
            ipChange.ipc$dispatch("80794", new Object[]{this, Boolean.valueOf(isShowCount)});
            return;
        }
        // The paint is created on the first call with true and kept afterwards, so turning the
        // counter off and on again reuses it.
        if (isShowCount) {
            showCount = isShowCount;
            if (counterPaint == null) {
                counterPaint = new Paint();
                counterPaint.setAntiAlias(true);
                counterPaint.setTextSize(SHOW_COUNT_TEXT_SIZE_PX);
                counterPaint.setColor(SHOW_COUNT_TEXT_COLOR);
                counterPaint.setStrokeWidth(SHOW_COUNT_TEXT_WIDTH);
                counterPaint.setTextAlign(Paint.Align.RIGHT);
            }
        }
        this.showCount = isShowCount;
    }

    public void setMaxLength(int maxLength) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80788")) {
            ipChange.ipc$dispatch("80788", new Object[]{this, Integer.valueOf(maxLength)});
            return;
        }
        // Read only by the counter and by the truncation in updateText; this method installs no
        // input filter, so it does not limit typing by itself.
        this.maxLength = maxLength;
        logD("---setMaxLength--------------------------------------------------------------------");
        logD("---maxLength: " + maxLength);
    }

    /**
     * 设置text watcher
     */
    public void setTextWatcher (TextWatcher listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80798")) {
            ipChange.ipc$dispatch("80798", new Object[]{this, listener});
            return;
        }
        // Only one watcher is managed here. The previous one is removed first, and listeners added
        // directly through addTextChangedListener are left alone.
        clearTextWatcher();
        textWatcher = listener;
        super.addTextChangedListener(textWatcher);
    }

    /**
     * remove dynamic text change listener
     */
    public void clearTextWatcher () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80759")) {
            ipChange.ipc$dispatch("80759", new Object[]{this});
        } else if (textWatcher != null) {
            // Removed before being nulled so the same instance that was added is the one detached.
            removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }

    /**
     * 更新文字
     *
     * @param txt
     */
    public void updateText(String txt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80825")) {
            ipChange.ipc$dispatch("80825", new Object[]{this, txt});
            return;
        }
        // Keeps the cursor where it was rather than moving it to the end.
        updateText(txt, false);
    }

    /**
     * 更新文字
     *
     * @param txt value
     * @param setCursor2TextEnd 是否要将光标设置到文本尾端
     */
    public void updateText(String txt, boolean setCursor2TextEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80828")) {
            ipChange.ipc$dispatch("80828", new Object[]{this, txt, Boolean.valueOf(setCursor2TextEnd)});
            return;
        }

        logD("---value---updateText--------------------------------------------------------------");
        logD("---value---text---" + txt);

        // 记录原cursorPosition
        int originCursorPosition = cursorPosition;

        // txt must not be null, since equals is called on it. The comparison is against the cached
        // text from storeText, not the displayed content. Example: maxLength 5, cached "abc", txt
        // "abcdefg" gives newTxt "abcde", which differs, so setText runs. A txt equal to the
        // cached text is used as is, without truncation.
        String newTxt = txt;
        // 如果用户设置的text与之前text相同，不再处理
        if (txt.equals(text)) {
            newTxt = text;
        } else if (maxLength > 0 && txt.length() > maxLength) {
            newTxt = txt.substring(0, maxLength);
        }
        // This method never updates the cached text, so the caller decides when storeText runs.
        if (!newTxt.equals(text)) {
            isSetTextInCall = true;
            setText(newTxt);
            isSetTextInCall = false;
        }

        // 更新
        if (setCursor2TextEnd) {
            // For example, newTxt "hello" puts the cursor at 5.
            cursorPosition = newTxt.length();
        } else {
            cursorPosition = originCursorPosition;
        }
        // If the saved position is beyond the new length, for example 8 against a 5-character
        // text, the cursor stays wherever setText left it.
        restoreCursorPosition();
    }

    /**
     * 恢复记录的光标位置（光标位置不超过当前文本长度时）
     */
    public void restoreCursorPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80781")) {
            ipChange.ipc$dispatch("80781", new Object[]{this});
        } else if (cursorPosition != Integer.MIN_VALUE && getText() != null && getText().length() >= cursorPosition) {
            setSelection(cursorPosition);
        }
    }

    /**
     * 在修改输入类型之前记录光标位置，并在修改结束之后设置光标。
     *
     * @see android.widget.EditText#setInputType(int)
     */
    @Override
    public void setInputType (int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80786")) {
            ipChange.ipc$dispatch("80786", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        // The super call can rebuild the layout and move the selection, so the cursor saved here
        // is applied again afterwards through updateCursor.
        int originCursor = cursorPosition;
        super.setInputType(type);
        updateCursor(originCursor);
    }

    /**
     * 在多行与单行间转换前记录光标位置，并在转换之后设置光标。
     *
     * @see android.widget.TextView#setSingleLine(boolean)
     */
    @Override
    public void setSingleLine (boolean singleLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80796")) {
            ipChange.ipc$dispatch("80796", new Object[]{this, Boolean.valueOf(singleLine)});
            return;
        }
        // Same save-and-reapply pattern as setInputType, for the same reason.
        int originCursor = cursorPosition;
        super.setSingleLine(singleLine);
        updateCursor(originCursor);
    }

    /**
     * 设置transformationMethod，之后再恢复光标位置。
     */
    public void setTransformationMethodKeepCursor(TransformationMethod transformationMethod) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80799")) {
            ipChange.ipc$dispatch("80799", new Object[]{this, transformationMethod});
            return;
        }
        int originCursor = cursorPosition;
        // Uses the super setter directly; a plain setTransformationMethod call does not get this
        // cursor handling.
        super.setTransformationMethod(transformationMethod);
        updateCursor(originCursor);
    }

    public void updateSelection(int selStart, int selEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80820")) {
            ipChange.ipc$dispatch("80820", new Object[]{this, Integer.valueOf(selStart), Integer.valueOf(selEnd)});
            return;
        }

        logD("---value---updateSelection---------------------------------------------------------");
        logD("---value---selStart---" + selStart);
        logD("---value---selEnd---" + selEnd);

        // The update applies when either end differs from the last selection reported by
        // onSelectionChanged.
        boolean differentCursor = selStart != selectionStart;
        boolean differentSelection = selEnd != selectionEnd;

        // 用户期望的cursor与view内记录的不一样才会觉的生效
        if (!differentCursor && !differentSelection) {
            return;
        }

        if (text == null) {
            return;
        }
        // Bounds come from the cached text, not the displayed content. With cached "hello" (length
        // 5), (2, 6) is ignored and (2, 5) is applied.
        int branch = text.length();
        if (selStart > branch || selEnd > branch) {
            return;
        }
        setSelection(selStart, selEnd);
    }

    public void updateCursor(int cursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80815")) {
            ipChange.ipc$dispatch("80815", new Object[]{this, Integer.valueOf(cursor)});
            return;
        }

        logD("---value---updateCursor--------------------------------------------------------------");
        logD("---value---cursor---" + cursor);

        // Also counts as different when a range is selected. With the selection at (2, 4),
        // updateCursor(2) still runs and collapses it to 2; with (2, 2) it returns early.
        boolean differentCursor = cursor != selectionStart || selectionStart != selectionEnd;
        // 用户期望的cursor与view内记录的不一样才会觉的生效
        if (!differentCursor) {
            return;
        }

        if (text == null) {
            return;
        }
        // Bounded by the cached text length; a null cache above also blocks any move.
        if (cursor > text.length()) {
            return;
        }
        setSelection(cursor);
    }

    /**
     * 缓存text。
     *
     * @param txt
     */
    public void storeText(String txt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80812")) {
            ipChange.ipc$dispatch("80812", new Object[]{this, txt});
            return;
        }
        // Changes only the cache used by updateText, updateCursor and updateSelection; the
        // displayed text is untouched.
        this.text = txt;
    }

    public String restoreText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80782")) {
            return (String) ipChange.ipc$dispatch("80782", new Object[]{this});
        }
        // May be null if storeText was never called.
        return text;
    }

    /**
     * 缓存 attrValue。
     *
     * @param attrValue
     */
    public void storeAttrValue(String attrValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80809")) {
            ipChange.ipc$dispatch("80809", new Object[]{this, attrValue});
            return;
        }
        // This and the attribute cursor and selection caches below are plain holders; nothing else
        // in this class reads them.
        this.attrValue = attrValue;
    }

    public String restoreAttrValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80780")) {
            return (String) ipChange.ipc$dispatch("80780", new Object[]{this});
        }
        return attrValue;
    }

    /**
     * 缓存 attrCursor。
     *
     * @param attrCursor
     */
    public void storeAttrCursor(int attrCursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80804")) {
            ipChange.ipc$dispatch("80804", new Object[]{this, Integer.valueOf(attrCursor)});
            return;
        }
        this.attrCursor = attrCursor;
    }

    public int restoreAttrCursor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80775")) {
            return ((Integer) ipChange.ipc$dispatch("80775", new Object[]{this})).intValue();
        }
        return attrCursor;
    }

    /**
     * 缓存 attrSelectionStart。
     *
     * @param attrSelectionStart
     */
    public void storeAttrSelectionStart(int attrSelectionStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80806")) {
            ipChange.ipc$dispatch("80806", new Object[]{this, Integer.valueOf(attrSelectionStart)});
            return;
        }
        this.attrSelectionStart = attrSelectionStart;
    }

    public int restoreAttrSelectionStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80777")) {
            return ((Integer) ipChange.ipc$dispatch("80777", new Object[]{this})).intValue();
        }
        return attrSelectionStart;
    }

    /**
     * 缓存 attrSelectionEnd。
     *
     * @param attrSelectionEnd
     */
    public void storeAttrSelectionEnd(int attrSelectionEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80805")) {
            ipChange.ipc$dispatch("80805", new Object[]{this, Integer.valueOf(attrSelectionEnd)});
            return;
        }
        this.attrSelectionEnd = attrSelectionEnd;
    }

    public int restoreAttrSelectionEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80776")) {
            return ((Integer) ipChange.ipc$dispatch("80776", new Object[]{this})).intValue();
        }
        return attrSelectionEnd;
    }

    /**
     * TextView calls this whenever the selection changes, including from setSelection and setText,
     * which keeps the three tracking fields current.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80771")) {
            ipChange.ipc$dispatch("80771", new Object[]{this, Integer.valueOf(selStart), Integer.valueOf(selEnd)});
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        selectionStart = selStart;
        selectionEnd = selEnd;
        // The cursor follows the selection start, so a range (3, 7) records cursor 3.
        cursorPosition = selectionStart;

        logD("---value---onSelectionChanged------------------------------------------------------");
        logD("---value---selStart: " + selStart);
        logD("---value---selEnd: " + selEnd);
    }

    /**
     * 临时重置selection为0，并记录偏移后的cursorPosition。
     */
    public void resetSelectionAndSaveCursorPosition(int transmission) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80772")) {
            ipChange.ipc$dispatch("80772", new Object[]{this, Integer.valueOf(transmission)});
            return;
        }
        // 记录现有 cursorPosition
        int originCursor = cursorPosition;
        // 重置selection，使光标恢复为0
        setSelection(0);
        // 记录光标位置
        cursorPosition = originCursor + transmission;

        logD("---resetSelectionAndSaveCursorPosition---------------------------------------------");
        logD("---count: " + transmission);
    }

    @Override
    public void setMountedNode(DisplayNode mountedNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80790")) {
            ipChange.ipc$dispatch("80790", new Object[]{this, mountedNode});
            return;
        }
        // Null clears the shared reference, which also clears what getMountedTreeNode returns.
        if (mountedNode == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(mountedNode);
        }
    }

    @Override
    public DisplayNode getMountedNode () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80762")) {
            return (DisplayNode) ipChange.ipc$dispatch("80762", new Object[]{this});
        }
        // Returns null when nothing is mounted, the node has been collected, or the node was set
        // through setMountedTreeNode and is not a DisplayNode.
        return (this.mNode == null || !(this.mNode.get() instanceof DisplayNode)) ? null : (DisplayNode) this.mNode.get();
    }

    @Override
    public void setMountedTreeNode(TreeNode mountedNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80791")) {
            ipChange.ipc$dispatch("80791", new Object[]{this, mountedNode});
            return;
        }
        if (mountedNode == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(mountedNode);
        }
    }

    @Override
    public <T extends TreeNode> T getMountedTreeNode(Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80763")) {
            return (T) ipChange.ipc$dispatch("80763", new Object[]{this, cls});
        } else if (this.mNode == null || !cls.isInstance(this.mNode.get())) {
            return null;
        } else {
            return (T) cls.cast(this.mNode.get());
        }
    }

    public boolean isSetTextInCall () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80765")) {
            return ((Boolean) ipChange.ipc$dispatch("80765", new Object[]{this})).booleanValue();
        }
        // See the field: true only during the setText inside updateText.
        return isSetTextInCall;
    }

    /**
     * 非编辑状态时，文本域光标截断形式
     */
    public void setTruncateAtInNonEditMode(TextUtils.TruncateAt truncateAtInNonEditMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80802")) {
            ipChange.ipc$dispatch("80802", new Object[]{this, truncateAtInNonEditMode});
            return;
        }
        // Takes effect at once for the current focus state. Passing null stops later focus
        // switches but leaves the current ellipsize and key listener as they are.
        this.truncateAtInNonEditMode = truncateAtInNonEditMode;
        if (truncateAtInNonEditMode != null) {
            setEllipsizeDisplay(isFocused());
        }
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80769")) {
            ipChange.ipc$dispatch("80769", new Object[]{this, Boolean.valueOf(hasFocus), Integer.valueOf(direction), previouslyFocusedRect});
            return;
        }
        // The super call runs first so focus handling completes before the key listener and
        // ellipsize are swapped.
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (truncateAtInNonEditMode != null) {
            setEllipsizeDisplay(hasFocus);
        }
    }

    /**
     * 当前状态
     *
     * @param hasFocus <li> true：编辑状态 <li> false：非编辑状态
     */
    private void setEllipsizeDisplay(boolean hasFocus) {
        // Without focus, the key listener is saved and then removed, making the view non-editable
        // so the ellipsize can apply; with focus, the saved listener returns, ellipsize is cleared
        // and the soft keyboard is requested. The save must come before setKeyListener(null), or
        // the listener would be lost.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80785")) {
            ipChange.ipc$dispatch("80785", new Object[]{this, Boolean.valueOf(hasFocus)});
        } else if (hasFocus) {
            setEllipsize(null);
            setKeyListener(keyListenerInNonEditMode);
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        } else {
            keyListenerInNonEditMode = getKeyListener();
            setKeyListener(null);
            setEllipsize(truncateAtInNonEditMode);
        }
    }

    float downPointX = -1;
    float downPointY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80760")) {
            return ((Boolean) ipChange.ipc$dispatch("80760", new Object[]{this, ev})).booleanValue();
        }
        // From down until up or cancel, the parent is asked not to intercept, so drags inside the
        // field reach it rather than being taken by a scrolling container.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPointX = ev.getX();
                downPointY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private static void logD (String txt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80766")) {
            // Forwards the message only when the runtime supports this id; otherwise nothing is
            // written.
            ipChange.ipc$dispatch("80766", new Object[]{txt});
        }
    }

}
