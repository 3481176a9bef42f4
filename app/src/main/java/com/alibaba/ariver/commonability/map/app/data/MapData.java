/*
 * Holds a nested MapData setting, an int map type and a MapCommand.
 */
package com.alibaba.ariver.commonability.map.app.data;

public class MapData {

    public MapData setting;

    public int mapType;

    public MapCommand command;
}
