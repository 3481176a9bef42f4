/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.ele.warlock.walle.biz.feature;

class FeatureJT$1 {

}
