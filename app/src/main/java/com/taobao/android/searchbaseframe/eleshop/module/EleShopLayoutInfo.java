/*
 * Holds the names of header and footer sections for the shop page, grouped by where they appear,
 * along with flags for the two category levels.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EleShopLayoutInfo {

    /**
     * Keys for the first and second category levels.
     */
    public static final String KEY_FIRST_CATE = "firstCate";
    public static final String KEY_SECOND_CATE = "secondCate";

    @NonNull
    public final List<String> topHeaders = new ArrayList<>();

    @NonNull
    public final List<String> tabHeaders = new ArrayList<>();

    @NonNull
    public final List<String> foldHeaders = new ArrayList<>();

    @NonNull
    public final List<String> stickyHeaders = new ArrayList<>();

    @NonNull
    public final List<String> listHeaders = new ArrayList<>();

    @NonNull
    public final List<String> listFooters = new ArrayList<>();

    public boolean hasFirstCate; // 是否展示第一层分类
    public boolean hasSecondCate; // 是否展示二级分类
    public String halfFoldHeader; // 半折叠header


}
