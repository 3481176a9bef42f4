/*
 * Holds the single home scene page key, also offered as an array.
 */
package me.ele.base.utils;

public class HomeSceneConstants {

    public static final String HOME_SCENE_PAGE = "ELEME_HOME_SCENE_PAGE";

    public static final String[] HOME_SCENE_PAGES = new String[]{HOME_SCENE_PAGE};

}
