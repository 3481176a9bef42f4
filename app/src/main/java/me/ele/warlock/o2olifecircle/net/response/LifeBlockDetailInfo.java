/*
 * Describes one block of a page: its ids, sort position, visibility flag, MD5, template JSON and
 * an untyped data object.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LifeBlockDetailInfo implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String blockId;
    public Object data;
    public String degradeInfo;
    public String id;
    public String md5;
    public String noPutBlockData;
    /**
     * showFlag and sortId are boxed, so they stay null rather than false or 0 when unset.
     */
    public Boolean showFlag;
    public Integer sortId;
    public String templateJson;

    static {
        ReportUtil.addClassCallTime(-624599089);
        ReportUtil.addClassCallTime(1028243835);
    }
}
