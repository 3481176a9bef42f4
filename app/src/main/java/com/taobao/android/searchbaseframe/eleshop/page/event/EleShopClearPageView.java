package com.taobao.android.searchbaseframe.eleshop.page.event;

/**
 * Asks the shop page to clear its view; it carries no data.
 */
public class EleShopClearPageView {
}
