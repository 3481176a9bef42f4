/*
 * Declares no fields; it only marks this data as an MTOP data object.
 */
package me.ele.booking.ui.redpackage.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWaimaiElemeorderFavourAdjustResponseData implements IMTOPDataObject {
}
