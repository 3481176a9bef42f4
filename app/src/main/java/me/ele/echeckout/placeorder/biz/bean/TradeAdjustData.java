/*
 * Empty MTOP payload type for the trade adjust response; it carries no fields.
 */
package me.ele.echeckout.placeorder.biz.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TradeAdjustData implements Serializable, IMTOPDataObject {
}
