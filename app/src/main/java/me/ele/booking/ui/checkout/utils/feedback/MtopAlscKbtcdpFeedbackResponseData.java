/*
 * Empty payload type, since the feedback response carries no fields.
 */
package me.ele.booking.ui.checkout.utils.feedback;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscKbtcdpFeedbackResponseData implements IMTOPDataObject {
}
