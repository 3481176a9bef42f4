/*
 * Lets an object expose its PageContext2 to code that needs it.
 */
package me.ele.shopdetailv2.magex;

import me.ele.component.magex.PageContext2;

public interface MagexHolder {
    PageContext2 getPageContext();
}
