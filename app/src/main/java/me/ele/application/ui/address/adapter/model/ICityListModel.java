package me.ele.application.ui.address.adapter.model;

/**
 * Data protocol of a city picker.
 */
public interface ICityListModel {
}
