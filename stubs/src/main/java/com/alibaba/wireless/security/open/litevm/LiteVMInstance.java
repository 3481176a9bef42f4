/*
 * Stand-in for the security SDK's lite-VM instance: the program that it was loaded with.
 */
package com.alibaba.wireless.security.open.litevm;

public class LiteVMInstance {

    final String authCode;
    final String name;
    byte[] code;

    LiteVMInstance(String authCode, String name, byte[] code) {
        this.authCode = authCode;
        this.name = name;
        this.code = code;
    }
}
