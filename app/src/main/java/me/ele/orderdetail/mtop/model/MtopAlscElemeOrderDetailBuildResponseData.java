/*
 * Empty payload type for the build reply, with no fields declared.
 */
package me.ele.orderdetail.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscElemeOrderDetailBuildResponseData implements IMTOPDataObject {
}
