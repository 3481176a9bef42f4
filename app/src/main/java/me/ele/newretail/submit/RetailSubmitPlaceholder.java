/*
 * Declares an empty class with no members or behavior.
 */
package me.ele.newretail.submit;

public class RetailSubmitPlaceholder {

}
