/*
 * An empty class with no fields, constructors or methods beyond Object's.
 */
package com.alibaba.ariver.rpc.biz.oauth;

public class WalletAuthExecuteRequestPB {
}
