/*
 * Model whose native id is always the EmptyBlock class name, whatever the template config says.
 */
package com.lorrezo.android.block;

public class EmptyModel extends DynamicModel {

    @Override
    public String getNativeId() {
        return EmptyBlock.class.getName();
    }
}
