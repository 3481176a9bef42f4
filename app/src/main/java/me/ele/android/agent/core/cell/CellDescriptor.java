package me.ele.android.agent.core.cell;

/**
 * The interface hold the cell information.
 */
public interface CellDescriptor {

    /**
     * Name and description are plain text. getStyle supplies the provider of the cell's view.
     */
    String getName();

    String getDescription();

    CellViewProvider getStyle();

}
