/*
 * String codes for shop-list types, with a check for the take-by-self type and an index lookup.
 */
package me.ele.shopping.agent.shoplist;

public class ShoplistTypes {

    public static boolean isTakeByself(String type) {
        return TypeConstants.TYPE_TAKE_BY_SELF.equals(type);
    }

    public static int indexOfType(String type) {
        // Maps recommend, takebyself and supermaket to 0, 1 and 2. newretail, null or any other
        // string gives -1, since equals is called on the array element.
        String[] types = {TypeConstants.TYPE_RECOMMEND, TypeConstants.TYPE_TAKE_BY_SELF, TypeConstants.TYPE_SUPERMARKET};
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    public interface TypeConstants {
        String TYPE_RECOMMEND = "recommend";
        String TYPE_TAKE_BY_SELF = "takebyself";
        String TYPE_SUPERMARKET = "supermaket";
        String TYPE_NEW_RETAIL = "newretail";
    }
}
