/*
 * Deprecated ELMLocation subtype that passes coordinates, accuracy and locator name to its parent.
 */
package me.ele.location;

@Deprecated
public class CoordinateLocation extends ELMLocation {

    public CoordinateLocation(double lat, double lng, double accuracy, String locator) {
        super(lat, lng, accuracy, locator);
    }

}
