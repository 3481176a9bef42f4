package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed response that holds one page of list items; each response model says where its items
 * are.
 */
public abstract class DataSetJSONModel<I extends BaseListItemModel> implements Serializable {

    public abstract List<I> getDataSet();
}
