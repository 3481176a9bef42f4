/*
 * Landing screen that adds nothing to its inherited EMagexActivity behaviour.
 */
package me.ele.android.scene.app;

import me.ele.android.emagex.container.EMagexActivity;

public class LandingActivity extends EMagexActivity {
}
