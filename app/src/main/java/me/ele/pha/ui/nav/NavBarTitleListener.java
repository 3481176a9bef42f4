package me.ele.pha.ui.nav;

/**
 * Told when the title of a {@link NavigationBar} is clicked; msg is what the bar passes with the
 * click.
 */
public interface NavBarTitleListener {
    void onTitleClick(String msg);
}
