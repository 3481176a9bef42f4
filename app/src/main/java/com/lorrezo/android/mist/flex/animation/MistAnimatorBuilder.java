/*
 * Turns a JSON animation description for one view into a MistAnimatorSet whose child animators all
 * play together. setConfig puts duration, delay, timing function and transform origin on the set
 * this builder holds. Each addAction call looks its action name up in a static table of
 * ActionBuilder instances and appends the animators that builder returns. build then passes the
 * whole list to playTogether and returns the set, so config and actions should come first. Each
 * method checks AndroidInstantRuntime first, and when its id is supported it forwards its
 * arguments to ipc$dispatch instead of running its own body.
 */
package com.lorrezo.android.mist.flex.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MistAnimatorBuilder {

    /**
     * Per-class dispatch hook: while AndroidInstantRuntime.support reports a method's id for it,
     * that method returns or does whatever ipc$dispatch gives instead of running the code below
     * the check.
     */
    private static transient IpChange $ipChange;

    /**
     * The four side flags are distinct powers of two, so OR-ing any set of side keywords yields a
     * unique mask that ORIENTATION_PIVOT_DICT can key on.
     */
    private static int BOTTOM = 1;
    private static int LEFT = 8;
    private static int RIGHT = 2;
    private static int TOP = 4;
    /**
     * Maps a transform-origin keyword to its side flag; any other word, such as "center", is
     * absent and contributes 0 to the mask.
     */
    private static HashMap<String, Integer> ORIENTATION_DICT = new HashMap<String, Integer>() {
        {
            put("left", Integer.valueOf(MistAnimatorBuilder.LEFT));
            put("top", Integer.valueOf(MistAnimatorBuilder.TOP));
            put("right", Integer.valueOf(MistAnimatorBuilder.RIGHT));
            put("bottom", Integer.valueOf(MistAnimatorBuilder.BOTTOM));
        }
    };
    /**
     * Maps a side mask to a pivot given as fractions of the view's width and height, for example
     * LEFT|TOP = 12 gives (0, 0) and RIGHT = 2 gives (1.0, 0.5); masks for opposite sides such as
     * LEFT|RIGHT = 10 have no entry.
     */
    private static SparseArray<Pair<Float, Float>> ORIENTATION_PIVOT_DICT = new SparseArray<Pair<Float, Float>>() {
        {
            put(MistAnimatorBuilder.LEFT, new Pair(Float.valueOf(0.0f), Float.valueOf(0.5f)));
            put(MistAnimatorBuilder.TOP, new Pair(Float.valueOf(0.5f), Float.valueOf(0.0f)));
            put(MistAnimatorBuilder.RIGHT, new Pair(Float.valueOf(1.0f), Float.valueOf(0.5f)));
            put(MistAnimatorBuilder.BOTTOM, new Pair(Float.valueOf(0.5f), Float.valueOf(1.0f)));
            put(MistAnimatorBuilder.LEFT | MistAnimatorBuilder.TOP, new Pair(Float.valueOf(0.0f), Float.valueOf(0.0f)));
            put(MistAnimatorBuilder.TOP | MistAnimatorBuilder.RIGHT, new Pair(Float.valueOf(1.0f), Float.valueOf(0.0f)));
            put(MistAnimatorBuilder.RIGHT | MistAnimatorBuilder.BOTTOM, new Pair(Float.valueOf(1.0f), Float.valueOf(1.0f)));
            put(MistAnimatorBuilder.BOTTOM | MistAnimatorBuilder.LEFT, new Pair(Float.valueOf(0.0f), Float.valueOf(1.0f)));
        }
    };
    /**
     * Static table of action name to builder, shared by every MistAnimatorBuilder; several names
     * share a property, for example rotate and rotateZ both drive "rotation" and scale and scale3d
     * both use ScaleActionBuilder.
     */
    private static Map<String, ActionBuilder> sActionBuilderMap = new HashMap<String, ActionBuilder>() {
        {
            put("opacity", new CommonActionBuilder("alpha"));
            put("backgroundColor", new BackgroundColorActionBuilder("backgroundColor"));
            put("width", new WidthActionBuilder());
            put("height", new HeightActionBuilder());
            put("top", new CommonDimensionActionBuilder("top"));
            put("left", new CommonDimensionActionBuilder("left"));
            put("bottom", new CommonDimensionActionBuilder("bottom"));
            put("right", new CommonDimensionActionBuilder("right"));
            put("rotate", new RotateActionBuilder("rotation"));
            put("rotateX", new RotateActionBuilder("rotationX"));
            put("rotateY", new RotateActionBuilder("rotationY"));
            put("rotateZ", new RotateActionBuilder("rotation"));
            put("scale", new ScaleActionBuilder());
            put("scaleX", new CommonActionBuilder("scaleX"));
            put("scaleY", new CommonActionBuilder("scaleY"));
            put("scaleZ", new CommonActionBuilder("scaleZ"));
            put("scale3d", new ScaleActionBuilder());
            put("translate", new TranslateActionBuilder());
            put("translateX", new CommonActionBuilder("translationX"));
            put("translateY", new CommonActionBuilder("translationY"));
            put("translateZ", new CommonActionBuilder("translationZ"));
            put("translate3d", new TranslateActionBuilder());
        }
    };
    /**
     * Accumulates the animators from every addAction call on this builder; build hands the whole
     * list to the set without clearing it.
     */
    private List<Animator> animatorList = new ArrayList();
    /**
     * The single set that setConfig configures and build returns, so repeated build calls return
     * the same instance.
     */
    private MistAnimatorSet animatorSet = new MistAnimatorSet();

    /**
     * Produces the animators for one action from its JSON argument array; the view is passed so
     * builders can read starting values such as rotation, alpha or background color from it.
     */
    private interface ActionBuilder {
        List<? extends Animator> build(JSONArray json, View view);
    }

    /**
     * A null config leaves the set untouched; missing duration or delay keys read as 0 through
     * getIntValue, and a missing timeFunction yields a linear interpolator.
     */
    public void setConfig(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81068")) {
            if (json != null) {
                this.animatorSet.setDuration(json.getIntValue("duration"));
                this.animatorSet.setInterpolator(getInterpolator(json.getString("timeFunction")));
                this.animatorSet.setStartDelay(json.getIntValue("delay"));
                String transformOrigin = json.getString("transformOrigin");
                // An empty or absent transformOrigin keeps the set's default pivot.
                if (!TextUtils.isEmpty(transformOrigin)) {
                    setConfigForPivot(transformOrigin);
                }
            }
        }
        else {
            ipChange.ipc$dispatch("81068", new Object[]{this, json});
        }
    }

    /**
     * Resolves a space-separated origin in up to three ways: side keywords through the mask table,
     * an early return when either of the first two tokens reads as a plain float, and otherwise
     * dimension parsing of the first two tokens.
     */
    private void setConfigForPivot(String transformOrigin) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81069")) {
            String[] pivots = transformOrigin.split("\\s+");
            if (pivots.length > 0) {
                int index = 0;
                // Duplicate keywords do not change the mask because OR is idempotent, so "left
                // left" still gives LEFT = 8; an unknown word adds 0.
                for (String it : pivots) {
                    index |= ORIENTATION_DICT.get(it) != null ? ORIENTATION_DICT.get(it) : 0;
                }
                // Example: "right bottom" gives 2|1 = 3, which maps to pivot fractions (1.0, 1.0),
                // and the method stops here.
                if (ORIENTATION_PIVOT_DICT.get(index) != null) {
                    this.animatorSet.setPivotXPercent(ORIENTATION_PIVOT_DICT.get(index).first);
                    this.animatorSet.setPivotYPercent(ORIENTATION_PIVOT_DICT.get(index).second);
                    return;
                } else if ((pivots.length > 0 && !Float.isNaN(ValueUtils.parseFloat(pivots[0], Float.NaN))) || (pivots.length > 1 && !Float.isNaN(ValueUtils.parseFloat(pivots[1], Float.NaN)))) {
                    // plain numbers are not handled as pivot values
                    return;
                }
            }
            // Reached when the tokens form no known side mask and neither of the first two reads
            // as a float; a single token such as "center" ends here without changing the pivot.
            if (pivots.length > 1 && pivots[0] != null && pivots[1] != null) {
                long valx = FlexParseUtil.parseDimension(pivots[0], FlexDimension.UNDEFINED(), true);
                int typex = FlexDimension.type(valx);
                double numx = FlexDimension.num(valx);
                long valy = FlexParseUtil.parseDimension(pivots[1], FlexDimension.UNDEFINED(), true);
                int typey = FlexDimension.type(valy);
                double numy = FlexDimension.num(valy);
                // Type 2 values are treated as percentages and stored as fractions, so a number of
                // 25 becomes a pivot fraction of 0.25; type 1 values become pixels through the
                // screen density; any other type leaves that axis unchanged.
                if (typex == 2) {
                    this.animatorSet.setPivotXPercent((float) (numx / 100.0d));
                } else if (typex == 1) {
                    this.animatorSet.setPivotX(FlexDimension.getPixelValue(valx, FlexParseUtil.getDensity()));
                }
                if (typey == 2) {
                    this.animatorSet.setPivotYPercent((float) (numy / 100.0d));
                } else if (typey == 1) {
                    this.animatorSet.setPivotY(FlexDimension.getPixelValue(valy, FlexParseUtil.getDensity()));
                }
            }
        } else {
            ipChange.ipc$dispatch("81069", new Object[]{this, transformOrigin});
        }
    }

    /**
     * Maps a CSS-style timing name to an interpolator; null and unrecognised names both fall back
     * to linear, and "ease" and "ease-out" both give a DecelerateInterpolator.
     */
    private Interpolator getInterpolator(String value) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81067")) {
            if (value == null) {
                return new LinearInterpolator();
            }
            int type;
            // The string is first reduced to a small type code, and the second switch below builds
            // a new interpolator instance from that code on every call.
            switch (value) {
                case "ease-in":
                    type = 2;
                    break;
                case "linear":
                    type = 0;
                    break;
                case "ease-out":
                    type = 4;
                    break;
                case "ease-in-out":
                    type = 3;
                    break;
                case "ease":
                    type = 1;
                    break;
                case "step-end":
                    type = 6;
                    break;
                case "step-start":
                    type = 5;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    return new LinearInterpolator();
                case 1:
                    return new DecelerateInterpolator();
                case 2:
                    return new AccelerateInterpolator();
                case 3:
                    return new AccelerateDecelerateInterpolator();
                case 4:
                    return new DecelerateInterpolator();
                case 5:
                    // step-start: returns 1.0 for every input, so the animated property sits at
                    // its end value for the whole duration.
                    return new Interpolator() {
                        private static transient IpChange $ipChange;

                        @Override // android.animation.TimeInterpolator
                        public float getInterpolation(float input) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "81187")) {
                                return ((Float) ipChange2.ipc$dispatch("81187", new Object[]{this, Float.valueOf(input)})).floatValue();
                            }
                            return 1.0f;
                        }
                    };
                case 6:
                    // step-end: returns 0.0 for every input except exactly 1.0, so the property
                    // stays at its start value until the final frame.
                    return new Interpolator() {
                        private static transient IpChange $ipChange;

                        @Override // android.animation.TimeInterpolator
                        public float getInterpolation(float input) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "81092")) {
                                return ((Float) ipChange2.ipc$dispatch("81092", new Object[]{this, Float.valueOf(input)})).floatValue();
                            }
                            return input == 1.0f ? 1.0f : 0.0f;
                        }
                    };
                default:
                    return new LinearInterpolator();
            }
        } else {
            return (Interpolator) ipChange.ipc$dispatch("81067", new Object[]{this, value});
        }
    }

    /**
     * Unknown action names are ignored without error; returning this lets calls chain before
     * build.
     */
    public MistAnimatorBuilder addAction(String action, JSONArray json, View target) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81065")) {
            if (sActionBuilderMap.get(action) != null) {
                this.animatorList.addAll(sActionBuilderMap.get(action).build(json, target));
            }
            return this;
        }
        return (MistAnimatorBuilder) ipChange.ipc$dispatch("81065", new Object[]{this, action, json, target});
    }

    public MistAnimatorSet build() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81066")) {
            // Every collected animator plays at once, so actions added to one builder overlap in
            // time and share the set's duration, delay and interpolator.
            this.animatorSet.playTogether(this.animatorList);
            return this.animatorSet;
        }
        return (MistAnimatorSet) ipChange.ipc$dispatch("81066", new Object[]{this});
    }

    /**
     * Takes up to three numbers as scaleX, scaleY and scaleZ end values; each position that holds
     * no Number is skipped, so [1.5, "x", 2] yields only scaleX and scaleZ animators.
     */
    public static class ScaleActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;

        private ScaleActionBuilder() {
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81371")) {
                List<ObjectAnimator> animators = new ArrayList<>();
                if (json.size() > 0 && (json.get(0) instanceof Number)) {
                    // Only an end value is given; no target is set here, so the start value is
                    // left to whatever the animator reads when it later runs on a view.
                    ObjectAnimator animator = new ObjectAnimator();
                    animator.setPropertyName("scaleX");
                    animator.setFloatValues(json.getFloatValue(0));
                    animators.add(animator);
                }
                if (json.size() > 1 && (json.get(1) instanceof Number)) {
                    ObjectAnimator animator2 = new ObjectAnimator();
                    animator2.setPropertyName("scaleY");
                    animator2.setFloatValues(json.getFloatValue(1));
                    animators.add(animator2);
                }
                if (json.size() > 2 && (json.get(2) instanceof Number)) {
                    ObjectAnimator animator3 = new ObjectAnimator();
                    animator3.setPropertyName("scaleZ");
                    animator3.setFloatValues(json.getFloatValue(2));
                    animators.add(animator3);
                }
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81371", new Object[]{this, json, target});
        }
    }

    /**
     * Works like ScaleActionBuilder, but each number is a distance multiplied by the screen
     * density and rounded, so 10 at density 3.0 becomes a translation of 30.0 pixels.
     */
    public static class TranslateActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;

        private TranslateActionBuilder() {
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81139")) {
                List<ObjectAnimator> animators = new ArrayList<>();
                if (json.size() > 0 && (json.get(0) instanceof Number)) {
                    ObjectAnimator animator = new ObjectAnimator();
                    animator.setPropertyName("translationX");
                    animator.setFloatValues((float) Math.round(json.getFloatValue(0) * FlexParseUtil.getDensity()));
                    animators.add(animator);
                }
                if (json.size() > 1 && (json.get(1) instanceof Number)) {
                    ObjectAnimator animator2 = new ObjectAnimator();
                    animator2.setPropertyName("translationY");
                    animator2.setFloatValues((float) Math.round(json.getFloatValue(1) * FlexParseUtil.getDensity()));
                    animators.add(animator2);
                }
                if (json.size() > 2 && (json.get(2) instanceof Number)) {
                    ObjectAnimator animator3 = new ObjectAnimator();
                    animator3.setPropertyName("translationZ");
                    animator3.setFloatValues((float) Math.round(json.getFloatValue(2) * FlexParseUtil.getDensity()));
                    animators.add(animator3);
                }
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81139", new Object[]{this, json, target});
        }
    }

    /**
     * Animates the view's width by rewriting the left and right edges of its MistContainerView
     * layout params on every frame, moving each edge in proportion to the horizontal pivot.
     */
    public static class WidthActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;

        private WidthActionBuilder() {
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<MistValueAnimator> build(JSONArray json, final View target) {
            int width;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81098")) {
                List<MistValueAnimator> animators = new ArrayList<>();
                // A Number is read as density-independent and scaled, for example 50 at density
                // 2.0 gives 100 pixels; a String goes through dimension parsing; anything else
                // gives a target width of 0.
                if (json.get(0) instanceof Number) {
                    width = Math.round(json.getFloatValue(0) * FlexParseUtil.getDensity());
                } else {
                    width = json.get(0) instanceof String ? FlexDimension.getPixelValue(FlexParseUtil.parseDimension(json.getString(0), FlexDimension.UNDEFINED(), true), FlexParseUtil.getDensity()) : 0;
                }
                final MistValueAnimator animator = new MistValueAnimator();
                final int finalWidth = width;
                // The start value is the view's width at the moment the animator receives its
                // target, not when this builder runs, so the animation starts from the width the
                // view has then.
                animator.setOnTargetSetListener(new MistValueAnimator.OnTargetSetListener() {
                    private static transient IpChange $ipChange;

                    @Override // com.lorrezo.android.mist.flex.animation.MistValueAnimator.OnTargetSetListener
                    public void onTargetSet(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange2, "81200")) {
                            animator.setIntValues(view.getWidth(), finalWidth);
                        } else {
                            ipChange2.ipc$dispatch("81200", new Object[]{this, view});
                        }
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;
                    // Cached once from the layout params on the first frame, so the pivot fraction
                    // below uses the width before any change, even as later frames alter the
                    // width.
                    private int initialWidth = Integer.MIN_VALUE;

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange2 = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange2, "81215")) {
                            int value = ((Integer) animation.getAnimatedValue()).intValue();
                            MistValueAnimator mistAnimator = (MistValueAnimator) animation;
                            View animatedView = mistAnimator.getTarget();
                            MistContainerView.LayoutParams containerLayoutParams = (MistContainerView.LayoutParams) animatedView.getLayoutParams();
                            int i = this.initialWidth;
                            if (i == Integer.MIN_VALUE) {
                                i = containerLayoutParams.width();
                            }
                            this.initialWidth = i;
                            // split the width change between left and right according to the pivot
                            float percentLeft = animatedView.getPivotX() / ((float) this.initialWidth);
                            // Example: initial width 200 and pivotX 100 give a fraction of 0.5; if
                            // the view is 200 wide and the frame value is 180, diff is 20, left
                            // moves in by 10 and right moves in by 10, so the view shrinks evenly
                            // around its center.
                            int diff = animatedView.getWidth() - value;
                            containerLayoutParams.left = (int) (containerLayoutParams.left + (((float) diff) * percentLeft));
                            containerLayoutParams.right = (int) (containerLayoutParams.right - ((1.0f - percentLeft) * ((float) diff)));
                            // Setting the params again makes the container lay out the view with
                            // the new edges on this frame.
                            mistAnimator.getTarget().setLayoutParams(containerLayoutParams);
                            return;
                        }
                        ipChange2.ipc$dispatch("81215", new Object[]{this, animation});
                    }
                });
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81098", new Object[]{this, json, target});
        }
    }

    /**
     * Vertical twin of WidthActionBuilder: animates height by moving the top and bottom edges of
     * the container layout params in proportion to the vertical pivot.
     */
    public static class HeightActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;

        private HeightActionBuilder() {
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<MistValueAnimator> build(JSONArray json, final View target) {
            int height;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81346")) {
                List<MistValueAnimator> animators = new ArrayList<>();
                // Same value rules as width: a Number is scaled by density and rounded, a String
                // is parsed as a dimension, and anything else gives 0.
                if (json.get(0) instanceof Number) {
                    height = Math.round(json.getFloatValue(0) * FlexParseUtil.getDensity());
                } else {
                    height = json.get(0) instanceof String ? FlexDimension.getPixelValue(FlexParseUtil.parseDimension(json.getString(0), FlexDimension.UNDEFINED(), true), FlexParseUtil.getDensity()) : 0;
                }
                final MistValueAnimator animator = new MistValueAnimator();
                final int finalHeight = height;
                // As with width, the starting height is read from the view when the animator gets
                // its target.
                animator.setOnTargetSetListener(new MistValueAnimator.OnTargetSetListener() {
                    private static transient IpChange $ipChange;

                    @Override // com.lorrezo.android.mist.flex.animation.MistValueAnimator.OnTargetSetListener
                    public void onTargetSet(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange2, "81056")) {
                            animator.setIntValues(view.getHeight(), finalHeight);
                        } else {
                            ipChange2.ipc$dispatch("81056", new Object[]{this, view});
                        }
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;
                    // Holds the height from the first frame so the pivot fraction stays fixed for
                    // the rest of the animation.
                    private int initialHeight = Integer.MIN_VALUE;

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange2 = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange2, "81286")) {
                            int value = ((Integer) animation.getAnimatedValue()).intValue();
                            MistValueAnimator mistAnimator = (MistValueAnimator) animation;
                            View animatedView = mistAnimator.getTarget();
                            MistContainerView.LayoutParams containerLayoutParams = (MistContainerView.LayoutParams) animatedView.getLayoutParams();
                            int i = this.initialHeight;
                            if (i == Integer.MIN_VALUE) {
                                i = containerLayoutParams.height();
                            }
                            this.initialHeight = i;
                            // split the height change between top and bottom according to the pivot
                            float percentTop = animatedView.getPivotY() / ((float) this.initialHeight);
                            // Example: initial height 100 and pivotY 0 give a fraction of 0, so
                            // shrinking from 100 to 80 leaves top in place and moves bottom up by
                            // 20.
                            float difference = (float) (animatedView.getHeight() - value);
                            containerLayoutParams.top = (int) (containerLayoutParams.top + (difference * percentTop));
                            containerLayoutParams.bottom = (int) (containerLayoutParams.bottom - ((1.0f - percentTop) * difference));
                            mistAnimator.getTarget().setLayoutParams(containerLayoutParams);
                            return;
                        }
                        ipChange2.ipc$dispatch("81286", new Object[]{this, animation});
                    }
                });
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81346", new Object[]{this, json, target});
        }
    }

    /**
     * Animates one rotation property from the view's current angle to the first number in the
     * array, in degrees.
     */
    public static class RotateActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;
        String propertyName;

        RotateActionBuilder(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81322")) {
                List<ObjectAnimator> animators = new ArrayList<>();
                ObjectAnimator animator = new ObjectAnimator();
                animator.setPropertyName(this.propertyName);
                float initialDegree;
                // rotationX and rotationY read their own axis; "rotation", used by both rotate and
                // rotateZ, falls to the default case.
                switch (this.propertyName) {
                    case "rotationX":
                        initialDegree = target.getRotationX();
                        break;
                    case "rotationY":
                        initialDegree = target.getRotationY();
                        break;
                    default:
                        initialDegree = target.getRotation();
                        break;
                }
                // The start angle is read from the view passed to build when the action is added,
                // so a rotation that happens before the animation starts is not reflected.
                animator.setFloatValues(initialDegree, json.getFloat(0).floatValue());
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81322", new Object[]{this, json, target});
        }
    }

    /**
     * Builds a color animator whose end color comes from the first array entry: an Integer is used
     * as is and a String goes through the HTML color parser; any other type, including a number
     * stored as a Long, leaves the end color at 0.
     */
    public static class BackgroundColorActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;
        String propertyName;

        BackgroundColorActionBuilder(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81075")) {
                List<ObjectAnimator> animators = new ArrayList<>();
                ObjectAnimator animator = new ObjectAnimator();
                animator.setPropertyName(this.propertyName);
                int end = 0;
                if (json.get(0) instanceof Integer) {
                    end = json.getInteger(0).intValue();
                } else if (json.get(0) instanceof String) {
                    end = FlexParseUtil.getHtmlColor(json.getString(0), true);
                }
                // Only a plain ColorDrawable background gives a known start color; for any other
                // background the animator gets just an end value.
                if (target.getBackground() instanceof ColorDrawable) {
                    ColorDrawable myDrawable = (ColorDrawable) target.getBackground().mutate();
                    animator.setIntValues(myDrawable.getColor(), end);
                } else {
                    animator.setIntValues(end);
                }
                // ArgbEvaluator blends each color channel separately, so the frames move smoothly
                // between the two colors instead of through unrelated values that plain integer
                // interpolation would produce.
                animator.setEvaluator(new ArgbEvaluator());
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81075", new Object[]{this, json, target});
        }
    }

    /**
     * Handles the single-value float properties; only alpha gets an explicit start taken from the
     * view, while every other property gets just an end value, and translateX, translateY and
     * translateZ here are not scaled by density, unlike TranslateActionBuilder.
     */
    public static class CommonActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;
        String propertyName;

        CommonActionBuilder(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81112")) {
                ObjectAnimator animator = new ObjectAnimator();
                animator.setPropertyName(this.propertyName);
                float initialValue = Float.NaN;
                // NaN marks no known start value, and the check below then chooses the one-value
                // form.
                if (this.propertyName.equals("alpha")) {
                    initialValue = target.getAlpha();
                }
                if (Float.isNaN(initialValue)) {
                    animator.setFloatValues(json.getFloat(0).floatValue());
                } else {
                    animator.setFloatValues(initialValue, json.getFloat(0).floatValue());
                }
                List<ObjectAnimator> animators = new ArrayList<>();
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81112", new Object[]{this, json, target});
        }
    }

    /**
     * Turns the first entry into a whole-pixel end value for an edge property such as top or left,
     * using the same Number and String rules as the width and height builders.
     */
    public static class CommonDimensionActionBuilder implements ActionBuilder {
        private static transient IpChange $ipChange;
        String propertyName;

        CommonDimensionActionBuilder(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override // com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder.ActionBuilder
        public List<ObjectAnimator> build(JSONArray json, View target) {
            int length;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "81081")) {
                ObjectAnimator animator = new ObjectAnimator();
                animator.setPropertyName(this.propertyName);
                if (json.get(0) instanceof Number) {
                    // Example: 16 at density 2.5 is round(40.0) = 40 pixels; a value that is
                    // neither a Number nor a String gives 0.
                    length = Math.round(json.getFloatValue(0) * FlexParseUtil.getDensity());
                } else {
                    length = json.get(0) instanceof String ? FlexDimension.getPixelValue(FlexParseUtil.parseDimension(json.getString(0), FlexDimension.UNDEFINED(), true), FlexParseUtil.getDensity()) : 0;
                }
                // Only an end value is set, with no explicit start, and it is an integer because
                // the edge positions are whole pixels.
                animator.setIntValues(length);
                List<ObjectAnimator> animators = new ArrayList<>();
                animators.add(animator);
                return animators;
            }
            return (List) ipChange.ipc$dispatch("81081", new Object[]{this, json, target});
        }
    }
}
