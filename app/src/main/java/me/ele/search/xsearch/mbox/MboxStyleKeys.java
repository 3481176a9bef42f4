/*
 * String key constants for mbox style entries: style, dark flag, width, height, top image address
 * and background colour.
 */
package me.ele.search.xsearch.mbox;

public class MboxStyleKeys {
    public static final String STYLE = "style";

    public static final String IS_MBOX_DARK = "isMboxDark";

    public static final String WIDTH = "width";

    public static final String HEIGHT = "height";

    public static final String MBOX_IMAGE_URL = "mboxImageUrl"; // mbox 顶图地址

    public static final String MBOX_COLOR = "mboxColor"; // mbox 背景色

}
