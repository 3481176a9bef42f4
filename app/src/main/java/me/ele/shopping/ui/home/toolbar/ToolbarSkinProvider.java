/*
 * Contract exposing an address tag style, two atmosphere flags, and a skin-resource query.
 */
package me.ele.shopping.ui.home.toolbar;

public interface ToolbarSkinProvider {
    int getDefaultAddressTagStyle();

    boolean isDarkAtmosphere();

    boolean isVicAtmosphere();

    boolean useSkinResource(boolean enabled);
}
