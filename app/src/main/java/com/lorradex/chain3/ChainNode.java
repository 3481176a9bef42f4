/*
 * A singly linked node that holds only a public reference to the next node.
 */
package com.lorradex.chain3;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 1835, 39})
public class ChainNode {
    public ChainNode next;

    public void setNext(ChainNode next) {
        this.next = next;
    }


}
