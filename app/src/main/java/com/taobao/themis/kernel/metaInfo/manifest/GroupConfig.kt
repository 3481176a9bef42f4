package com.taobao.themis.kernel.metaInfo.manifest

import java.io.Serializable

/** How the children of a group page (a swiper) are shown. */
class GroupConfig : Serializable {
    var swiperEnable: Boolean? = null
    var defaultIndex: Int? = null
}
