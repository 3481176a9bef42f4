package com.taobao.android.ultron.datamodel.imp;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The components that the response's "extendBlock" section lists under one component's key,
 * to be shown as that component's children.
 */
public class ExtendBlock {
    private final List<IDMComponent> mBlockComponentList = new ArrayList<>();

    public List<IDMComponent> getblockComponentList() {
        return mBlockComponentList;
    }
}
