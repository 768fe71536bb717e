/*
 * Writes the visible columns of a Swing JTable to an .xlsx workbook with Apache POI. Row 0 holds
 * the title merged across all exported columns, row 1 the column headers, and rows from 2 on the
 * values of every table row or only the selected ones. A column counts as visible only when its
 * current width is above zero, and all three passes apply that same test, so title, header and
 * data cells stay aligned. Data cell styles come from createDataStyle, which maps the foreground
 * color of each cell's renderer to a font color, and the finished workbook is written to the given
 * file.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPrintSetup;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds only static methods, so no state carries over from one export to the next.
 */
public class TableToExcel {

    /**
     * Transforms the table structure into Excel. This method creates and formats the headers in the Excel-sheet, prints the column names and then prints the column data.
     *
     * @param title   Title of the spreadsheet
     * @param allRows Export all rows if true, otherwise only the selected rows
     * @param f       The file to be saved into
     * @throws Exception Any IO exception
     */
    public static void exportTable(JTable table,
                                   String title,
                                   boolean allRows,
                                   File f)
            throws Exception {

        XSSFWorkbook excelDoc = new XSSFWorkbook();
        XSSFSheet sheet = excelDoc.createSheet("sheet1");
        // The sheet hides grid lines on screen and in print, and prints landscape, fitted to one
        // page and centred horizontally.
        sheet.setPrintGridlines(false);
        sheet.setDisplayGridlines(false);

        XSSFPrintSetup ps = sheet.getPrintSetup();
        ps.setLandscape(true);

        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);
        // Shared style for the title row: bold 12-point Calibri on a light gray fill, centred both
        // ways and wrapped, with thin gray borders on each side.
        XSSFCellStyle titleStyle = excelDoc.createCellStyle();
        XSSFFont titleFont = excelDoc.createFont();
        titleFont.setBold(true);
        titleFont.setFontName("Calibri");
        titleFont.setFontHeightInPoints((short) 12);
        titleStyle.setFont(titleFont);
        titleStyle.setWrapText(true);
        titleStyle.setFillForegroundColor(new XSSFColor(Color.LIGHT_GRAY, null));
        titleStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        titleStyle.setAlignment(HorizontalAlignment.CENTER);
        titleStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        titleStyle.setBorderRight(BorderStyle.THIN);
        titleStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        titleStyle.setBorderLeft(BorderStyle.THIN);
        titleStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        titleStyle.setBorderTop(BorderStyle.THIN);
        titleStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        titleStyle.setBorderBottom(BorderStyle.THIN);
        titleStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

        XSSFRow headerToWrite = null;
        int c = 0;
        // The title text goes into the row 0 cell of every visible column so each cell carries the
        // bordered style, and the later merge shows it once across the span; c counts only visible
        // columns, so hidden ones leave no gap.
        headerToWrite = sheet.createRow(0);
        for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(col);
            int width = tableColumn.getWidth();
            if (width > 0) {
                XSSFCell cellTitle = headerToWrite.createCell(c);
                headerToWrite.setHeightInPoints((float) 40);
                cellTitle.setCellValue(title);
                cellTitle.setCellStyle(titleStyle);
                c++;
            }
        }

        // Header style: bold 10-point Calibri on light gray, centred horizontally, with thin gray
        // borders; unlike the title it sets no vertical alignment or wrapping.
        XSSFCellStyle highLightedStyleUnderline = excelDoc.createCellStyle();
        XSSFFont highlightedfontUnderline = excelDoc.createFont();
        highlightedfontUnderline.setBold(true);
        highlightedfontUnderline.setFontName("Calibri");
        highlightedfontUnderline.setFontHeightInPoints((short) 10);
        highLightedStyleUnderline.setFont(highlightedfontUnderline);
        highLightedStyleUnderline.setFillForegroundColor(new XSSFColor(Color.LIGHT_GRAY, null));
        highLightedStyleUnderline.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        highLightedStyleUnderline.setAlignment(HorizontalAlignment.CENTER);
        highLightedStyleUnderline.setBorderRight(BorderStyle.THIN);
        highLightedStyleUnderline.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        highLightedStyleUnderline.setBorderLeft(BorderStyle.THIN);
        highLightedStyleUnderline.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        highLightedStyleUnderline.setBorderTop(BorderStyle.THIN);
        highLightedStyleUnderline.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        highLightedStyleUnderline.setBorderBottom(BorderStyle.THIN);
        highLightedStyleUnderline.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

        int cellNumber = 0;
        XSSFRow row = sheet.createRow(1);
        for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(col);
            int width = tableColumn.getWidth();

            if (width > 0) {
                // POI column widths are in 1/256 of a character, hence the shift by 8; a
                // "Quantity" header gets (8+5)<<8 = 3328, room for 13 characters. The header value
                // must be a String or the cast throws.
                sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 5) << 8);
                XSSFCell cellH = row.createCell(cellNumber);
                cellH.setCellValue((String) tableColumn.getHeaderValue());
                cellH.setCellStyle(highLightedStyleUnderline);

                // Known headers, matched ignoring case, then widen their column: ID columns and
                // "Issue Date" by 10 characters, "OS", "From", "Lease Time", "Hostname" and
                // "Company" by 20, "E-Mail" by 30; for example "From" ends at (4+20)<<8 = 6144.
                if ((((String) tableColumn.getHeaderValue()).compareToIgnoreCase("License ID") == 0) || (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Activation ID") == 0) || (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Client ID") == 0)) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 10) << 8);
                } else if (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Issue Date") == 0) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 10) << 8);
                } else if ((((String) tableColumn.getHeaderValue()).compareToIgnoreCase("OS") == 0) || (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("From") == 0)) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 20) << 8);
                } else if (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Lease Time") == 0) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 20) << 8);
                } else if (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("E-Mail") == 0) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 30) << 8);
                } else if (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Hostname") == 0) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 20) << 8);
                } else if (((String) tableColumn.getHeaderValue()).compareToIgnoreCase("Company") == 0) {
                    sheet.setColumnWidth(cellNumber, (((String) tableColumn.getHeaderValue()).length() + 20) << 8);
                }
                cellNumber++;
            }
        }
        // Merging row 0 from column 0 to cellNumber - 1 makes the title span exactly the exported
        // columns.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, cellNumber - 1));

        TableModel model = table.getModel();
        int[] trows;
        // trows holds view row indices: either 0 to rowCount - 1 in display order or the current
        // selection; with nothing selected the sheet gets only the title and header rows.
        if (allRows) {
            int totalRows = table.getRowCount();
            trows = new int[totalRows];
            for (int counter = 0; counter < totalRows; counter++) {
                trows[counter] = counter;
            }
        } else {
            trows = table.getSelectedRows();
        }
        // Data starts at sheet row 2, below the title and headers, and goes up by one per exported
        // row whatever that row's table index is.
        int rowNumber = 2;
        for (int i = 0; i < trows.length; i++) {


            XSSFRow dataRow = sheet.createRow(rowNumber);
            int cellCount = 0;
            for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
                TableColumn tableColumn = table.getColumnModel().getColumn(col);
                int width = tableColumn.getWidth();
                if (width > 0) {
                    // Columns whose header ends in "Date", "Time" or " ID", starts with "Online",
                    // or is exactly "Quantity", "Activations" or "Duration" (case-sensitive here,
                    // unlike the width rules) are flagged, and createDataStyle centres them.
                    boolean cellAlignRight = false;
                    if (((String) tableColumn.getHeaderValue()).endsWith("Date")) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).endsWith("Time")) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).startsWith("Online")) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).compareTo("Quantity") == 0) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).compareTo("Activations") == 0) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).compareTo("Duration") == 0) {
                        cellAlignRight = true;
                    } else if (((String) tableColumn.getHeaderValue()).endsWith(" ID")) {
                        cellAlignRight = true;
                    }

                    XSSFCell cell = dataRow.createCell(cellCount);
                    // Both indices are converted to model indices, since sorting or dragging
                    // columns makes the view order differ from the model's.
                    Object value = model.getValueAt(table.convertRowIndexToModel(trows[i]), table.convertColumnIndexToModel(col));

                    // Integer columns are written as numbers in black; the value is unboxed, so it
                    // must be a non-null Integer.
                    if (model.getColumnClass(table.convertColumnIndexToModel(col)) == Integer.class) {
                        cell.setCellValue(((Integer) value).intValue());
                        cell.setCellStyle(createDataStyle(excelDoc, Color.BLACK, cellAlignRight));
                    } else {
                        // Other columns are cast to String and take the foreground their renderer
                        // gives for that view cell drawn unselected and unfocused, so gray text
                        // for deleted rows in OnlineKeyUsageTableCellRenderer carries over into
                        // the sheet.
                        cell.setCellValue((String) value);
                        TableCellRenderer renderer = table.getCellRenderer(trows[i], col);
                        Component c2 = renderer.getTableCellRendererComponent(table, value, false, false, trows[i], col);
                        cell.setCellStyle(createDataStyle(excelDoc, c2.getForeground(), cellAlignRight));
                    }
                    cellCount++;

                }
            }
            rowNumber++;
        }
        // The target file is created or overwritten only after every cell has been built in
        // memory.
        FileOutputStream out = new FileOutputStream(f);
        excelDoc.write(out);
        out.close();
    }

    /**
     * Makes a new style and font on each call, so every data cell gets its own style object. The
     * font color is set only for the exact objects Color.BLACK, Color.RED and Color.GRAY, compared
     * by reference; Color.gray and Color.GRAY are the same object, so renderer gray maps to 50%
     * gray, and any other color leaves the default font color.
     */
    private static XSSFCellStyle createDataStyle(XSSFWorkbook excelDoc, Color foreGroundColor, boolean alignRight) {

        XSSFCellStyle dataCellStyle = excelDoc.createCellStyle();
        XSSFFont dataFont = excelDoc.createFont();
        dataFont.setBold(false);
        dataFont.setFontName("Calibri");

        if (foreGroundColor == Color.BLACK) {
            dataFont.setColor(IndexedColors.BLACK.getIndex());
        } else if (foreGroundColor == Color.RED) {
            dataFont.setColor(IndexedColors.RED.getIndex());
        } else if (foreGroundColor == Color.GRAY) {
            dataFont.setColor(IndexedColors.GREY_50_PERCENT.getIndex());
        }
        dataFont.setFontHeightInPoints((short) 10);
        dataCellStyle.setFont(dataFont);
        // Data cells use a white fill and thin gray borders, matching the header rows' border
        // color.
        dataCellStyle.setFillForegroundColor(new XSSFColor(Color.WHITE, null));
        dataCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // A flagged column is centred, not right-aligned; all other data is left-aligned.
        if (alignRight) {
            dataCellStyle.setAlignment(HorizontalAlignment.CENTER);
        } else {
            dataCellStyle.setAlignment(HorizontalAlignment.LEFT);
        }
        dataCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        dataCellStyle.setBorderRight(BorderStyle.THIN);
        dataCellStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        dataCellStyle.setBorderLeft(BorderStyle.THIN);
        dataCellStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        dataCellStyle.setBorderTop(BorderStyle.THIN);
        dataCellStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        dataCellStyle.setBorderBottom(BorderStyle.THIN);
        dataCellStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        return dataCellStyle;
    }
}
