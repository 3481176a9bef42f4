/*
 * Serializable summary of one template in a list, with duration and descriptions kept as text.
 */
package com.taobao.taopai.business.request.template;

import java.io.Serializable;

public class TemplateItemInfo implements Serializable {
    public String tid;
    public boolean free;
    public String name;
    public String logoUrl;
    public String designerNick;
    public String duration;
    public String templateTypeDesc;
    public String categoryDesc;

    /**
     * Only the exact string "1" makes free true.
     */
    public void setIsFree(String isFree) {
        free = "1".equals(isFree);
    }
}
