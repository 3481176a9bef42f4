/*
 * Serializable page of template summaries plus the total count, total page count and current page
 * number.
 */
package com.taobao.taopai.business.request.template;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateListModel implements Serializable {
    public ArrayList<TemplateItemInfo> module;

    public int totalCount;
    public int totalPage;
    public int currentage;
}
