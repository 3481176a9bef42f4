/*
 * Plain holder tying a card model to its list position, count, spm and scene.
 */
package me.ele.foodchannel.emagex.exposure;

import me.ele.android.lmagex.model.CardModel;

public class ExposeConfig {
    public CardModel cellModel;
    public int position;
    public int count;
    public String spm;
    public String scene;
}
