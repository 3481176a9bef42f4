/*
 * Response type that operateCart asks ServerCartClient to parse into.
 */
package me.ele.android.wmxcart.service;

import me.ele.cart.v2.model.CartMistDTO;

public class WMCartServiceResult extends CartMistDTO  {

}
