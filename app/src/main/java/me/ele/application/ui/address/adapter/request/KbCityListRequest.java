/*
 * An MTOP request object whose API_NAME and VERSION fields name the city-list call, with params
 * and scene as its string inputs.
 */
package me.ele.application.ui.address.adapter.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class KbCityListRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lorrezo.kbthomepage.citylist";

    public String VERSION = "1.0";

    public String params;
    public String scene;
}
