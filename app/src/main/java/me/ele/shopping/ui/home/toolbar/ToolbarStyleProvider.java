package me.ele.shopping.ui.home.toolbar;

/**
 * Supplies the toolbar's look: address tag style, skin resource use and atmosphere modes.
 */
public interface ToolbarStyleProvider {
    /**
     * addresstag的样式
     *
     * @return    样式
     */
    int getDefaultAddressTagStyle();

    /**
     * 是否使用皮肤资源
     */
    boolean useSkinResource(boolean isTransToEdit);

    /**
     * 是否使用了深色模式
     *
     * @return 是否深色
     */
    boolean isDarkAtmosphere();

    /**
     * 是否正在使用战役
     *
     * @return 是否正在使用战役
     */

    boolean isVicAtmosphere();
}
