/*
 * Holds ten sub-application name constants, each value being its field name with the first letter
 * in upper case. The class has no behavior.
 */
package me.ele.flags;

public class SubApplicationNames {

    /**
     * These are compile-time constants, so callers compile the value into their own code, and a
     * changed value reaches them only when they are recompiled.
     */
    public static final String appSubApplication = "AppSubApplication";
    
    public static final String retailSubApplication = "RetailSubApplication";
    
    public static final String cartSubApplication = "CartSubApplication";
    
    public static final String orderSubApplication = "OrderSubApplication";
    
    public static final String bookingSubApplication = "BookingSubApplication";
    
    public static final String shoppingSubApplication = "ShoppingSubApplication";
    
    public static final String eleLiveSubApplication = "EleLiveSubApplication";
    
    public static final String shareSubApplication = "ShareSubApplication";
    
    public static final String pops2SubApplication = "Pops2SubApplication";
    
    public static final String havanaSubApplication = "HavanaSubApplication";

}
