package me.ele.echeckout.placeorder.biz.model.address;

import java.io.Serializable;

/**
 * The state of a chosen delivery address, carried with an AddressSelection.
 */
public class AddressStatus implements Serializable {
}
