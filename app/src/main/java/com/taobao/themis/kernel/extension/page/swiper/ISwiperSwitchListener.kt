package com.taobao.themis.kernel.extension.page.swiper

/** Hears that the shown swiper item changed, by tab and by swiper index. */
interface ISwiperSwitchListener {

    fun onSwiperSwitch(tabIndex: Int, swiperIndex: Int)
}
