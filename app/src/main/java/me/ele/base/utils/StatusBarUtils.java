package me.ele.base.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;

/**
 * Status bar colour, icons and layout under the names callers use; see {@link StatusBarUtils2}.
 * A "light" or "dark mode" bar is one with dark icons, for a light background.
 */
public class StatusBarUtils {

    protected StatusBarUtils() {
    }

    public static void setStatusBarColor(Window window, int color) {
        StatusBarUtils2.setStatusBarColor(window, color);
    }

    public static void setColor(Window window, int color) {
        StatusBarUtils2.setStatusBarColor(window, color);
    }

    public static void setLightStatusBar(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setStatusBarLightMode(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setLightMode(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkMode(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setStatusBarDarkMode(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setStatusBarDarkFont(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setStatusBarMode(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkStatusIcons(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setStatusBarDark(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkStatusBarText(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkText(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkIconsCompat(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    public static void setDarkIcons(Window window, boolean darkIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, darkIcons);
    }

    /** Light icons, for a dark background. */
    public static void setLightStatusBarIcons(Window window, boolean lightIcons) {
        StatusBarUtils2.setDarkStatusIcons(window, !lightIcons);
    }

    public static void setStatusBarTransparent(Window window, boolean darkIcons) {
        StatusBarUtils2.setStatusBarTransparent(window, darkIcons);
    }

    /** Lets content lay out behind the status bar; the bar keeps its colour. */
    public static void setTranslucent(Window window) {
        StatusBarUtils2.setTranslucentStatusBar(window);
    }

    public static void setTranslucentStatus(Window window) {
        StatusBarUtils2.setTranslucentStatusBar(window);
    }

    /** Lets content lay out behind a transparent status bar. */
    public static void setTransparent(Window window) {
        StatusBarUtils2.setTranslucentStatusBar(window);
        StatusBarUtils2.setStatusBarColor(window, Color.TRANSPARENT);
    }

    public static void makeTransparent(Window window) {
        setTransparent(window);
    }

    public static void setImmersive(Window window) {
        setTransparent(window);
    }

    public static void setupStatusBar(Window window) {
        setTransparent(window);
    }

    /** Whether content can lay out behind the status bar on this system. */
    public static boolean isTranslucent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTranslucentSupported() {
        return isTranslucent();
    }

    public static boolean isTranslucentStatusSupported() {
        return isTranslucent();
    }

    public static boolean hasTranslucentStatusBar() {
        return isTranslucent();
    }
}
