/*
 * Stand-in for the de.must framework's simple printing, which no registry serves: a Printable that
 * keeps the drawing position, wraps text by font metrics and prints itself through a PrinterJob.
 */
package de.must.print;

import de.must.io.Logger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

public abstract class SimplePrinting implements Printable {

    protected double curY;
    protected int lineFeed = 13;
    protected Font originalFont;
    private int printerDialog;

    public void setPrinterDialog(int printerDialog) {
        this.printerDialog = printerDialog;
    }

    protected int getLeftPrintStart() {
        return 50;
    }

    protected int getRightAllignStartPoint(Graphics graphics, String text, int rightEdge) {
        return rightEdge - graphics.getFontMetrics().stringWidth(text);
    }

    protected void setOnBold(Graphics graphics) {
        graphics.setFont(graphics.getFont().deriveFont(Font.BOLD));
    }

    protected void resetFont(Graphics graphics) {
        graphics.setFont(originalFont);
    }

    protected List<String> wrap(String text, Graphics graphics, int width) {
        FontMetrics metrics = graphics.getFontMetrics();
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && metrics.stringWidth(longer) > width) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        return lines;
    }

    protected void beforePrinting() {
    }

    public void print() {
        beforePrinting();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (printerDialog != 0 && !job.printDialog()) {
            return;
        }
        try {
            job.print();
        } catch (PrinterException e) {
            Logger.getInstance().warn(getClass(), e.toString());
        }
    }
}
