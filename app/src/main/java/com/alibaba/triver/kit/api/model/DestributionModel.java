/*
 * Extends the attribution base with content, mini business and scene identifiers, plus two
 * progress flags.
 */
package com.alibaba.triver.kit.api.model;

/**
 * 派发模型
 */
public class DestributionModel extends BasicBusinessModel {

    public String contentId;

    public String miniBusinessId;

    public String miniBusinessInfo;

    public String businessScenceId;

    /**
     * Boxed, so this stays null until it is assigned.
     */
    public Long distributionSceneId;

    public Long distributionOrderId;

    /**
     * Both flags start false on construction.
     */
    public boolean hasChecked = false;

    public boolean hasGetUTParams = false;
}
