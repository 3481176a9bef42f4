/*
 * A deprecated subclass that adds nothing to WalleUtils and only inherits its helpers.
 */
package me.ele.android.lwalle.util;

@Deprecated
public class LegacyHelper extends WalleUtils {

}
