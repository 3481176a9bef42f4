/*
 * One block on a dynamic page: its ids, content md5, sort order, template JSON and data. The
 * wrapper types let sortId and showFlag stay null when the server leaves them out.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;

public class BlockDetailInfo implements Serializable {
    public String id;
    public String blockId;
    public String md5;
    public Integer sortId;
    public String templateJson;
    public Object data;
    public Boolean showFlag; // true:正常卡片；false:展位卡片
    public String noPutBlockData;
    //云控卡片发生降级需要记录的 原始数据
    public String degradeInfo;
}
