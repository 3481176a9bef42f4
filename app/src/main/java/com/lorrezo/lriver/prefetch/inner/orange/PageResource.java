/*
 * One page's prefetch settings: its page, spm and the list of requests to prefetch.
 */
package com.lorrezo.lriver.prefetch.inner.orange;

import androidx.annotation.Keep;

import com.lorrezo.lriver.prefetch.inner.model.ResourceModel;

import java.util.ArrayList;

public class PageResource {

    @Keep
    public String page;

    @Keep
    public String spm;

    @Keep
    public ArrayList<ResourceModel> apis;
}
