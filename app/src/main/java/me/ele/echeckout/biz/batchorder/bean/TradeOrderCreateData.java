package me.ele.echeckout.biz.batchorder.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop data object; declares no fields, so it carries no payload values of its own (like
 * TradeOrderAdjustData).
 */
public class TradeOrderCreateData implements Serializable, IMTOPDataObject {
}
