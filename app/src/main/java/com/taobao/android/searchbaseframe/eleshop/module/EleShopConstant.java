/*
 * Holds string keys, each beginning with "EleShopPageConfig_", for page-level padding, margin,
 * spacing, section-change offset and request-prevention settings. Nothing here stores or reads the
 * values; the strings only serve as names that other code uses for lookups.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

/**
 * Every member is a static final String. Changing a string changes the key that any lookup must
 * use, while renaming a constant leaves the key the same.
 */
public class EleShopConstant {

  public static final String FOLD_PADDING_BOTTOM = "EleShopPageConfig_FoldPaddingBottom";
  public static final String FOLD_PADDING_TOP = "EleShopPageConfig_FoldPaddingTop";
  public static final String ITEM_MARGIN = "EleShopPageConfig_ItemMargin";
  public static final String TOP_PADDING_BOTTOM = "EleShopPageConfig_TopPaddingBottom";
  public static final String TOP_PADDING_TOP = "EleShopPageConfig_TopPaddingTop";
  public static final String LIST_HEADER_PADDING_BOTTOM = "EleShopPageConfig_ListHeaderPaddingBottom";
  public static final String LIST_HEADER_PADDING_TOP = "EleShopPageConfig_ListHeaderPaddingTop";
  public static final String LIST_FOOTER_PADDING_BOTTOM = "EleShopPageConfig_ListFooterPaddingBottom";
  public static final String LIST_FOOTER_PADDING_TOP = "EleShopPageConfig_ListFooterPaddingTop";

  public static final String SECTION_CHANGE_OFFSET = "EleShopPageConfig_SectionChangeOffset";

  public static final String LIST_ITEMS_PADDING_TOP = "EleShopPageConfig_ListItemsPaddingTop";
  public static final String LIST_ITEMS_PADDING_BOTTOM = "EleShopPageConfig_ListItemsPaddingBottom";

  public static final String ITEM_SPACING = "EleShopPageConfig_ItemSpacing";

  public static final String PREVENT_REQUEST = "EleShopPageConfig_PreventRequest";

}
