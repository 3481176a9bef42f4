package com.taobao.themis.external.embed;

import java.io.Serializable;

/**
 * Start parameters of an embedded Weex 2 page; the URL and the rest are those of StartParams.
 */
public class Weex2StartParams extends StartParams implements Serializable {
}
