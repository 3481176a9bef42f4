/*
 * Paging parameters starting at page 1 with 10 items per page, plus a fixed version of 2.
 */
package com.taobao.taopai.business.request.template;

import java.io.Serializable;

public class TemplateListParam implements Serializable {
    public int currentPage = 1;
    public int pageSize = 10;
    public final int version = 2;
}
