/*
 * Stand-in for the security SDK's virtual-machine component; the program only asks for it.
 */
package com.alibaba.wireless.security.open.avmp;

public interface IAVMPGenericComponent {

    class Local implements IAVMPGenericComponent {
    }
}
