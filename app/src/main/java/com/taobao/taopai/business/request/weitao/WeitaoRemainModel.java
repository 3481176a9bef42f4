/*
 * Response model whose count arrives as a string; getWeitaoCount converts it to an int.
 */
package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

public class WeitaoRemainModel implements Serializable {

    public String weitaoCount;
    public String userId;
    public String identity;

    public int getWeitaoCount() {
        // Any parse failure, including null or non-numeric text such as "abc", yields 0.
        try {
            return Integer.parseInt(weitaoCount);
        } catch (Exception e) {
        }
        return 0;
    }
}
