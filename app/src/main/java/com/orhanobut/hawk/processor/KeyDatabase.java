package com.orhanobut.hawk.processor;

/**
 * Type of the generated ClassFinder$$KeyDatabase class that KeyDatabaseFactory loads by name.
 */
public interface KeyDatabase {
}
