package com.taobao.android.xsearchplugin.muise;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

/**
 * The search frame's Muise plug-in: the default creator of Muise list cells, which a page's own
 * config may replace.
 */
public class SFMuiseSDK {
    public static final Creator<BaseSrpListCellParamPack, BaseMuiseCellViewHolder> MUS_CELL_CREATOR =
            new Creator<BaseSrpListCellParamPack, BaseMuiseCellViewHolder>() {
                @NonNull
                @Override
                public BaseMuiseCellViewHolder create(BaseSrpListCellParamPack param) {
                    return new BaseMuiseCellViewHolder(param.activity, param.modelAdapter, param.parent,
                            param.listStyle, param.container, param.boundWidth);
                }
            };
}
