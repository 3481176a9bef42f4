/*
 * An empty payload type that declares no fields and only marks itself as an IMTOPDataObject.
 */
package me.ele.message.detail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyDeleteByUserIdAndIdResponseData implements IMTOPDataObject {
}
