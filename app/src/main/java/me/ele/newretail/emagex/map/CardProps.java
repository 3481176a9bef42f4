/*
 * Holds the top space card's fold and expand heights, which default to 142 and 500.
 */
package me.ele.newretail.emagex.map;

public class CardProps {

    public int foldHeight = 142;
    public int expandHeight = 500;
}
