/*
 * Stand-in for the security SDK's device-behaviour component; the program only holds a reference.
 */
package com.alibaba.wireless.security.open.securitybody;

public interface ISecurityBodyComponent {

    class Local implements ISecurityBodyComponent {
    }
}
