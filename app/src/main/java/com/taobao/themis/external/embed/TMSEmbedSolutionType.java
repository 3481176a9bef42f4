package com.taobao.themis.external.embed;

/**
 * How an embedded container renders its app.
 */
public enum TMSEmbedSolutionType {
    WEEX,
    UNIAPP,
    WEB_SINGLE_PAGE
}
