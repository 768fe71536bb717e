/*
 * Colours license table cells, first per column and then per row, on top of the standard
 * DefaultTableCellRenderer output. Expiry-date columns turn red once the date has passed, and
 * usage columns turn red once a count reaches its limit. Column 18 turns red when hidden model
 * columns 97 and 98 show the total has reached the limit. If a ClientOptionsBean has been set, its
 * scheme can recolour the whole row by expiry time or by license type, and alternating stripes are
 * painted when that scheme's backgrounds are all white. setClientOptionsBean stores the options
 * and recomputes plainBackground, which the render method then reads.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class LicenseCellRenderer
extends DefaultTableCellRenderer {

    /**
     * Parses the day-only text of the expiry columns; text that doesn't match gives no date and
     * the cell stays black.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Row-colour preferences; while null, only the column-based foreground and the default stripes
     * apply.
     */
    private ClientOptionsBean clientOptions;
    /**
     * 86,400,000 ms; multiplying it by the int day window is done in long arithmetic, so large
     * windows don't wrap.
     */
    private final long dayMillis = 24 * 60 * 60 * 1000;
    /**
     * True when every background colour of the active scheme is white, so stripes are painted
     * instead; it starts true, so stripes show before any options are set.
     */
    private boolean plainBackground = true;

    public LicenseCellRenderer() {

    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Read once per call, so every expiry comparison below uses the same instant.
        long currentTime = System.currentTimeMillis();

        // The superclass fills this component with the value text and the selection colours; the
        // code below only adjusts its colours.
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Numeric column checks use the model index so they keep working when the user reorders
        // columns, while the header-name checks use the view column.
        int modelColumn = table.convertColumnIndexToModel(column);

        if (table.getColumnName(column).compareToIgnoreCase("Expiry Date") == 0 ||
                table.getColumnName(column).compareToIgnoreCase("Maintenance Expiry Date") == 0) {
            String text = (String) value;

            Date date = null;
            try {
                // A parse failure leaves date null, which falls to the black branch; an expiry of
                // today parses to midnight at its start, so it is already red during that day.
                date = dateFormat.parse(text);
            } catch (ParseException ex) {}
            if (date != null && date.before(new Date())) {
                cell.setForeground(Color.RED);
            }  else {
                cell.setForeground(Color.BLACK);
            }

        } else if (table.getColumnName(column).compareToIgnoreCase("Key Usage") == 0
                || modelColumn == 14
                || modelColumn == 15
                || modelColumn == 16
                || modelColumn == 17) {
            String text = (String) value;
            if (!text.isEmpty()) {
                // Expects text shaped "used / allowed" with one space on each side of the slash:
                // for "3 / 5" the slash is at index 2, so used is substring(0, 1) = "3" and
                // allowed is substring(4) = "5".
                int used = Integer.parseInt(text.substring(0, text.indexOf("/") - 1));
                int allowed = Integer.parseInt(text.substring(text.indexOf("/") + 2, text.length()));
                // Red only when the limit is reached and both numbers are nonzero, so "0 / 0"
                // stays black.
                if (used >= allowed && used != 0 && allowed != 0) {
                    cell.setForeground(Color.RED);
                } else {
                    cell.setForeground(Color.BLACK);
                }
            } else {
                cell.setForeground(Color.BLACK);
            }

        } else if (modelColumn == 18) {
            long totalLeaseMillis;
            // Hidden model columns 97 and 98 are read as longs for this row, and the view row is
            // converted because sorting can reorder rows.
            totalLeaseMillis = (long) ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 97);
            long allowedUseTimeLimit;
            allowedUseTimeLimit = (long) ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 98);
            // A limit of zero or below leaves the cell black whatever the total is.
            if (allowedUseTimeLimit > 0) {
                if (totalLeaseMillis >= allowedUseTimeLimit && totalLeaseMillis > 0 && allowedUseTimeLimit > 0) {
                    cell.setForeground(Color.RED);
                } else {
                    cell.setForeground(Color.BLACK);
                }
            } else {
                cell.setForeground(Color.BLACK);
            }
        } else {
            cell.setForeground(Color.BLACK);
        }

        // Schemes 1 and 2 replace the foreground chosen above for the rows they colour, so the
        // column-based red is hidden under a scheme.
        if (clientOptions != null) {

            // Selection 1 colours rows by expiry time and 2 by license type; any other value keeps
            // the colours chosen above.
            switch (clientOptions.getRowColorSelection()) {
                case 1:
                    // color by expiry status
                    Object object = ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 95);
                    // Column 95 holds the expiry as epoch milliseconds; a null value gets the
                    // valid colours.
                    if (object != null) {
                        long expireTime = (long) object;
                        // Expired when now is at or past the expiry, and expiring when the expiry
                        // falls inside the day window: with 30 days, any expiry up to now +
                        // 2,592,000,000 ms counts as expiring.
                        if (currentTime >= expireTime) {
                            cell.setForeground(Color.decode(clientOptions.getColorExpiredLicense1()));
                            // Colours ending in 1 go to the foreground and those ending in 2 to
                            // the background; selected rows keep the selection background so the
                            // highlight stays visible.
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorExpiredLicense2()));
                            }
                        } else if (currentTime + dayMillis * clientOptions.getColorExpiringLicenseInDays() >= expireTime) {
                            cell.setForeground(Color.decode(clientOptions.getColorExpiringLicense1()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorExpiringLicense2()));
                            }
                        } else {
                            cell.setForeground(Color.decode(clientOptions.getColorValidLicense1()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorValidLicense2()));
                            }
                        }
                    } else {
                        cell.setForeground(Color.decode(clientOptions.getColorValidLicense1()));
                        if (!isSelected) {
                            cell.setBackground(Color.decode(clientOptions.getColorValidLicense2()));
                        }
                    }
                    break;
                case 2:
                    // color by license type
                    int type = (int) ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 99);

                    // Column 99 holds the type code; codes 1, 2, 4, 5 and 6 are the same ones the
                    // template model labels, and any other code keeps the colours already set.
                    switch (type) {
                        case 1:
                            cell.setForeground(Color.decode(clientOptions.getColorType11()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorType12()));
                            }
                            break;
                        case 2:
                            cell.setForeground(Color.decode(clientOptions.getColorType21()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorType22()));
                            }
                            break;
                        case 4:
                            cell.setForeground(Color.decode(clientOptions.getColorType41()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorType42()));
                            }
                            break;
                        case 5:
                            cell.setForeground(Color.decode(clientOptions.getColorType51()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorType52()));
                            }
                            break;
                        case 6:
                            cell.setForeground(Color.decode(clientOptions.getColorType61()));
                            if (!isSelected) {
                                cell.setBackground(Color.decode(clientOptions.getColorType62()));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Stripes are painted after the scheme, so they replace an all-white scheme
            // background; row is the view index, so the stripes follow the displayed order.
            if (!isSelected) {
                if (plainBackground == true) { // User didn't set custom background colors
                    if (row % 2 == 0) {
                        cell.setBackground(new Color(230, 240, 255));
                    } else {
                        cell.setBackground(Color.white);
                    }
                }
            }

        } else {
            // Without options this behaves like StripedCellRenderer: only unselected rows get
            // alternating backgrounds.
            if (!isSelected) {
                if (row % 2 == 0) {
                    cell.setBackground(new Color(230, 240, 255));
                } else {
                    cell.setBackground(Color.white);
                }
            }
        }

        return cell;
    }

    /**
     * plainBackground is recomputed only here; a null bean turns scheme colouring off and leaves
     * plainBackground as it was.
     */
    public final void setClientOptionsBean(ClientOptionsBean clientOptions) {
        this.clientOptions = clientOptions;
        if (clientOptions != null) {
            switch (clientOptions.getRowColorSelection()) {
                case 1:
                    // Only the background colours of the scheme are compared with "#FFFFFF",
                    // ignoring case; any non-white one turns the stripes off so the scheme's
                    // backgrounds show.
                    if (clientOptions.getColorExpiredLicense2().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorExpiringLicense2().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorValidLicense2().compareToIgnoreCase("#FFFFFF") == 0) {
                        //Plain background
                        plainBackground = true;
                    } else {
                        plainBackground = false;
                    }
                    break;
                case 2:
                    if (clientOptions.getColorType12().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorType22().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorType42().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorType52().compareToIgnoreCase("#FFFFFF") == 0
                            && clientOptions.getColorType62().compareToIgnoreCase("#FFFFFF") == 0) {
                        //Plain background
                        plainBackground = true;
                    } else {
                        plainBackground = false;
                    }
                    break;
                // Other selections keep the previous plainBackground; since no scheme colours
                // apply then, it only decides whether stripes are drawn.
                default:
                    break;
            }
        }
    }
}
