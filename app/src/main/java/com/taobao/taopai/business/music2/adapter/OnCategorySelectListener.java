package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;

/** Told when a music category is chosen. */
public interface OnCategorySelectListener {

    void categorySelected(int position, MusicCategoryModel.CategoryInfo categoryInfo);
}
