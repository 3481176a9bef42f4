package com.taobao.themis.external.embed;

/**
 * Start parameters of an embedded uni-app page.
 */
public class UniAppStartParams extends StartParams {
}
