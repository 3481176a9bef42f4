/*
 * Base for business URL-loading interceptors, tagging each with a biz type string.
 */
package com.taobao.themis.web.external

abstract class AbsBizWebURLLoadingInterceptor constructor(bizType: String) : IWebURLLoadingInterceptor {
    val bizType: String

    init {
        this.bizType = bizType
    }
}
