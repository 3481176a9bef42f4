/*
 * Holds fade-in settings in boxed fields, so each may be null. The no-arg constructor leaves all
 * three fields null.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class FadeConfig implements Serializable, Cloneable {
    public Boolean fadeIn;
    public Integer fadeInColor;
    public Integer fadeInDuration;

    public FadeConfig() {
    }

    public FadeConfig(Boolean fadeIn, Integer fadeInColor, Integer fadeInDuration) {
        this.fadeIn = fadeIn;
        this.fadeInColor = fadeInColor;
        this.fadeInDuration = fadeInDuration;
    }

}
