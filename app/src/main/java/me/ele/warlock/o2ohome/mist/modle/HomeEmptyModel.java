/*
 * Home block model whose native id is the EmptyBlock class name.
 */
package me.ele.warlock.o2ohome.mist.modle;

import com.lorrezo.android.block.EmptyBlock;

public class HomeEmptyModel extends HomeDynamicModel {

    @Override
    public String getNativeId() {
        return EmptyBlock.class.getName();
    }
}
