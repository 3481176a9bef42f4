/*
 * Serializable request parameter carrying the tid of the template to fetch.
 */
package com.taobao.taopai.business.request.template;

import java.io.Serializable;

public class TempDetailParams implements Serializable {

    public String tid;

    public TempDetailParams(String tid) {
        this.tid = tid;
    }
}
