/*
 * String constants naming gradient parser, layout and view identifiers.
 */
package me.ele.component.dinamic.ext;

public interface DEleAttrConstant {

    String PARSE_GRADIENT = "eleGradient";

    String GRADIENT_LAYOUT = "DEleGradientLayout";
    String VIEW_GRADIENT = "dEleGradient";

}
