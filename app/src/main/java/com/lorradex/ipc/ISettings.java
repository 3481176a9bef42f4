package com.lorradex.ipc;

/**
 * Settings that are read and written as a whole. SettingsProxy carries them across a Function.
 */
public interface ISettings {
    void setString(java.lang.String value);

    boolean setEnabled(DataSource source);

    java.lang.String getUrl();

    java.lang.String getTitle();

    java.lang.String getName();

    java.lang.String getValue();

    void clear();

    long getLong(DataSource source);
}
