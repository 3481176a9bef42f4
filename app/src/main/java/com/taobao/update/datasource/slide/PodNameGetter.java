/*
 * Builds Slide pod names of the form com.alibaba.mtl.mudp.<product>.<group> from one product name
 * kept in a lazily created static instance. The first create call fixes productName, and later
 * calls return that instance whatever argument they pass.
 */
package com.taobao.update.datasource.slide;

public class PodNameGetter {
    private static PodNameGetter podNameGetter;
    private String productName;

    public static PodNameGetter create(String productName){
        if(podNameGetter == null){
            podNameGetter = new PodNameGetter(productName);
        }

        return podNameGetter;
    }

    private PodNameGetter(String productName){
        this.productName = productName;
    }

    public String getPodName(String featureGroup ){
        // Product "p" and group "main" give "com.alibaba.mtl.mudp.p.main".
        return  "com.alibaba.mtl.mudp."+productName+"."+featureGroup;
    }

    public String[] getPodNames(){
        // Four names in a fixed order: main, dynamic, instantpatch, dexpatch.
        return new String[]{
                "com.alibaba.mtl.mudp."+productName+".main",
                "com.alibaba.mtl.mudp."+productName+".dynamic",
                "com.alibaba.mtl.mudp."+productName+".instantpatch",
                "com.alibaba.mtl.mudp."+productName+".dexpatch"
        };
    }
}
