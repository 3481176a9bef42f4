/*
 * Shop search context that adds nothing to BaseSearchContext.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import com.taobao.android.searchbaseframe.context.BaseSearchContext;

public class EleShopSearchContext extends BaseSearchContext {
}
