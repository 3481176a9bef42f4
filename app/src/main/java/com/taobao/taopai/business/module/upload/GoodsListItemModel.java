/*
 * Goods list entry that adds a selected flag to the fetched goods DTO; each constructor fills
 * title, category, picture URL and item id.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;

/**
 * desc   : 本地的model
 */
public class GoodsListItemModel extends FetchGoodsResultModel.GoodsItemDTO {
    /**
     * Defaults to false through every constructor except the one taking it explicitly.
     */
    public boolean selected;

    static {
        ReportUtil.addClassCallTime(-629974602);
    }

    public GoodsListItemModel() {}

    public GoodsListItemModel(String title, String category, String picUrl, String itemId) {
        this(title, category, picUrl, itemId, false);
    }

    public GoodsListItemModel(String title, String category, String picUrl, String itemId, boolean selected) {
        this.title = title;
        this.category = category;
        this.picUrl = picUrl;
        this.itemId = itemId;
        this.selected = selected;
    }

    public GoodsListItemModel(FetchGoodsResultModel.GoodsItemDTO goodsItemDTO) {
        // Copies only four fields from the DTO, so the new entry always starts unselected.
        this(goodsItemDTO.title, goodsItemDTO.category, goodsItemDTO.picUrl, goodsItemDTO.itemId);
    }
}
