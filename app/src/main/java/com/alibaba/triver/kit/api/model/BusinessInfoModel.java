/*
 * Adds a charge type and an owner id to the inherited attribution fields.
 */
package com.alibaba.triver.kit.api.model;

/**
 * 业务信息模型
 */
public class BusinessInfoModel extends BasicBusinessModel {

    public String chargeType;

    public String ownerId;
}
