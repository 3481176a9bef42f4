/*
 * Payload type for the ad action response; it declares no fields.
 */
package com.o2o.ad.net.pojo.response;

import androidx.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class O2OCpaSendResponseData implements Serializable,IMTOPDataObject {
}
