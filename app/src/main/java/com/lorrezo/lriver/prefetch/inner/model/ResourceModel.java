/*
 * One prefetch request within a page: its type, spm, page and request parameters.
 */
package com.lorrezo.lriver.prefetch.inner.model;

import androidx.annotation.Keep;

public class ResourceModel {
    @Keep
    public String type;

    @Keep
    public String spm;

    @Keep
    public String page;

    @Keep
    public ResourceParamsModel params;
}
