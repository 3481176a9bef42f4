/*
 * Stand-in for the maker's live home SDK's DinamicDataObject: one list cell, named by its template,
 * with the data the template binds. Only the members that the program uses.
 */
package com.taobao.live.home.dinamic.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DinamicDataObject implements IMTOPDataObject {
    public String templateName;
    public Map<String, Object> data;
    public int mPosition;
}
