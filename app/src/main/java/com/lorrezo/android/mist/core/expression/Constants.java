/*
 * Holds shared constants for the expression package: integer codes, a UTF-8 charset, string keys
 * and a clock helper. The package-private codes fall into groups by value: type codes from NONE at
 * 0 to STRS at 13, unary operators 50 to 52, binary operators and indexing 70 to 83, and a lone
 * 100. A second set of small codes, int8 to double64, reuses 0 to 3 and so overlaps the type
 * codes.
 */
package com.lorrezo.android.mist.core.expression;

import java.nio.charset.Charset;

public final class Constants {

    /**
     * Typed as Object rather than String, so it fits any Object slot; its content is the
     * four-letter text null, not a Java null reference.
     */
    static final Object NULL_VALUE = "null";

    /**
     * Type codes run 0 to 13 with no gaps; a new code needs a value outside every other group here
     * so that one int still names exactly one code.
     */
    static final int NONE = 0;
    static final int INT8 = 1;
    static final int NUM = 2;
    static final int STR = 3;
    static final int STRL = 4;
    static final int BOOL = 5;
    static final int NULL = 6;
    static final int ARRAY = 7;
    static final int OBJ = 8;
    static final int ID = 9;
    static final int FUNC = 10;
    static final int COND = 11;
    static final int LAMBDA = 12;
    static final int STRS = 13;

    /**
     * Unary operator codes start at 50, apart from the type codes below and the binary codes that
     * start at 70.
     */
    static final int NEG = 50;
    static final int NOT = 51;
    static final int POS = 52;

    /**
     * Binary operator codes, 70 to 82, cover arithmetic, the six comparisons and the two logical
     * operators in one contiguous run.
     */
    static final int ADD = 70;
    static final int SUB = 71;
    static final int MUL = 72;
    static final int DIV = 73;
    static final int MOD = 74;
    static final int EQ = 75;
    static final int NEQ = 76;
    static final int GT = 77;
    static final int GTE = 78;
    static final int LT = 79;
    static final int LTE = 80;
    static final int AND = 81;
    static final int OR = 82;

    /**
     * Indexing continues the run right after OR, at 83.
     */
    static final int IDX = 83;

    /**
     * Stands alone at 100, above every other code in this class.
     */
    static final int STRC = 100;

    /**
     * These four share 0 to 3 with NONE through STR, for example double64 and STR are both 3, so
     * which set a stored value belongs to has to come from context, not from the number.
     */
    static final int double64 = 3;
    static final int int8 = 0;
    static final int uint8 = 1;
    static final int uint32 = 2;

    /**
     * Looked up once when the class loads; UTF-8 is a charset every Java platform is required to
     * support.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public static final String NODE_KEY_target_loc = "__target_loc__";

    public static final String NODE_KEY_align_content = "";
    public static final String NODE_KEY_align_items = "";
    public static final String NODE_KEY_align_self = "";
    public static final String NODE_KEY_background_color = "";
    public static final String NODE_KEY_direction = "";
    public static final String NODE_KEY_fixed = "";
    public static final String NODE_KEY_flex_basis = "";
    public static final String NODE_KEY_flex_grow = "";
    public static final String NODE_KEY_flex_shrink = "";
    public static final String NODE_KEY_image_url = "";
    public static final String NODE_KEY_spacing = "";
    public static final String NODE_KEY_wrap = "";
    public static final String NODE_KEY_content_mode = "";
    public static final String NODE_KEY_vertical_alignment = "";

    public static final String NODE_KEY_text = "";
    public static final String NODE_KEY_color = "";
    public static final String NODE_KEY_font_size = "";
    public static final String NODE_KEY_lines = "";
    public static final String NODE_KEY_justify_content = "";
    public static final String NODE_KEY_truncation_mode = "";
    public static final String NODE_KEY_font_style = "";
    public static final String NODE_KEY_line_spacing = "";
    public static final String NODE_KEY_highlight_background_color = "";
    public static final String NODE_KEY_line_break_mode = "";
    public static final String NODE_KEY_clip = "";
    public static final String NODE_KEY_html_text = "";
    public static final String NODE_KEY_is_accessibility_element = "";
    public static final String NODE_KEY_accessibility_label = "";
    public static final String NODE_KEY_user_interaction_enabled = "";
    public static final String NODE_KEY_mini_scale_factor = "";
    public static final String NODE_KEY_adjusts_font_size = "";
    public static final String NODE_KEY_alpha = "";
    public static final String NODE_KEY_font_name = "";
    public static final String NODE_KEY_kern = "";
    public static final String NODE_KEY_baseline_adjustment = "";
    public static final String NODE_KEY_alignment = "";

    public static final String NODE_KEY_width = "";
    public static final String NODE_KEY_height = "";
    public static final String NODE_KEY_min_width = "";
    public static final String NODE_KEY_min_height = "";
    public static final String NODE_KEY_max_width = "";
    public static final String NODE_KEY_max_height = "";

    public static final String NODE_KEY_padding = "";
    public static final String NODE_KEY_padding_left = "";
    public static final String NODE_KEY_padding_top = "";
    public static final String NODE_KEY_padding_right = "";
    public static final String NODE_KEY_padding_bottom = "";
    public static final String NODE_KEY_margin = "";
    public static final String NODE_KEY_margin_left = "";
    public static final String NODE_KEY_margin_top = "";
    public static final String NODE_KEY_margin_right = "";
    public static final String NODE_KEY_margin_bottom = "";
    public static final String NODE_KEY_border_width = "";
    public static final String NODE_KEY_border_left_width = "";
    public static final String NODE_KEY_border_top_width = "";
    public static final String NODE_KEY_border_right_width = "";
    public static final String NODE_KEY_border_bottom_width = "";

    public static final String NODE_KEY_image = "";
    public static final String NODE_KEY_error_image = "";
    public static final String NODE_KEY_corner_radius = "";
    public static final String NODE_KEY_corner_radius_top_left = "";
    public static final String NODE_KEY_corner_radius_top_right = "";
    public static final String NODE_KEY_corner_radius_bottom_left = "";
    public static final String NODE_KEY_corner_radius_bottom_right = "";
    public static final String NODE_KEY_border_color = "";
    public static final String NODE_KEY_border_left_color = "";
    public static final String NODE_KEY_border_top_color = "";
    public static final String NODE_KEY_border_right_color = "";
    public static final String NODE_KEY_border_bottom_color = "";


    public static final String NODE_KEY_items_per_line = "";

    /**
     * Returns a monotonic time in milliseconds.
     */
    public static double getTime() {
        // Dividing nanoseconds by one million gives milliseconds, for example 2,500,000,000 ns
        // becomes 2500.0; nanoTime has an arbitrary origin, so only the difference between two
        // readings means anything.
        return System.nanoTime() / 1e6f;
    }
}
