/*
 * Holds the data part of a user-check response, whose pop flag may arrive as a string, boolean or
 * integer.
 */
package me.ele.elepoplayer.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserCheckMtopData implements Serializable, IMTOPDataObject {

    private Object pop;


    /**
     * "TRUE" gives true but "1" gives false via parseBoolean; any nonzero Integer gives true; null
     * or other types give true.
     */
    public boolean isPop() {
        if (pop instanceof String) {
            return Boolean.parseBoolean(((String) pop));
        }
        if (pop instanceof Boolean) {
            return (boolean)pop;
        }
        if (pop instanceof Integer) {
            return (int)pop != 0;
        }
        return true;
    }

    public void setPop(Object pop) {
        this.pop = pop;
    }
}
