package com.taobao.themis.kernel.metaInfo.manifest

import java.io.Serializable

/** What of the opening url's query a page passes on when it routes. */
class QueryPass : Serializable
