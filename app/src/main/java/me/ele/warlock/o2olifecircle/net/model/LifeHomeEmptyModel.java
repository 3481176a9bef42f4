/*
 * Placeholder home model that reports EmptyBlock's class name as its native id, filling a slot
 * with an empty block.
 */
package me.ele.warlock.o2olifecircle.net.model;

import com.lorrezo.android.block.EmptyBlock;

import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;

/**
 * 为了展位，填坑用的
 */
public class LifeHomeEmptyModel extends HomeDynamicModel {

    @Override
    public String getNativeId() {
        return EmptyBlock.class.getName();
    }
}
