/*
 * Holds one shared size constant: nine dp converted to pixels.
 */
package me.ele.search.views.hotwords.innovation.constants;

import me.ele.base.utils.ScreenUtil2;

public class DimenConstants {

    /**
     * Converted once, when the class is first initialized.
     */
    public static final int DEFAULT_SIZE = ScreenUtil2.dpToPx(9.0F);
}
