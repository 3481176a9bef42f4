/*
 * Holds a color palette path and a blend weight on a JElement; the setters store values without
 * checks or side effects.
 */
package com.taobao.taopai.stage;

public class ColorFilterElement extends JElement {

    private String colorPalettePath;
    private float weight;

    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
