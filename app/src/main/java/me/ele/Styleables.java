package me.ele;

/**
 * Attribute arrays for obtainStyledAttributes, in the order that their readers index them. aapt sorts
 * the arrays of R.styleable by attribute id, so views that read by fixed index take these instead.
 */
public final class Styleables {

    /** 0 ratio. */
    public static final int[] RatioImageView = {R.attr.ratio};

    /** 0 corner radius, 1 stroke width, 2 tint colour. */
    public static final int[] SegmentedGroup = {R.attr.cornerRadius, R.attr.strokeWidth, R.attr.tintColor};

    /** 0 corner radius, 1 arrow height. */
    public static final int[] TriangleRectPopTextView = {R.attr.cornerRadius, R.attr.arrowHeight};

    /** 0 scene, 1 type. */
    public static final int[] VerificationCode = {R.attr.scene, R.attr.type};

    private Styleables() {
    }
}
