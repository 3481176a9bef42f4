/*
 * Serializable config read as nested objects: a useBuildApi flag plus extAttrs.checkoutStrategy,
 * which holds a pre-render value, an MTOP API, a URL and several ids, all as strings.
 */
package me.ele.wm.dto;

import java.io.Serializable;

public class SmartCacheDTO implements Serializable {

    public boolean useBuildApi;

    public ExtAttrs extAttrs;


    public class ExtAttrs implements Serializable{

        public CheckoutStrategy checkoutStrategy;


        public class CheckoutStrategy implements Serializable{

            public String preRender;

            public String mtopApi;

            public String url;

            public String uniqueId;

            public String storeId;

            public String majorFlavorId;
        }

    }
}
