package com.taobao.windmill.bundle.network.request.favor;

import java.io.Serializable;

/**
 * The data of the favor check. Only the tip texts of the favor guide are read here.
 */
public class CheckFavorModel implements Serializable {

    public static class IsFavoriteTip implements Serializable {
        public String guideTip;
        public String taskTip;
    }
}
