package com.taobao.taopai.utils;

import java.util.Arrays;
import java.util.List;

public class TPConstants {
    /**
     * Scenes of the content community, whose recordings go on to the social preview page and
     * publish with the cover they were given.
     */
    private static final List<String> SOCIAL_SCENES = Arrays.asList("guang_ugc", "guang_pgc", "go_high");

    public static boolean isSocialScene(String bizScene) {
        return bizScene != null && SOCIAL_SCENES.contains(bizScene);
    }
}
