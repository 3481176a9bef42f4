/*
 * Lets any implementing object report a single LayoutType value on request.
 */
package me.ele.component.magex2.layout;

public interface LayoutTypeProvider {

    LayoutType getLayoutType();
}
