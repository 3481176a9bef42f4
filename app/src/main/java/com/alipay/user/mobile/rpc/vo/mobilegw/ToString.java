/*
 * Empty base type that GwCommonRes extends; it declares no members.
 */
package com.alipay.user.mobile.rpc.vo.mobilegw;

public class ToString {
}
