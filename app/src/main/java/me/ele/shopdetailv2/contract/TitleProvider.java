/*
 * Contract for any object that returns a title string when asked.
 */
package me.ele.shopdetailv2.contract;

public interface TitleProvider {

    String getTitle();

}
