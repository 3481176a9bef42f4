package com.lorradex.anim;

import com.lorradex.config9.LevelConfig;
import com.lorradex.msw.Sprite;

/**
 * Moves the sprites of a level: started with the level, advanced with the elapsed time and the
 * area width, and stopped when the level ends. Each sprite it brings in goes to the listener.
 */
public interface Animator2 {

    void start(LevelConfig.Level2 level);

    void update(double elapsed, double width);

    void stop();

    interface AnimatorListener {
        void onSpriteAdded(Sprite sprite);
    }
}
