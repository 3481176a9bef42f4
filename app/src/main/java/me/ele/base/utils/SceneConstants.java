/*
 * Names the home scene page, both alone and as a one-element array.
 */
package me.ele.base.utils;

public class SceneConstants {

    public static final String HOME_SCENE_PAGE = "ELEME_HOME_SCENE_PAGE";

    public static final String HOME_SCENE_PAGES[] = {HOME_SCENE_PAGE};

}
