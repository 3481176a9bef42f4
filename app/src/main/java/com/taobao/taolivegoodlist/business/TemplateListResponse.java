package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/** The answer of the explain requests; the callers read only whether it came. */
public class TemplateListResponse extends NetBaseOutDo {
}
