/*
 * Draws grid lines around the cells of an int matrix, colouring each edge by the values of the
 * cells beside it. setData copies the matrix into a rectangle at least three columns wide and pads
 * missing cells with -1. onDraw splits the view evenly into rows and columns and walks every cell.
 * A value above 0 is a selected cell whose edges use colorSelected, 0 is a plain cell, and a
 * negative value is empty. An inner edge between two empty cells is skipped, while the outer top
 * and bottom edges are drawn across every column.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridLineView extends View {
    private Paint linePaint;
    private int[][] grid;
    private final int minColumns = 3;
    private int rowCount;
    private int columnCount;
    private int cellWidth;
    private int cellHeight;
    private final int colorSelected = 0xffc8e4ff;
    private final int colorDefault = 0xffeeeeee;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint() {
            {
                setStrokeWidth(1);
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has accepted at least one row.
        if (grid == null || rowCount == 0 || columnCount == 0) {
            return;
        }
        // Integer division: a view 100 pixels wide with 3 columns gets 33-pixel cells, leaving a
        // 1-pixel strip on the right with no lines.
        cellWidth = getWidth() / columnCount;
        cellHeight = getHeight() / rowCount;

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (i == 0) {
                    drawTopEdge(canvas, i, j);
                }
                if (i == rowCount - 1) {
                    // The last row draws its inner top line and the outer bottom edge; with a
                    // single row the inner line is skipped because drawHorizontalLine returns for
                    // row 0.
                    drawHorizontalLine(canvas, i, j);
                    drawBottomEdge(canvas, i, j);
                }
                if (i > 0 && i < rowCount - 1) {
                    drawHorizontalLine(canvas, i, j);
                }
                // No line is drawn right of the last column, and no outer left or right border is
                // drawn anywhere.
                if (j < columnCount - 1) {
                    drawVerticalLine(canvas, i, j);
                }
            }
        }
    }

    public void setData(int[][] grid) {
        // Null or empty input is ignored and the previous grid stays on screen.
        if (grid == null || grid.length == 0) {
            return;
        }
        rowCount = rowCount(grid);
        if (rowCount == 0) {
            return;
        }
        // Columns come from the first row only, raised to minColumns when smaller; a 2 x 2 input
        // becomes 2 x 3 with the third column -1.
        columnCount = columnCount(grid) > minColumns ? columnCount(grid) : minColumns;
        this.grid = new int[rowCount][columnCount];

        // cells not covered by the input stay empty (-1)
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                this.grid[i][j] = -1;
            }
        }
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                this.grid[i][j] = grid[i][j];
            }
        }
        invalidate();

    }

    private void drawTopEdge(Canvas c, int row, int col) {
        if (row == rowCount || col == columnCount) {
            return;
        }
        if (grid[row][col] > 0) {
            linePaint.setColor(colorSelected);
        } else {
            linePaint.setColor(colorDefault);
        }
        // Shifting by half the stroke width keeps the 1-pixel top line inside the view instead of
        // half clipped.
        c.drawLine(col * cellWidth, linePaint.getStrokeWidth() / 2, (col + 1) * cellWidth, linePaint.getStrokeWidth() / 2, linePaint);
    }

    private void drawBottomEdge(Canvas c, int row, int col) {
        if (grid[row][col] > 0) {
            linePaint.setColor(colorSelected);
        } else {
            linePaint.setColor(colorDefault);
        }
        c.drawLine(col * cellWidth, (row + 1) * cellHeight - linePaint.getStrokeWidth() / 2, (col + 1) * cellWidth, (row + 1) * cellHeight - linePaint.getStrokeWidth() / 2, linePaint);
    }

    private void drawHorizontalLine(Canvas c, int row, int col) {
        if (row - 1 < 0) {
            return;
        }
        // Skipped only when this cell and the one above are both empty; selected when either value
        // is above 0.
        if (grid[row][col] >= 0 || grid[row - 1][col] >= 0) {
            if (grid[row][col] > 0 || grid[row - 1][col] > 0) {
                linePaint.setColor(colorSelected);
            } else {
                linePaint.setColor(colorDefault);
            }
            c.drawLine(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, row * cellHeight, linePaint);
        }
    }

    private void drawVerticalLine(Canvas c, int row, int col) {
        if (grid[row][col] < 0 && grid[row][col + 1] < 0) {
            return;
        }
        // Either side above 0 gives the selected colour; the line is inset by half a stroke at
        // both ends.
        if (grid[row][col] > 0 || grid[row][col + 1] > 0) {
            linePaint.setColor(colorSelected);
        } else {
            linePaint.setColor(colorDefault);
        }
        c.drawLine((col + 1) * cellWidth, row * cellHeight + linePaint.getStrokeWidth() / 2, (col + 1) * cellWidth, (row + 1) * cellHeight - linePaint.getStrokeWidth() / 2, linePaint);
    }

    private int rowCount(int[][] grid) {
        return grid != null ? grid.length : 0;
    }

    private int columnCount(int[][] grid) {
        // Uses the width of the first row only.
        return rowCount(grid) > 0 ? grid[0].length : 0;
    }
}
