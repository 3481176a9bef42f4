package me.ele.service.navigation.tab;

/**
 * What TabProvider.createTab builds for a tab type.
 */
public interface FloatLogisticsProvider {
}
