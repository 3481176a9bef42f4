package me.ele.quicksparrow.collect.data;

/**
 * What an EventReport reports: the first collection, a click batch, or the start or end of a
 * screen recording or screen cast.
 */
public enum DataType {
    DataTypeInit,
    DataTypeClickInfo,
    DataTypeStartRecoding,
    DataTypeStopRecoding,
    DataTypeStartScreenCast,
    DataTypeStopScreenCast
}
