/*
 * Base record for one cell entry, with fields shared by every cell type; subclasses such as
 * CdmaCellInfo add their own readings. fastjson writes each field under its @JSONField name.
 * Serializable lets an instance travel through Java serialization along with its subclasses.
 * Setters store values as given with no range checks.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 小区信息实体
 */
public class CellInfo2 implements Serializable {

    @JSONField(name = "mcc")
    private int mcc;//移动国家码

    @JSONField(name = "mnc")
    private int mnc;//移动网络码

    @JSONField(name = "networkType")
    private String networkType;

    /**
     * Kept as an int rather than a boolean, so the JSON output carries a number for this flag.
     */
    @JSONField(name = "isMainCell")
    private int isMainCell;//是否为当前主服务基站

    @JSONField(name = "provider")
    private String provider;

    /**
     * dbm is the signal strength here; asuLevel and level are two separate scaled forms of the
     * same signal.
     */
    @JSONField(name = "dbm")
    private int dbm;

    @JSONField(name = "asuLevel")
    private int asuLevel;//信号强度相对于最大信号强度的等级

    @JSONField(name = "level")
    private int level;//移动网络信号强度的等级

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    public int getIsMainCell() {
        return isMainCell;
    }

    public void setIsMainCell(int isMainCell) {
        this.isMainCell = isMainCell;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getDbm() {
        return dbm;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }


    public int getAsuLevel() {
        return asuLevel;
    }

    public void setAsuLevel(int asuLevel) {
        this.asuLevel = asuLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


}
