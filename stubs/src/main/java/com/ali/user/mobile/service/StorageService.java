/*
 * Stand-in for the sign-in SDK's storage service: the app key of each index. The program
 * registers its own in ServiceFactory; the stand-in has no keys of its own.
 */
package com.ali.user.mobile.service;

public interface StorageService {

    String getAppKey(int index);
}
