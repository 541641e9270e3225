/*
 * Tests reminder printing against an in-memory H2 database seeded once with four readers, five
 * media, five loans and default reminder texts. RecordingGraphics swallows drawing and keeps each
 * drawn text, its x and the largest y, so page content can be checked without a printer. The tests
 * check the page count and contents SlowLetter produces and which readers ReminderBuffer picks for
 * given preview days. They also check that a very long media list is cut before the page ends.
 */
package lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.must.middle.StandardDecimalFormat;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DebugGraphics;

import lib.data.LetterData;
import lib.data.ReminderBuffer;
import lib.data.ReminderData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlowLetterTest {

    /** Records the drawn texts of one page instead of printing them. */
    static class RecordingGraphics extends DebugGraphics {
        List<String> texts = new ArrayList<>();
        /**
         * xs keeps the x of a text's last drawing, so a text drawn twice keeps only its later
         * position.
         */
        Map<String, Integer> xs = new HashMap<>();
        int maxY;

        RecordingGraphics() {
            // The image-backed graphics supplies real font metrics, so width-based layout such as
            // right alignment can be computed even though drawString draws nothing.
            super(new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).createGraphics());
        }

        @Override
        public void drawString(String text, int x, int y) {
            texts.add(text);
            xs.put(text, x);
            maxY = Math.max(maxY, y);
        }
    }

    static Connection connection;

    @BeforeAll
    static void seed() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, and
        // INIT runs the schema script on connecting.
        Global.getInstance().connectionSpecification = "jdbc:h2:mem:lib;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:lib/data/schema.sql'";
        Global.getInstance().createOrCheckConnections();
        connection = Global.getInstance().getConnection();
        try (Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO AuslGru VALUES (1, 'Kinder')");
            statement.execute("INSERT INTO LeserGru VALUES (1, 'Gruppe Anfang', 'Gruppe Ende')");
            // Reader 2 is linked to group 1 in both group tables and reader 3 has a guardian,
            // Clara Clausen; pages two and three check these.
            statement.execute("INSERT INTO Leser VALUES (1, 'Anna', 'Adler', 'Amselweg 1', '10115', 'Berlin', NULL, NULL, NULL),"
                    + " (2, 'Bert', 'Bauer', 'Birkenweg 2', '20095', 'Hamburg', NULL, 1, 1),"
                    + " (3, 'Carl', 'Clausen', 'Chausseestr. 3', '80331', 'München', 'Clara Clausen', NULL, NULL),"
                    + " (4, 'Dora', 'Dietz', 'Dorfstr. 4', '50667', 'Köln', NULL, NULL, NULL)");
            statement.execute("INSERT INTO Medium VALUES (1, 'Faust', 'E1', 'S1', 12.50), (2, 'Emil', 'E2', 'S2', 7.25),"
                    + " (3, 'Heidi', 'E3', 'S3', 5), (4, 'Momo', 'E4', 'S4', 9), (5, 'Krabat', 'E5', 'S5', 4)");
            // Reader 1 has one loan overdue and one due in two days, readers 2 and 3 have one
            // overdue loan each, and reader 4 has only a loan due in ten days. With zero preview
            // days three readers are due, and with 14 days all four are.
            statement.execute("INSERT INTO Ausleihe VALUES (1, 1, DATEADD(DAY, -3, NOW())), (2, 1, DATEADD(DAY, 2, NOW())),"
                    + " (3, 2, DATEADD(DAY, -1, NOW())), (4, 3, DATEADD(DAY, -5, NOW())), (5, 4, DATEADD(DAY, 10, NOW()))");
        }
        // These are written after the connection exists, because Parameter writes through Global's
        // connection. They are the default texts, whereas reader 2's group brings its own.
        Parameter.getInstance().set("MahnTx1", "Standard Anfang");
        Parameter.getInstance().set("MahnTx2", "Standard Ende");
    }

    @Test
    void printsOnePagePerDueReader() throws Exception {
        SlowLetter letter = new SlowLetter(connection, 0, null, true, true, true, true, true);
        // Called by hand, as SimplePrinting.print would, because the test calls print(Graphics,
        // PageFormat, int) directly.
        letter.beforePrinting();
        List<List<String>> pages = new ArrayList<>();
        RecordingGraphics graphics = new RecordingGraphics();
        // 19.75 is the price sum of reader 1's two media, 12.50 plus 7.25, formatted the way the
        // letter is expected to show it.
        String sum = StandardDecimalFormat.getInstance().format(19.75);
        // Page indices run 0, 1, 2 from pages.size(), and a fresh RecordingGraphics per page keeps
        // each page's texts apart. The loop stops at the first index not reported as PAGE_EXISTS.
        while (letter.print(graphics, new PageFormat(), pages.size()) == Printable.PAGE_EXISTS) {
            if (pages.isEmpty()) {
                // the sum ends at the imageable right edge, 523 on the default page
                assertTrue(graphics.xs.get(sum) > 450, "sum at " + graphics.xs.get(sum));
            }
            pages.add(graphics.texts);
            graphics = new RecordingGraphics();
        }
        // Three pages are expected: readers 1 to 3 have loans already due, while reader 4's loan
        // lies ten days ahead.
        assertEquals(3, pages.size());
        assertTrue(pages.get(0).containsAll(List.of("Anna Adler", "Erinnerung", "Standard Anfang", "Überfällige Medien:",
                "Bald fällige Medien:", "Standard Ende", sum)), pages.get(0).toString());
        assertTrue(pages.get(1).containsAll(List.of("Ausleihgruppe Kinder", "Gruppe Anfang", "Gruppe Ende")), pages.get(1).toString());
        assertTrue(pages.get(2).containsAll(List.of("Clara Clausen", "Erinnerung für Carl", "Guten Tag Clara Clausen,")), pages.get(2).toString());
    }

    @Test
    void bufferTakesReadersDueWithinPreviewDaysWithAllTheirLoans() {
        ReminderBuffer buffer = new ReminderBuffer();
        // With zero preview days, reader 1 comes first with both loans, including the one due in
        // two days; reader 3 is third and there is no fourth.
        buffer.load(connection, 0);
        assertEquals(2, ((ReminderData) buffer.getApplicableReader(0)).mediaVector.size());
        assertEquals(3, ((ReminderData) buffer.getApplicableReader(2)).leserNi);
        assertNull(buffer.getApplicableReader(3));
        // Fourteen preview days reach reader 4's loan due in ten days, so that reader becomes the
        // fourth entry.
        buffer.load(connection, 14);
        assertEquals(4, ((ReminderData) buffer.getApplicableReader(3)).leserNi);
    }

    @Test
    void longMediaListStopsAtTheTableLimit() throws Exception {
        ReminderData reader = new ReminderData();
        reader.leserNi = 4;
        // Forty media, each due yesterday, are expected to be more than the letter's table holds,
        // so the letter has to cut the list.
        for (int i = 0; i < 40; i++) {
            LetterData.Media media = new LetterData.Media();
            media.rakzei = "Titel " + i;
            media.dueDate = new Date(System.currentTimeMillis() - 86400000L);
            reader.mediaVector.add(media);
        }
        // The anonymous subclass bypasses the database, serving this one reader at index 0 and
        // null after it, which is the end signal getApplicableReader uses.
        ReminderBuffer buffer = new ReminderBuffer() {
            @Override
            public LetterData getApplicableReader(int index) {
                return index == 0 ? reader : null;
            }
        };
        RecordingGraphics graphics = new RecordingGraphics();
        PageFormat pageFormat = new PageFormat();
        new SlowLetter(connection, 0, buffer, false, false, true, false, true).print(graphics, pageFormat, 0);
        assertTrue(graphics.texts.containsAll(List.of("... und weitere Medien (insgesamt 40)", "Standard Ende")), graphics.texts.toString());
        // A largest y below the page height shows the cut list still leaves the closing text on
        // the page.
        assertTrue(graphics.maxY < pageFormat.getHeight(), "drawn down to " + graphics.maxY);
    }
}
