/*
 * Base collector that holds the data to persist. save and update return -1 here, and stringValue
 * converts values to text, turning null into an empty string.
 */
package com.taobao.android.behavix.datacollector.collector;

import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;

public class BXDataCollectorBase {

    /**
     * This stays null until a caller sets it; the custom SQLite subclass checks it before saving.
     */
    public BXDataCollectorData data = null ;

    public BXDataCollectorBase() {
        // do nothing
    }


    public long save(){
        return -1;
    }

    public long update(){
        return -1;
    }

    public String stringValue(Object obj){
        if(obj == null){
            return "" ;
        }
        return obj.toString() ;
    }

}
