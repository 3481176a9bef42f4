/*
 * Bridges script calls on an Android View to real view changes: reads of properties such as width,
 * alpha or bounds, and actions such as setWidth, setText, setVisibility or clearFocus. invoke
 * sends reads to readField. A "set" call made off the main thread is posted to the UI thread, and
 * any other call goes straight to invokeMethod. invokeMethod maps the call name to an action code,
 * evaluates only the first argument through checkArgs, and changes the view. setText resolves the
 * text format from the node mounted on a TextView. Script lengths are multiplied by density and
 * autoScale on the way in and divided by them on the way out, and names that neither switch knows
 * fall through to the superclass.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.animation.LayoutTransition;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.vistible.ColorApi;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.flex.node.text.MistTextView;
import com.lorrezo.android.mist.flex.node.text.MutableForegroundColorSpan;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.node.text.span.ATagSpan;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;

public class ViewFunctionExecutor extends FunctionExecutor {
    /**
     * Every method here checks this field first. When the runtime reports support for that
     * method's key, the whole call is handed to the dispatcher with its arguments boxed, and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared fallback point used by setPivot when its argument carries no PointF. The code here
     * only reads it, so writing to it would shift every later fallback pivot.
     */
    public static final PointF ZERO_POINT = new PointF();

    @Override
    public Value invoke(final ExpressionContext expressionContext, Object obj, final String str, boolean z, final ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81693")) {
            return (Value) ipChange.ipc$dispatch("81693", new Object[]{this, expressionContext, obj, str, Boolean.valueOf(z), expressionListNode});
        }
        // The target must be a View; any other object fails this cast.
        final View view = (View) obj;
        if (z) {
            return readField(expressionContext, view, str);
        }
        // Setters called off the main thread are replayed on the UI thread against a snapshot of the context.
        if (Looper.getMainLooper() != Looper.myLooper() && str.startsWith("set")) {
            // The posted runnable uses this snapshot, not the live context, both for the item
            // check and for evaluating the arguments later.
            final ExpressionContext snapshot = expressionContext.snapshot();
            MistContext.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "81747")) {
                        ipChange2.ipc$dispatch("81747", new Object[]{this});
                        return;
                    }
                    // A reusable view can be unmounted, or remounted for a different item, between
                    // posting and running. In either case the action is dropped with a warning so
                    // it cannot land on someone else's content. Views that are not reusable skip
                    // this check.
                    if (view instanceof IViewReusable) {
                        DisplayNode mountedNode = ((IViewReusable) view).getMountedNode();
                        if (mountedNode == null) {
                            KbdLog.w("view has not owned by any node. action=" + str);
                            return;
                        } else if (mountedNode.getMistContext().getMistItem() != ((ItemController) snapshot.getDefaultTarget()).getMistItem()) {
                            KbdLog.w("view has been reused by another mistItem. action=" + str);
                            return;
                        }
                    }
                    ViewFunctionExecutor.this.invokeMethod(snapshot, view, str, expressionListNode);
                }
            });
            // Returns at once. The setter's effect arrives later, so a property read made right
            // after this call still sees the old value.
            return Value.createValue(view, expressionContext);
        }
        return invokeMethod(expressionContext, view, str, expressionListNode);
    }

    /**
     * Evaluates only the first argument expression and stores it in valueArr[0] on success. It
     * returns false for a null or empty list, and for a result that is null or wraps null. In that
     * last case it recycles the result itself. After a true return the caller owns args[0] and is
     * expected to recycle it. For example, setAlpha() with no arguments returns false and the view
     * is left untouched.
     */
    private boolean checkArgs(ExpressionContext expressionContext, ExpressionListNode expressionListNode, Value[] valueArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81682")) {
            return ((Boolean) ipChange.ipc$dispatch("81682", new Object[]{this, expressionContext, expressionListNode, valueArr})).booleanValue();
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().isEmpty()) {
            return false;
        }
        // Any arguments past the first are never evaluated.
        Value compute = ((ExpressionNode) expressionListNode.getExpressionList().get(0)).compute(expressionContext);
        if (compute == null || compute.getValue() == null) {
            Value.recycle(compute, expressionContext);
            return false;
        }
        valueArr[0] = compute;
        return true;
    }

    /**
     * Works in two stages: the first switch turns the name into an action code, and the second
     * performs it. Except for getPositionOnScreen and the default fall-through, every branch
     * returns the same wrapped view, including early exits when an argument is missing.
     */
    private Value invokeMethod(ExpressionContext expressionContext, View view, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81699")) {
            return (Value) ipChange.ipc$dispatch("81699", new Object[]{this, expressionContext, view, str, expressionListNode});
        }
        // Created before any work, so every early return can reuse it.
        Value createValue = Value.createValue(view, expressionContext);
        ItemController itemController = (ItemController) expressionContext.getDefaultTarget();
        DisplayInfo displayInfo = itemController.getMistItem().getDisplayInfo();
        // Script lengths are in density-independent units, and pixels = value × density ×
        // autoScale. With density 3 and autoScale 1, setWidth(100) gives 300 px.
        float density = displayInfo.getDensity();
        float autoScale = displayInfo.getAutoScale();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int action;
        // Unknown names map to -1 and reach the superclass in the default branch.
        switch (str) {
            case "setWidth":
                action = 0;
                break;
            case "setHeight":
                action = 1;
                break;
            case "setTop":
                action = 2;
                break;
            case "setLeft":
                action = 3;
                break;
            case "setRight":
                action = 4;
                break;
            case "setBottom":
                action = 5;
                break;
            case "setAlpha":
                action = 6;
                break;
            case "setPivot":
                action = 7;
                break;
            case "setTranslation":
                action = 8;
                break;
            case "setScale":
                action = 9;
                break;
            case "setRotation":
                action = 10;
                break;
            case "getPositionOnScreen":
                action = 11;
                break;
            case "setBackgroundColor":
                action = 12;
                break;
            case "setTextColor":
                action = 13;
                break;
            case "setText":
                action = 14;
                break;
            case "setHtmlText":
                action = 15;
                break;
            case "setContentOffset":
                action = 16;
                break;
            case "clearFocus":
                action = 17;
                break;
            case "forceEnableAnimeLayoutChanges":
                action = 18;
                break;
            case "setSaturation":
                action = 19;
                break;
            case "setUserInteractionEnabled":
                action = 20;
                break;
            case "setIsAccessibilityElement":
                action = 21;
                break;
            case "setAccessibilityLabel":
                action = 22;
                break;
            case "setVisibility":
                action = 23;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            // setWidth. A numeric argument is scaled to pixels. A non-numeric one keeps the
            // current layout width, but the view is still measured and laid out again.
            case 0: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float width;
                if (arg.getValue() instanceof Number) {
                    width = ((Number) arg.getValue()).floatValue() * density * autoScale;
                } else {
                    width = (float) layoutParams.width;
                }
                Value.recycle(arg, expressionContext);
                // Container params hold absolute edges. The right edge is moved to left + width,
                // and the view is then measured and laid out at once rather than waiting for a
                // layout pass. For example, left 20, setWidth(100) at density 2 and autoScale 1
                // gives right 220.
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    containerParams.right = containerParams.left + Math.round(width);
                    layoutParams.width = Math.round(width);
                    // 1073741824 is View.MeasureSpec.EXACTLY, so the view is forced to exactly the
                    // params' width and height.
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else {
                    layoutParams.width = Math.round(width);
                    view.requestLayout();
                }
                return createValue;
            }
            // setHeight mirrors setWidth: the bottom edge follows top + height, and a non-numeric
            // argument keeps the current height.
            case 1: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float height;
                if (arg.getValue() instanceof Number) {
                    height = ((Number) arg.getValue()).floatValue() * density * autoScale;
                } else {
                    height = (float) layoutParams.height;
                }
                Value.recycle(arg, expressionContext);
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    containerParams.bottom = containerParams.top + Math.round(height);
                    layoutParams.height = Math.round(height);
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else {
                    layoutParams.height = Math.round(height);
                    view.requestLayout();
                }
                return createValue;
            }
            // setTop. Unlike setWidth, a non-numeric argument becomes 0 rather than keeping the
            // current value.
            case 2: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float top = 0.0f;
                if (arg.getValue() instanceof Number) {
                    top = ((Number) arg.getValue()).floatValue() * density * autoScale;
                }
                Value.recycle(arg, expressionContext);
                // The height is read before top moves, so bottom shifts with it and the size is
                // kept. For example, top 10 and bottom 50 (height 40), then setTop(5) at density
                // 2: top becomes 10 and bottom 50. Setting top 20 gives bottom 60.
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    int height = containerParams.height();
                    containerParams.top = Math.round(top);
                    containerParams.bottom = Math.round(top + ((float) height));
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = Math.round(top);
                    view.requestLayout();
                }
                return createValue;
            }
            // setLeft moves the left edge and keeps the width, or sets leftMargin. A non-numeric
            // argument means 0.
            case 3: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float left = 0.0f;
                if (arg.getValue() instanceof Number) {
                    left = ((Number) arg.getValue()).floatValue() * density * autoScale;
                }
                Value.recycle(arg, expressionContext);
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    int width = containerParams.width();
                    containerParams.left = Math.round(left);
                    containerParams.right = Math.round(left + ((float) width));
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = Math.round(left);
                    view.requestLayout();
                }
                return createValue;
            }
            // setRight anchors the right edge and moves left to keep the width. For example, width
            // 60 and setRight(100) at density 1 gives right 100 and left 40.
            case 4: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float right = 0.0f;
                if (arg.getValue() instanceof Number) {
                    right = ((Number) arg.getValue()).floatValue() * density * autoScale;
                }
                Value.recycle(arg, expressionContext);
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    int width = containerParams.width();
                    containerParams.right = Math.round(right);
                    containerParams.left = Math.round(right - ((float) width));
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = Math.round(right);
                    view.requestLayout();
                }
                return createValue;
            }
            // setBottom anchors the bottom edge and keeps the height, or sets bottomMargin. A
            // non-numeric argument means 0.
            case 5: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float bottom = 0.0f;
                if (arg.getValue() instanceof Number) {
                    bottom = ((Number) arg.getValue()).floatValue() * density * autoScale;
                }
                Value.recycle(arg, expressionContext);
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    int height = containerParams.height();
                    containerParams.bottom = Math.round(bottom);
                    containerParams.top = Math.round(bottom - ((float) height));
                    view.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(containerParams.height(), 1073741824));
                    view.layout(containerParams.left, containerParams.top, containerParams.right, containerParams.bottom);
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = Math.round(bottom);
                    view.requestLayout();
                }
                return createValue;
            }
            // Alpha is not scaled. A non-numeric argument becomes 0, which makes the view fully
            // transparent.
            case 6: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                float alpha;
                if (arg.getValue() instanceof Number) {
                    alpha = ((Number) arg.getValue()).floatValue();
                } else {
                    alpha = 0.0f;
                }
                Value.recycle(arg, expressionContext);
                view.setAlpha(alpha);
                return createValue;
            }
            // setPivot accepts a PointF directly or inside a bridged holder. Anything else puts
            // the pivot at the view's origin.
            case 7: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                // The inner object is taken out before the wrapper is recycled, so it stays usable
                // afterwards.
                Object raw = arg.getValue();
                Value.recycle(arg, expressionContext);
                PointF pointF;
                if (raw instanceof PointF) {
                    pointF = (PointF) raw;
                } else if (raw instanceof NativeBridgedModelHolder) {
                    NativeBridgedModelHolder holder = (NativeBridgedModelHolder) raw;
                    if (holder.javaConvertObject instanceof PointF) {
                        pointF = (PointF) holder.javaConvertObject;
                    } else {
                        pointF = ZERO_POINT;
                    }
                } else {
                    pointF = ZERO_POINT;
                }
                view.setPivotX(pointF.x * density * autoScale);
                view.setPivotY(pointF.y * density * autoScale);
                return createValue;
            }
            // setTranslation accepts the same two point shapes as setPivot. Any other argument
            // returns early and leaves the translation as it was.
            case 8: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                Object raw = arg.getValue();
                Value.recycle(arg, expressionContext);
                PointF pointF;
                if (raw instanceof PointF) {
                    pointF = (PointF) raw;
                } else if (!(raw instanceof NativeBridgedModelHolder)) {
                    return createValue;
                } else {
                    NativeBridgedModelHolder holder = (NativeBridgedModelHolder) raw;
                    if (holder.javaConvertObject instanceof PointF) {
                        pointF = (PointF) holder.javaConvertObject;
                    } else {
                        return createValue;
                    }
                }
                // Multiplied by density only, without autoScale. At density 3, the point (10, 5)
                // gives 30 px and 15 px.
                view.setTranslationX(pointF.x * density);
                view.setTranslationY(pointF.y * density);
                return createValue;
            }
            // Scale has no unit. A point sets each axis separately, a plain number sets both axes
            // to the same value, and any other type is ignored.
            case 9: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                if (arg.getValue() instanceof PointF) {
                    PointF scale = (PointF) arg.getValue();
                    view.setScaleX(scale.x);
                    view.setScaleY(scale.y);
                } else if (arg.getValue() instanceof NativeBridgedModelHolder
                        && ((NativeBridgedModelHolder) arg.getValue()).javaConvertObject instanceof PointF) {
                    PointF scale = (PointF) ((NativeBridgedModelHolder) arg.getValue()).javaConvertObject;
                    view.setScaleX(scale.x);
                    view.setScaleY(scale.y);
                } else if (arg.getValue() instanceof Number) {
                    float scale = ((Number) arg.getValue()).floatValue();
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                Value.recycle(arg, expressionContext);
                return createValue;
            }
            // Rotation is in degrees and is not scaled. A non-numeric argument resets it to 0.
            case 10: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                Object raw = arg.getValue();
                float rotation;
                if (raw instanceof Number) {
                    rotation = ((Number) raw).floatValue();
                } else {
                    rotation = 0.0f;
                }
                Value.recycle(arg, expressionContext);
                view.setRotation(rotation);
                return createValue;
            }
            // Takes no arguments and returns a new PointF, not the view. Screen pixels are turned
            // back into script units, so x 300 at density 3 and autoScale 1 gives 100.
            case 11: {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                return Value.createValue(new PointF(((float) location[0]) / density / autoScale, ((float) location[1]) / density / autoScale), expressionContext);
            }
            // The argument may be a number used as a packed ARGB int, a string parsed by
            // FlexParseUtil.getHtmlColor, or a MistColor. Any other type leaves the background
            // unchanged.
            case 12: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Value arg = args[0];
                Integer color = null;
                if (arg.getValue() instanceof Number) {
                    color = Integer.valueOf(((Number) arg.getValue()).intValue());
                } else if (arg.getValue() instanceof String) {
                    color = Integer.valueOf(FlexParseUtil.getHtmlColor((String) arg.getValue()));
                } else if (arg.getValue() instanceof ColorApi.MistColor) {
                    color = Integer.valueOf(((ColorApi.MistColor) arg.getValue()).value());
                }
                Value.recycle(arg, expressionContext);
                if (color != null) {
                    view.setBackgroundColor(color.intValue());
                }
                return createValue;
            }
            // setTextColor acts only on a TextView. On other views the argument is never
            // evaluated.
            case 13:
                if (view instanceof TextView) {
                    Value[] args = new Value[1];
                    if (!checkArgs(expressionContext, expressionListNode, args)) {
                        return createValue;
                    }
                    Value arg = args[0];
                    Integer color = null;
                    if (arg.getValue() instanceof Number) {
                        color = Integer.valueOf(((Number) arg.getValue()).intValue());
                    } else if (arg.getValue() instanceof String) {
                        color = Integer.valueOf(FlexParseUtil.getHtmlColor((String) arg.getValue()));
                    } else if (arg.getValue() instanceof ColorApi.MistColor) {
                        color = Integer.valueOf(((ColorApi.MistColor) arg.getValue()).value());
                    }
                    Value.recycle(arg, expressionContext);
                    if (color == null) {
                        return createValue;
                    }
                    TextView textView = (TextView) view;
                    textView.setTextColor(color.intValue());
                    CharSequence text = textView.getText();
                    // Spans of type MutableForegroundColorSpan inside a SpannedString are also
                    // given the new colour, so styled runs follow it. Text held in other
                    // CharSequence types is only coloured by setTextColor.
                    if (text instanceof SpannedString) {
                        for (Object span : ((SpannedString) text).getSpans(0, text.length(), Object.class)) {
                            if (span instanceof MutableForegroundColorSpan) {
                                ((MutableForegroundColorSpan) span).setMutableColor(color);
                            }
                        }
                    }
                }
                return createValue;
            // setText and setHtmlText share this branch, and setText(String, String, TextView)
            // tells them apart by name. The argument is evaluated before the view type is checked.
            case 14:
            case 15: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                if (view instanceof TextView) {
                    Value arg = args[0];
                    // String.valueOf turns the value into text, so a Double 3.0 is shown as "3.0".
                    String text = arg != null ? String.valueOf(arg.getValue()) : "null";
                    Value.recycle(arg, expressionContext);
                    setText(str, text, (TextView) view);
                } else if (expressionContext.isDevTemplate() && expressionContext.isDebug()) {
                    KbdLog.w("'setText' is not support on view.");
                }
                return createValue;
            }
            // setContentOffset is honoured only by vertical and horizontal scroll views. The point
            // is scaled and rounded to whole pixels, so (0, 50.4) at density 2 scrolls to y 101.
            case 16:
                if ((view instanceof ScrollView) || (view instanceof HorizontalScrollView)) {
                    Value[] args = new Value[1];
                    if (!checkArgs(expressionContext, expressionListNode, args)) {
                        return createValue;
                    }
                    Value arg = args[0];
                    if (arg != null && arg.getValue() instanceof PointF) {
                        PointF offset = (PointF) arg.getValue();
                        view.scrollTo(Math.round(offset.x * density * autoScale), Math.round(offset.y * density * autoScale));
                    } else if (arg != null && arg.getValue() instanceof NativeBridgedModelHolder
                            && ((NativeBridgedModelHolder) arg.getValue()).javaConvertObject instanceof PointF) {
                        PointF offset = (PointF) ((NativeBridgedModelHolder) arg.getValue()).javaConvertObject;
                        view.scrollTo(Math.round(offset.x * density * autoScale), Math.round(offset.y * density * autoScale));
                    }
                    // Arguments that are not points are recycled without scrolling.
                    Value.recycle(arg, expressionContext);
                }
                return createValue;
            // Takes no arguments. It removes focus and then hides the soft keyboard for the view's
            // window. "input_method" is the key of the system InputMethodManager service.
            case 17:
                view.clearFocus();
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return createValue;
            case 18:
                // Only views that are LayoutTransitionHost are handled, and they are then cast to
                // ViewGroup. The group's existing transition is reused if it has one.
                if (view instanceof LayoutTransitionHost) {
                    final ViewGroup viewGroup = (ViewGroup) view;
                    LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
                    if (layoutTransition == null) {
                        layoutTransition = new LayoutTransition();
                    }
                    // Type 4 is LayoutTransition.CHANGING, which animates children that move or
                    // resize for 250 ms.
                    layoutTransition.enableTransitionType(4);
                    layoutTransition.setDuration(4, 250L);
                    // Every call adds another listener to the transition, so a reused transition
                    // collects one listener per call.
                    layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void startTransition(LayoutTransition transition, ViewGroup container, View child, int transitionType) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "81738")) {
                                ipChange2.ipc$dispatch("81738", new Object[]{this, transition, container, child, Integer.valueOf(transitionType)});
                            }
                        }

                        @Override
                        public void endTransition(LayoutTransition transition, ViewGroup container, View child, int transitionType) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "81737")) {
                                ipChange2.ipc$dispatch("81737", new Object[]{this, transition, container, child, Integer.valueOf(transitionType)});
                                return;
                            }
                            // When any transition on this group ends, the transition is removed
                            // from the group. This makes the forced animation one-shot, and later
                            // layout changes are not animated.
                            viewGroup.setLayoutTransition(null);
                        }
                    });
                    ((LayoutTransitionHost) viewGroup).setupLayoutTransition(layoutTransition);
                }
                return createValue;
            // setSaturation works through a colour matrix, where 0 is grayscale and 1 keeps the
            // original colours. A non-numeric argument changes nothing.
            case 19: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Object raw = args[0].getValue();
                if (raw instanceof Number) {
                    float floatValue = ((Number) raw).floatValue();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(floatValue);
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                    Paint paint = new Paint();
                    paint.setColorFilter(colorMatrixColorFilter);
                    // Below 1 the view is switched to a hardware layer (type 2) so the paint's
                    // filter is drawn. Otherwise the current layer type is kept with the new
                    // paint.
                    if (floatValue < 1.0f) {
                        view.setLayerType(2, paint);
                    } else {
                        view.setLayerType(view.getLayerType(), paint);
                    }
                    view.requestLayout();
                }
                return createValue;
            }
            // Enabled and clickable are toggled together from one truthiness test, so false turns
            // off both.
            case 20: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                boolean booleanValue = ExpressionUtils.booleanValue(args[0]);
                Value.recycle(args[0], expressionContext);
                view.setEnabled(booleanValue);
                view.setClickable(booleanValue);
                return createValue;
            }
            // Applies only when accessibility is enabled on the item's context. It clears any
            // label and marks the view important (1) or not important (2) for accessibility.
            case 21: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                boolean booleanValue = ExpressionUtils.booleanValue(args[0]);
                Value.recycle(args[0], expressionContext);
                if (itemController.getMistItem().getMistContext().isAccessibilityEnable) {
                    view.setContentDescription(null);
                    view.setImportantForAccessibility(booleanValue ? 1 : 2);
                }
                return createValue;
            }
            // Any value is turned into text. The label is applied only when accessibility is
            // enabled, so otherwise the call is silently ignored.
            case 22: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                String label = null;
                if (args[0] != null) {
                    label = String.valueOf(args[0].getValue());
                }
                Value.recycle(args[0], expressionContext);
                if (label != null && itemController.getMistItem().getMistContext().isAccessibilityEnable) {
                    view.setContentDescription(label);
                }
                return createValue;
            }
            // A number is passed through as a raw visibility constant (0 visible, 4 invisible, 8
            // gone). A boolean maps true to visible and false to gone. Other types are ignored.
            case 23: {
                Value[] args = new Value[1];
                if (!checkArgs(expressionContext, expressionListNode, args)) {
                    return createValue;
                }
                Object raw = args[0].getValue();
                if (raw instanceof Number) {
                    view.setVisibility(((Number) raw).intValue());
                } else if (raw instanceof Boolean) {
                    int visibility;
                    if (Boolean.TRUE.equals(raw)) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    view.setVisibility(visibility);
                }
                return createValue;
            }
            // Names this class does not handle are passed on as method calls to the superclass.
            default:
                return super.invoke(expressionContext, view, str, false, expressionListNode);
        }
    }

    /**
     * First finds the mounted TreeNode or DisplayNode behind the TextView to get the context, the
     * text format and an optional link handler. Text is replaced only when both the context and
     * the text format were found. An unmounted view, or a node without a textFormat property,
     * keeps its current text.
     */
    private void setText(String str, String str2, TextView textView) {
        MistContext mistContext;
        SpannableHelper.TextFormat textFormat;
        ATagSpan.LinkHandler linkHandler;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81728")) {
            ipChange.ipc$dispatch("81728", new Object[]{this, str, str2, textView});
            return;
        }
        // The tree-node mount takes priority over the display-node mount when a view offers both.
        if (textView instanceof ITreeNodeViewReusable
                && ((ITreeNodeViewReusable) textView).getMountedTreeNode(TreeNode.class) != null) {
            TreeNode treeNode = ((ITreeNodeViewReusable) textView).getMountedTreeNode(TreeNode.class);
            mistContext = treeNode.getMistContext();
            PropertyHost propertyHost = treeNode.getPropertyHost();
            if (propertyHost != null) {
                textFormat = propertyHost.getProperty("textFormat", SpannableHelper.TextFormat.class);
            } else {
                textFormat = null;
            }
            if (treeNode instanceof ATagSpan.LinkHandler) {
                linkHandler = (ATagSpan.LinkHandler) treeNode;
            } else {
                linkHandler = null;
            }
        } else if ((textView instanceof IViewReusable) && ((IViewReusable) textView).getMountedNode() != null) {
            DisplayNode displayNode = ((IViewReusable) textView).getMountedNode();
            mistContext = displayNode.getMistContext();
            // For display nodes, only a DisplayTextNode can provide a text format.
            if (displayNode instanceof DisplayTextNode) {
                textFormat = ((DisplayTextNode) displayNode).getProperty("textFormat", SpannableHelper.TextFormat.class);
            } else {
                textFormat = null;
            }
            // The link handler is passed on only for HTML text, where it receives link spans.
            if (displayNode instanceof ATagSpan.LinkHandler) {
                linkHandler = (ATagSpan.LinkHandler) displayNode;
            } else {
                linkHandler = null;
            }
        } else {
            mistContext = null;
            textFormat = null;
            linkHandler = null;
        }
        if (textFormat != null && mistContext != null) {
            // Plain text goes through the CSS-node builder. The stored raw HTML is cleared so that
            // a later setHtmlText with an earlier string is not skipped as a repeat.
            if ("setText".equals(str)) {
                textView.setText(SpannableHelper.fromTextCSSNode(mistContext, str2, textFormat));
                if (textView instanceof MistTextView) {
                    ((MistTextView) textView).setLastRawHtml(null);
                }
            } else if ("setHtmlText".equals(str)) {
                if (textView instanceof MistTextView) {
                    MistTextView mistTextView = (MistTextView) textView;
                    // TextUtils.equals treats two nulls as equal. Calling setHtmlText twice with
                    // the same string parses it only once on a MistTextView.
                    if (TextUtils.equals(str2, mistTextView.getLastRawHtml())) {
                        return;
                    }
                    mistTextView.setLastRawHtml(str2);
                }
                textView.setText(SpannableHelper.fromHtml(mistContext, str2, textFormat, linkHandler, null));
            }
        }
    }

    /**
     * Reads mirror the setters: pixel values are divided by density and autoScale. Unknown field
     * names go to the superclass as reads.
     */
    private Value readField(ExpressionContext expressionContext, View view, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81722")) {
            return (Value) ipChange.ipc$dispatch("81722", new Object[]{this, expressionContext, view, str});
        }
        DisplayInfo displayInfo = ((ItemController) expressionContext.getDefaultTarget()).getMistItem().getDisplayInfo();
        float density = displayInfo.getDensity();
        float autoScale = displayInfo.getAutoScale();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int field;
        switch (str) {
            case "bounds":
                field = 0;
                break;
            case "width":
                field = 1;
                break;
            case "height":
                field = 2;
                break;
            case "left":
                field = 3;
                break;
            case "top":
                field = 4;
                break;
            case "right":
                field = 5;
                break;
            case "bottom":
                field = 6;
                break;
            case "alpha":
                field = 7;
                break;
            case "translation":
                field = 8;
                break;
            case "scale":
                field = 9;
                break;
            case "rotation":
                field = 10;
                break;
            case "pivot":
                field = 11;
                break;
            default:
                field = -1;
                break;
        }
        switch (field) {
            // Container params give the four absolute edges. Margin params give right and bottom
            // as margin plus size, so leftMargin 20 with width 100 at density 2 gives left 10 and
            // right 60. Any other params type gives an empty rect at the origin.
            case 0: {
                float left = 0.0f;
                float top;
                float right;
                float bottom;
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams containerParams = (MistContainerView.LayoutParams) layoutParams;
                    left = ((float) containerParams.left) / density / autoScale;
                    top = ((float) containerParams.top) / density / autoScale;
                    right = ((float) containerParams.right) / density / autoScale;
                    bottom = ((float) containerParams.bottom) / density / autoScale;
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    left = ((float) marginParams.leftMargin) / density / autoScale;
                    top = ((float) marginParams.topMargin) / density / autoScale;
                    right = ((float) (marginParams.leftMargin + marginParams.width)) / density / autoScale;
                    bottom = ((float) (marginParams.topMargin + marginParams.height)) / density / autoScale;
                } else {
                    top = 0.0f;
                    right = 0.0f;
                    bottom = 0.0f;
                }
                return Value.createValue(new RectF(left, top, right, bottom), expressionContext);
            }
            // The raw layout width is converted with no check. A width of -1 (MATCH_PARENT) at
            // density 2 reads as -0.5.
            case 1:
                return Value.createValue(Float.valueOf(((float) layoutParams.width) / density / autoScale), expressionContext);
            case 2:
                return Value.createValue(Float.valueOf(((float) layoutParams.height) / density / autoScale), expressionContext);
            // Container params give the left edge, margin params give leftMargin, and anything
            // else gives 0.
            case 3: {
                int position = 0;
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    position = ((MistContainerView.LayoutParams) layoutParams).left;
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    position = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
                }
                return Value.createValue(Float.valueOf(((float) position) / density / autoScale), expressionContext);
            }
            case 4: {
                int position = 0;
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    position = ((MistContainerView.LayoutParams) layoutParams).top;
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    position = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
                }
                return Value.createValue(Float.valueOf(((float) position) / density / autoScale), expressionContext);
            }
            // Under margin params this returns rightMargin, not the right edge that bounds
            // reports.
            case 5: {
                int position = 0;
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    position = ((MistContainerView.LayoutParams) layoutParams).right;
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    position = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                }
                return Value.createValue(Float.valueOf(((float) position) / density / autoScale), expressionContext);
            }
            // Works like right: container params give the bottom edge, margin params give
            // bottomMargin.
            case 6: {
                int position = 0;
                if (layoutParams instanceof MistContainerView.LayoutParams) {
                    position = ((MistContainerView.LayoutParams) layoutParams).bottom;
                } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    position = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
                return Value.createValue(Float.valueOf(((float) position) / density / autoScale), expressionContext);
            }
            case 7:
                return Value.createValue(Float.valueOf(view.getAlpha()), expressionContext);
            // Divided by both density and autoScale, while setTranslation multiplies by density
            // only.
            case 8:
                return Value.createValue(new PointF(view.getTranslationX() / density / autoScale, view.getTranslationY() / density / autoScale), expressionContext);
            // Scale and rotation are returned as stored, with no unit conversion.
            case 9:
                return Value.createValue(new PointF(view.getScaleX(), view.getScaleY()), expressionContext);
            case 10:
                return Value.createValue(Float.valueOf(view.getRotation()), expressionContext);
            // Pivot is converted back to script units in the same way as setPivot's input.
            case 11:
                return Value.createValue(new PointF(view.getPivotX() / density / autoScale, view.getPivotY() / density / autoScale), expressionContext);
            default:
                return super.invoke(expressionContext, view, str, true, null);
        }
    }
}
