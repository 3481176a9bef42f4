package com.taobao.themis.kernel.extension.page.rum;

/**
 * How an embedded container is presented in its host.
 */
public enum TMSEmbedPresentModeType {
    CARD
}
