/*
 * Draws a grid of lines over its children, with one cell per entry in a 2-D int array passed to
 * setGrid. A line next to any positive cell is highlighted, and one next to only zero or -1 cells
 * is gray. An inner line between two -1 cells is skipped. setGrid pads the array to at least three
 * columns, and draw divides the view evenly into those cells on every pass.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridLineLayout extends FrameLayout {

    private final int minColumns = 3;
    private final int activeColor = 0xffC8E4FF;
    private final int inactiveColor = 0xffEEEEEE;
    /**
     * The 1-pixel stroke width is also used to inset the top, bottom and vertical lines by half a
     * pixel so they stay inside their cells.
     */
    private Paint paint = new Paint() {
        {
            setStrokeWidth(1f);
        }
    };
    private int cellWidth;
    private int cellHeight;
    private int rows;
    private int cols;
    private int[][] grid;
    //-1 无线，0灰色，>0高亮

    public GridLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own draw pass by default, and without this call the overridden
        // draw would not run.
        setWillNotDraw(false);
    }

    public GridLineLayout(Context context) {
        this(context, null);
    }

    public GridLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the lines appear on top of them.
        super.draw(canvas);
        if (grid == null || rows == 0 || cols == 0) {
            return;
        }
        // Integer division leaves any remainder pixels as a strip past the last column and row.
        cellWidth = getWidth() / cols;
        cellHeight = getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Each row draws the line above it, and the last row also draws its bottom edge;
                // no lines are drawn on the left or right edge. drawHorizontalLine skips row 0, so
                // the top edge is drawn separately here.
                if (row == 0) {
                    drawTopLine(canvas, row, col);
                }
                if (row == rows - 1) {
                    drawHorizontalLine(canvas, row, col);
                    drawBottomLine(canvas, row, col);
                }
                if (row > 0 && row < rows - 1) {
                    drawHorizontalLine(canvas, row, col);
                }

                if (col < cols - 1) {
                    drawVerticalLine(canvas, row, col);
                }
            }
        }
    }

    public void setGrid(int[][] grid) {
        if (grid == null || grid.length == 0) {
            return;
        }
        rows = rowCount(grid);
        if (rows == 0) {
            return;
        }
        // The column count comes from the first row only and is raised to at least minColumns.
        // Example: {{1, 0}} becomes a single row {1, 0, -1}.
        cols = columnCount(grid) > minColumns ? columnCount(grid) : minColumns;
        this.grid = new int[rows][cols];

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Prefilling with -1 means padded columns and short rows get no inner lines.
                this.grid[row][col] = -1;
            }
        }

        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                this.grid[row][col] = grid[row][col];
            }
        }

        invalidate();
    }

    private void drawTopLine(Canvas canvas, int row, int col) {
        if (row == rows || col == cols) {
            return;
        }
        // The outer top and bottom edges check only for a positive value, so a -1 cell still gets
        // a gray edge there.
        if (grid[row][col] > 0) {
            paint.setColor(activeColor);
        } else {
            paint.setColor(inactiveColor);
        }
        canvas.drawLine(col * cellWidth, paint.getStrokeWidth() / 2, (col + 1) * cellWidth, paint.getStrokeWidth() / 2, paint);
    }

    private void drawBottomLine(Canvas canvas, int row, int col) {
        if (grid[row][col] > 0) {
            paint.setColor(activeColor);
        } else {
            paint.setColor(inactiveColor);
        }
        canvas.drawLine(col * cellWidth, (row + 1) * cellHeight - paint.getStrokeWidth() / 2, (col + 1) * cellWidth, (row + 1) * cellHeight - paint.getStrokeWidth() / 2, paint);
    }

    private void drawHorizontalLine(Canvas canvas, int row, int col) {
        if (row - 1 < 0) {
            return;
        }
        // The line between this row and the one above is skipped only when both cells are -1, and
        // highlighted when either cell is positive.
        if (grid[row][col] >= 0 || grid[row - 1][col] >= 0) {
            if (grid[row][col] > 0 || grid[row - 1][col] > 0) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawLine(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, row * cellHeight, paint);
        }
    }

    private void drawVerticalLine(Canvas canvas, int row, int col) {
        // The same rule applies to the line between this cell and the one to its right; the
        // half-stroke inset at both ends keeps it within the row's height.
        if (grid[row][col] >= 0 || grid[row][col + 1] >= 0) {
            if (grid[row][col] > 0 || grid[row][col + 1] > 0) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawLine((col + 1) * cellWidth, row * cellHeight + paint.getStrokeWidth() / 2, (col + 1) * cellWidth, (row + 1) * cellHeight - paint.getStrokeWidth() / 2, paint);

        }
    }

    private int rowCount(int[][] arr) {
        return arr != null ? arr.length : 0;
    }

    private int columnCount(int[][] arr) {
        return rowCount(arr) > 0 ? arr[0].length : 0;
    }

}
