/*
 * Landing screen opened by SceneSchemeHandler; its behavior comes from EMagexActivity, driven by
 * the launch extras.
 */
package me.ele.homepage.scene;

import me.ele.android.emagex.container.EMagexActivity;

public class SceneLandingActivity extends EMagexActivity {

}
