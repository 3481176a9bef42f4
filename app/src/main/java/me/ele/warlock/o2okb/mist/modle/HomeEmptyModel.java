/*
 * Home model that maps to the native empty block through that block's class name.
 */
package me.ele.warlock.o2okb.mist.modle;

import com.lorrezo.android.block.EmptyBlock;

public class HomeEmptyModel extends HomeDynamicModel{
    @Override
    public String getNativeId() {
        return EmptyBlock.class.getName();
    }
}
