/*
 * String constants naming scene-transition keys; paramFallback equals param, so a lookup by either
 * name reaches the same entry.
 */
package me.ele.elightinteraction.util;

public class TransitionKeys {

    public static final String sceneTransitionId = "_scene_transition_id_";

    public static final String url = "url";

    public static final String sceneTransition = "scene_transition";

    public static final String type = "type";

    public static final String param = "param";

    public static final String paramFallback = "param"; // 与 param 一致。

    public static final String radius = "radius";

    public static final String segmentation = "segmentation";

}
