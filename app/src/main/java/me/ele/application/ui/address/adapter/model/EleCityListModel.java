/*
 * A plain ArrayList of City that also counts as an ICityListModel.
 */
package me.ele.application.ui.address.adapter.model;

import java.util.ArrayList;

import me.ele.application.ui.address.selector.City;

public class EleCityListModel extends ArrayList<City> implements ICityListModel {

}
