package com.taobao.themis.kernel.recycle

/**
 * Which pages a PageRecycleController looks after: the plain page stack, the tab container's
 * pages, or one swiper container's pages.
 */
enum class PageRecycleType {
    PAGE,
    TAB,
    SWIPER
}
