/*
 * Intent extra keys and the one accepted fragment class name, shared by the container activity and
 * the image list fragment.
 */
package me.ele.android.mega_kit.ability.imagepreview;

public class BrowserConstants {

    public static final String FRAGEMENTCLASSNAME = "fragmentClassName";
    public static final String IMAGEPOS = "image_position";
    public static final String IMAGELISTURLS = "image_list_urls";

    public static final String HORIZONTALIMAGELISTFRAGMENT_CLS_NAME = "me.ele.android.mega_kit.ability.imagepreview.HorizontalImageListFragment";
}
