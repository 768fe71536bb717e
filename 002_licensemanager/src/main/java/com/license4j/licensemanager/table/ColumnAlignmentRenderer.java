/*
 * Cell renderer that centres a chosen pair of model columns, left-aligns all the others, and
 * stripes unselected rows light blue and white. Which pair is centred depends on the mode given to
 * the constructor.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColumnAlignmentRenderer extends DefaultTableCellRenderer
{
    /**
     * Fixed at construction, so one renderer instance always centres the same pair of columns.
     */
    private int alignMode;

    public ColumnAlignmentRenderer(int mode)
    {
        super();
        alignMode = mode;
    }

 

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // Works with model column indices, so the centred columns stay centred after the user
        // drags columns into a new order.
        int modelColumn = table.convertColumnIndexToModel(column);

        // mode 0 centers model columns 2 and 3, any other mode centers columns 4 and 5
        if (alignMode == 0)
        {
            if (modelColumn == 2 || modelColumn == 3)
            {
                this.setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                // The LEFT branches matter. One renderer instance paints every cell, so without
                // them a centring set for one cell would carry into the next.
                this.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
        else
        {
            if (modelColumn == 4 || modelColumn == 5)
            {
                this.setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                this.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }


        
        // Stripes follow the view row. Selected cells keep the selection background from the
        // superclass.
        if (!isSelected) 
        {
            if (row % 2 == 0) 
            {
                cell.setBackground(new Color(230, 240, 255));
            } 
            else 
            {
                cell.setBackground(Color.white);
            }
        }


        return cell;
    }

}
