package com.taobao.themis.external.embed;

/**
 * Start parameters of an embedded web page.
 */
public class WebStartParams extends StartParams {
}
