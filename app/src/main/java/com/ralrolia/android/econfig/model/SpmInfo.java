/*
 * Serializable holder for one SPM node: its code, type, name and the code of its parent. The
 * parent code lets nodes be linked into a hierarchy.
 */
package com.ralrolia.android.econfig.model;

import java.io.Serializable;

/**
 * SPM信息
 */
public class SpmInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored objects readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7396322807062261007L;

    /**
     * SPM编码
     */
    public String spmCode;
    /**
     * SPM节点类型
     */
    public String spmType;
    /**
     * SPM节点名称
     */
    public String spmName;
    /**
     * 父节点的SPM编码
     */
    public String parentSpmCode;

    public String getSpmCode() {
        return spmCode;
    }

    public void setSpmCode(String spmCode) {
        this.spmCode = spmCode;
    }

    public String getSpmType() {
        return spmType;
    }

    public void setSpmType(String spmType) {
        this.spmType = spmType;
    }

    public String getSpmName() {
        return spmName;
    }

    public void setSpmName(String spmName) {
        this.spmName = spmName;
    }

    public String getParentSpmCode() {
        return parentSpmCode;
    }

    public void setParentSpmCode(String parentSpmCode) {
        this.parentSpmCode = parentSpmCode;
    }

}
