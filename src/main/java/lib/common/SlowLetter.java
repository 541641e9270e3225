/*
 * Prints reminder letters with one page per reader. Each page shows the reader's address, a date,
 * an opening text, that reader's borrowed media split into overdue and nearly due lists, an
 * optional price sum, and a closing text. The data comes from a ReminderBuffer, which is either
 * passed in or loaded in beforePrinting before any page is drawn. print then asks the buffer for
 * the reader at the page index. The inherited drawing position curY is advanced in turn by print
 * and addMediaListToResult, and fonts and title width are set up on the first drawn page.
 */
package lib.common;

import de.must.io.Logger;
import de.must.middle.StandardDecimalFormat;
import de.must.print.SimplePrinting;
import de.must.util.DateString;
import de.must.util.Miscellaneous;
import de.must.util.StringFunctions;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.data.DoAuslGru;
import lib.data.DoLeser;
import lib.data.DoLeserGru;
import lib.data.LetterData;
import lib.data.ReminderBuffer;
import lib.data.ReminderData;

public class SlowLetter extends SimplePrinting {

    /**
     * Standalone entry point: reads the local parameters, opens the database connections, prints
     * with the default settings and then ends the JVM.
     */
    public static void main(String[] args) {
        ParamLoc.create(null);
        Global.getInstance().connectionSpecification = ParamLoc.getConnectionSpecification();
        Global.getInstance().createOrCheckConnections();
        new SlowLetter(Global.getInstance().getConnection()).print();
        System.exit(0);
    }

    private Connection connection;
    private int previewDays;
    private boolean printSignature;
    private boolean printLabel;
    private boolean printDate;
    private boolean printPrice;
    private boolean printDays;
    private DoLeser doLeser;
    private DoAuslGru doAuslGru;
    private DoLeserGru doLeserGru;
    private ReminderBuffer slowBuffer;
    private int widthItemType = 20;
    private int widthTitle = 232;
    private int widthSignature = 67;
    private int widthLabel = 67;
    private int widthDueDate = 45;
    private int widthPrice = 35;
    private int widthOverdueDays = 50;
    private int offsetYAddress = 170;
    private int tableYLimit = 800;
    /**
     * Wrap width for the title line of each media entry in addMediaListToResult, fixed regardless
     * of page size.
     */
    private static final int widthRakzei = 450;
    private int columnSpace = 3;
    private int priceEndPoint;
    private String dateString;
    /**
     * Default letter texts read once when the object is built; print may replace them per reader
     * group for a single page.
     */
    private String beginText = Parameter.getInstance().getDueText1();
    private String closingText = Parameter.getInstance().getDueText2();
    private Font boldFont;
    private Font plainFont;
    /**
     * Passed to the DoLeser address, salutation and guardian methods for every page.
     */
    private boolean writeToGuardianIfAvailable = true;

    public SlowLetter(Connection connection) {
        // Defaults: no preview days, buffer loaded later in beforePrinting, signature, label and
        // date shown, price hidden, days shown.
        this(connection, 0, null, true, true, true, false, true);
        setPrinterDialog(3);
    }

    public SlowLetter(Connection connection
            , int previewDays, ReminderBuffer slowBuffer
            , boolean printSignature
            , boolean printLabel
            , boolean printDate
            , boolean printPrice
            , boolean printDays) {
        this.connection = connection;
        this.previewDays = previewDays;
        this.slowBuffer = slowBuffer;
        this.printSignature = printSignature;
        this.printLabel = printLabel;
        this.printDate = printDate;
        this.printPrice = printPrice;
        this.printDays = printDays;
        doLeser = new DoLeser(connection);
        // The printed date is today shifted by previewDays, e.g. previewDays 7 gives the date one
        // week ahead; it is formatted once and reused on every page.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, previewDays);
        dateString = new DateString(new Date(calendar.getTimeInMillis())).getEditableDateStringShort();
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    protected void beforePrinting() {
        // A buffer given to the constructor is used as is; otherwise it is loaded here with the
        // same previewDays before the superclass starts printing.
        if (slowBuffer == null) {
            slowBuffer = new ReminderBuffer();
            slowBuffer.load(getConnection(), previewDays);
        }
        super.beforePrinting();
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageNumber) throws PrinterException {
        Logger.getInstance().debug(getClass(), "printing slow letter page " + (pageNumber + 1) + " if exists");

        // Recomputed on each call as 85 % of the imageable bottom edge, e.g. imageableY 36 and
        // height 720 give 642.
        tableYLimit = (int) (0.85 * (pageFormat.getImageableY() + pageFormat.getImageableHeight()));
        ReminderData currentSlowData = (ReminderData) slowBuffer.getApplicableReader(pageNumber);
        // The buffer decides how many pages exist: a null reader for this index ends the document.
        if (currentSlowData == null) {
            return Printable.NO_SUCH_PAGE;
        } else if (plainFont == null) {
            originalFont = graphics.getFont();
            boldFont = new Font(graphics.getFont().getFontName(), Font.BOLD, 11);
            plainFont = new Font(graphics.getFont().getFontName(), Font.PLAIN, 11);
            widthTitle += getFreeTableWidth(pageFormat);
            priceEndPoint = (int) (pageFormat.getImageableX() + pageFormat.getImageableWidth());
        }

        doLeser.load(currentSlowData.leserNi);

        // The loan group name is right-aligned at the imageable right edge, one font height below
        // the top.
        if (doLeser.getInt("AuslGruNi") > 0) {
            if (doAuslGru == null) {
                doAuslGru = new DoAuslGru(connection);
            }
            doAuslGru.load(doLeser.getInt("AuslGruNi"));
            String ausLeihGruBz = getPpkTranslation("Ausleihgruppe") + " " + doAuslGru.getText("AuslGruBz");
            graphics.drawString(ausLeihGruBz,
                    getRightAllignStartPoint(graphics, ausLeihGruBz, (int) (pageFormat.getImageableWidth() + pageFormat.getImageableX()))
                    , (int) pageFormat.getImageableY() + graphics.getFontMetrics().getHeight());
        }

        // Local copies shadow the fields, so a group's own texts affect only this page; empty
        // group texts keep the defaults.
        String beginText = this.beginText;
        String closingText = this.closingText;
        if (doLeser.getInt("LeserGruNi") > 0) {
            if (doLeserGru == null) {
                doLeserGru = new DoLeserGru(connection);
            }
            doLeserGru.load(doLeser.getInt("LeserGruNi"));
            String beginTextGroup = doLeserGru.getText("MahnTxBeg");
            if (beginTextGroup.length() > 0) {
                beginText = beginTextGroup;
            }
            String closingTextGroup = doLeserGru.getText("MahnTxEnd");
            if (closingTextGroup.length() > 0) {
                closingText = closingTextGroup;
            }
        }

        String[] adresslines = doLeser.getAdresslines(writeToGuardianIfAvailable);
        // Address lines start at the fixed offsetYAddress, each one lineFeed lower, and curY ends
        // on the last line.
        for (int i = 0; i < adresslines.length; i++) {
            curY = offsetYAddress + i * lineFeed;
            graphics.drawString(adresslines[i], getLeftPrintStart(), (int) curY);
        }

        // The date goes five line feeds below the address, right-aligned to the imageable right
        // edge.
        curY = curY + lineFeed * 5;
        graphics.drawString(dateString
                , getRightAllignStartPoint(graphics, dateString, (int) (pageFormat.getImageableX() + pageFormat.getImageableWidth()))
                , (int) curY);

        curY = curY + lineFeed;
        String heading = getPpkTranslation("Erinnerung");
        // When the letter is addressed to a guardian, the heading names the reader by first name.
        if (doLeser.isToWriteToGuardian(writeToGuardianIfAvailable)) {
            heading += " " + R.getString("fuer") + " " + doLeser.getText("Vorname");
        }
        setOnBold(graphics);
        graphics.drawString(heading, getLeftPrintStart(), (int) curY);
        resetFont(graphics);

        curY += 2 * lineFeed;
        graphics.drawString(doLeser.getSalutation(writeToGuardianIfAvailable), getLeftPrintStart(), (int) curY);

        String[] beginLines = StringFunctions.getStringLines(beginText);
        curY = curY + lineFeed * 1;
        for (String insertionLine : beginLines) {
            // The wrap width is the distance from the left print start to the imageable right
            // edge.
            for (String line : wrap(insertionLine, graphics, (int) pageFormat.getImageableWidth() - getLeftPrintStart() + (int) pageFormat.getImageableX())) {
                curY = curY + lineFeed;
                graphics.drawString(line, getLeftPrintStart(), (int) curY);
            }
        }

        setOnBold(graphics);
        curY = curY + lineFeed * 2;

        double sum = 0.0;
        List<LetterData.Media> nearlyLate = new ArrayList<>();
        List<LetterData.Media> overdue = new ArrayList<>();
        // Each due date is compared with the current time, which is read again for every
        // comparison; a due date exactly equal to that instant lands in neither list.
        for (LetterData.Media media : currentSlowData.mediaVector) {
            sum += media.price;
            if (media.dueDate.after(new Date())) {
                nearlyLate.add(media);
            }
            if (media.dueDate.before(new Date())) {
                overdue.add(media);
            }
        }
        // A reader with no listable media is reported as a missing page, even though the address
        // and texts are already drawn.
        if (overdue.isEmpty() && nearlyLate.isEmpty()) {
            return Printable.NO_SUCH_PAGE;
        }
        if (!overdue.isEmpty()) {
            graphics.setFont(boldFont);
            graphics.drawString(getPpkTranslation("Overdue_medias") + ":", getLeftPrintStart(), (int) curY);
            curY += lineFeed;
            graphics.setFont(plainFont);
            addMediaListToResult(graphics, overdue);
        }
        if (!nearlyLate.isEmpty() && curY <= tableYLimit) {
            // A blank line separates the two sections only when both are printed.
            if (!overdue.isEmpty()) {
                curY += lineFeed;
            }
            graphics.setFont(boldFont);
            graphics.drawString(getPpkTranslation("Nearly_late_medias") + ":", getLeftPrintStart(), (int) curY);
            curY += lineFeed;
            graphics.setFont(plainFont);
            addMediaListToResult(graphics, nearlyLate);
        }

        // When the media list ran past tableYLimit, the closing line gives the total media count
        // and, with prices, appends the sum.
        if (curY > tableYLimit) {
            curY = curY + lineFeed;
            String summe = getPpkTranslation("..._und_weitere_Medien_(insgesamt_") + currentSlowData.mediaVector.size() + ")";
            if (printPrice) {
                summe += " - " + getPpkTranslation("Summe") + ": " + StandardDecimalFormat.getInstance().format(sum);
            }
            graphics.drawString(summe, getLeftPrintStart(), (int) curY);
        } else if (printPrice) {
            curY = curY + lineFeed;
            String summe = getPpkTranslation("Summe") + ": ";
            String formattedSum = StandardDecimalFormat.getInstance().format(sum);
            // The amount ends at priceEndPoint, and the label is right-aligned to end where the
            // amount begins.
            int realPriceEndPoint = getRightAllignStartPoint(graphics, formattedSum, priceEndPoint);
            graphics.drawString(summe, getRightAllignStartPoint(graphics, summe, realPriceEndPoint), (int) curY);
            graphics.drawString(formattedSum, realPriceEndPoint, (int) curY);
        }

        resetFont(graphics);
        String[] closingLines = StringFunctions.getStringLines(closingText);
        // The closing text starts two line feeds below the list or the sum.
        curY += 2 * lineFeed;
        for (String insertionLine : closingLines) {
            for (String line : wrap(insertionLine, graphics, (int) pageFormat.getImageableWidth() - getLeftPrintStart() + (int) pageFormat.getImageableX())) {
                curY = curY + lineFeed;
                graphics.drawString(line, getLeftPrintStart(), (int) curY);
            }
        }

        return Printable.PAGE_EXISTS;
    }

    /**
     * Adds up the left start and the enabled columns, each with its spacing. With left start 50
     * and the default columns (signature, label, date, days), the total is 50+20+235+70+70+48+53 =
     * 546, so a right edge of 560 leaves 14.
     */
    private int getFreeTableWidth(PageFormat pageFormat) {
        int tableWidth = getLeftPrintStart() + widthItemType + (columnSpace + widthTitle);
        if (printSignature) {
            tableWidth += columnSpace + widthSignature;
        }
        if (printLabel) {
            tableWidth += columnSpace + widthLabel;
        }
        if (printDate) {
            tableWidth += columnSpace + widthDueDate;
        }
        if (printPrice) {
            tableWidth += columnSpace + widthPrice;
        }
        if (printDays) {
            tableWidth += columnSpace + widthOverdueDays;
        }
        return (int) (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - tableWidth;
    }

    /**
     * Looks up the resource text and passes it through Miscellaneous.getReplacement before it is
     * printed.
     */
    private String getPpkTranslation(String s) {
        return Miscellaneous.getReplacement(R.getString(s));
    }

    private void addMediaListToResult(Graphics graphics, List<LetterData.Media> mediaList) {
        if (mediaList.isEmpty()) {
            Logger.getInstance().warn(getClass(), "mediaList is empty");
            return;
        }
        // The list type is taken from its first element alone; this holds because print passes
        // lists already split by due date.
        boolean nearlyLate = mediaList.get(0).dueDate.after(new Date());
        for (LetterData.Media media : mediaList) {
            // The list stops once it has run past tableYLimit; print then gives the total count.
            if (curY > tableYLimit) {
                break;
            }
            // The whole days from the due date to now are truncated toward zero: due 3.5 days ago
            // gives 3, and due in 2.5 days gives -2, which is negated to 2 for nearly late lists.
            final long daysBetween = Duration.ofMillis((new Date()).getTime() - media.dueDate.getTime()).toDays();
            final long daysDifference = (nearlyLate ? -1 * daysBetween : daysBetween);
            String titleSignatur = media.rakzei;
            // Builds e.g. "rakzei (label, signature)" with both enabled, or the parentheses with
            // just one of them.
            if (printLabel || printSignature) {
                titleSignatur += " (";
                if (printLabel) {
                    titleSignatur += media.label;
                    if (printSignature) {
                        titleSignatur += ", ";
                    }
                }
                if (printSignature) {
                    titleSignatur += media.signature;
                }
                titleSignatur += ")";
            }
            // A colon is added when detail lines follow the title.
            if (printDate || printPrice) {
                titleSignatur += ":";
            }

            for (String line : wrap(titleSignatur, graphics, widthRakzei)) {
                graphics.drawString(line, getLeftPrintStart(), (int) curY);
                curY += lineFeed;
            }
            String message = "";
            if (printDate) {
                // The due date is appended through Date.toString.
                message += "    " + "- " + R.getString("Rueckgabe-Datum") + ": " + media.dueDate;
            }
            if (printDays) {
                if (printDate) {
                    // Only values above 1 take the plural, so 0 and 1 use the singular word.
                    message += " (" + daysDifference + " " + (daysDifference > 1 ? R.getString("Tage") : R.getString("Tag")) + ")";
                } else {
                    if (nearlyLate) {
                        message += "    " + "- " + R.getString("Days_left") + ": ";
                    } else {
                        message += "    " + "- " + R.getString("Days_late") + ": ";
                    }
                    message += daysDifference + (daysDifference > 1 ? R.getString("Days") : R.getString("Tag"));
                }
            }
            // The detail line is drawn and curY is advanced even when the message is empty.
            graphics.drawString(message, getLeftPrintStart(), (int) curY);
            curY += lineFeed;
            if (printPrice) {
                graphics.drawString("    " + "- " + R.getString("Preis") + ": " + media.price + " EUR", getLeftPrintStart(), (int) curY);
                curY += lineFeed;
            }
            // An extra line feed leaves a blank line between media entries.
            curY += lineFeed;
        }
    }
}
