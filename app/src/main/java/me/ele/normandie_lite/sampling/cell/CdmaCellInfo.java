/*
 * Holds CDMA and EVDO readings on top of the shared fields from CellInfo2. Each field has a
 * fastjson @JSONField name that serves as its key in JSON output. The accessors are plain getters
 * and setters with no checks, so unset ints stay 0 and the unset float stays 0.0. That makes a
 * missing reading look the same as a real zero.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 电信网络信息
 */
public class CdmaCellInfo extends CellInfo2 implements Serializable {
    /**
     * nid, sid and bsid hold the network, system and base station identifiers reported for a CDMA
     * cell.
     */
    @JSONField(name = "nid")
    private int nid;
    @JSONField(name = "sid")
    private int sid;
    @JSONField(name = "bsid")
    private int bsid;
    /**
     * ecio is the only float field; the EVDO counterpart evdoecio is stored as an int.
     */
    @JSONField(name = "ecio")
    private float ecio;
    @JSONField(name = "cdmaDbm")
    private int cdmaDbm;//Cdma信号强度，单位为dbm

    /**
     * The JSON key comes from the annotation and is spelled "cdmaLeve" exactly as written;
     * renaming the Java field does not change it.
     */
    @JSONField(name = "cdmaLeve")
    private int cdmaLeve;//Cdma信号等级
    @JSONField(name = "evdoDbm")
    private int evdoDbm;//Evdo信号强度，单位为dbm
    @JSONField(name = "evdoecio")
    private int evdoecio;
    @JSONField(name = "evdoLevel")
    private int evdoLevel;//Evdo信号等级
    @JSONField(name = "evdoSnr")
    private int evdoSnr;//Evdo信噪比

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }


    public int getBsid() {
        return bsid;
    }

    public void setBsid(int bsid) {
        this.bsid = bsid;
    }

    public float getEcio() {
        return ecio;
    }

    public void setEcio(float ecio) {
        this.ecio = ecio;
    }


    public int getCdmaDbm() {
        return cdmaDbm;
    }

    public void setCdmaDbm(int cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public int getCdmaLeve() {
        return cdmaLeve;
    }

    public void setCdmaLeve(int cdmaLeve) {
        this.cdmaLeve = cdmaLeve;
    }


    public int getEvdoDbm() {
        return evdoDbm;
    }

    public void setEvdoDbm(int evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public int getEvdoecio() {
        return evdoecio;
    }

    public void setEvdoecio(int evdoecio) {
        this.evdoecio = evdoecio;
    }



    public int getEvdoLevel() {
        return evdoLevel;
    }

    public void setEvdoLevel(int evdoLevel) {
        this.evdoLevel = evdoLevel;
    }


    public int getEvdoSnr() {
        return evdoSnr;
    }

    public void setEvdoSnr(int evdoSnr) {
        this.evdoSnr = evdoSnr;
    }
}
