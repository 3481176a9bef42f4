/*
 * Holds an RSA public key together with its timestamp.
 */
package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class RSAPKeyResult implements Serializable {
    public String rsaTS; // RSA公钥时间戳
    public String rsaPK; // RSA公钥
}
