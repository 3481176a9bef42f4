/*
 * Abstract list item for a shop: subclasses supply welfare activity info and store an expanded
 * flag read and written through paired accessors.
 */
package me.ele.star.common.waimaihostutils.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

public abstract class BaseShopInfoModel extends BaseListItemModel {

    public BaseShopInfoModel() {
        super();
        InstantFixClassMap.get(14049, 69503);
    }

    public abstract List<WelfareActInfo> getWelfareActInfos();

    public abstract boolean isExpanded();

    /**
     * Subclasses hold this flag, which isExpanded reports back.
     */
    public abstract void setExpanded(boolean isExpanded);

}
