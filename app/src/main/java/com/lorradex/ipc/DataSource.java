package com.lorradex.ipc;

/**
 * The data source as the settings and display calls name it. It is an AdItem, and DataSourceWrapper
 * carries it across a Function.
 */
public interface DataSource extends AdItem {
}
