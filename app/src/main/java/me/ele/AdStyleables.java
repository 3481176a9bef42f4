package me.ele;

/**
 * Attribute arrays of the ad and cart views, in the order that their readers index them (see
 * {@link Styleables}).
 */
public final class AdStyleables {

    /** 0 content type. */
    public static final int[] CartPopupView = {R.attr.contentType};

    /** 0 offset ratio, 1 hidden alpha, 2 side, 3 duration, 4 delay. */
    public static final int[] FloatingAdView = {R.attr.transRatio, R.attr.alphaRatio, R.attr.animDirection, R.attr.duration, R.attr.delay};

    /** 0 gravity, 1 horizontal spacing, 2 vertical spacing. */
    public static final int[] FlowLayout = {android.R.attr.gravity, R.attr.horizontalSpacing, R.attr.verticalSpacing};

    private AdStyleables() {
    }
}
