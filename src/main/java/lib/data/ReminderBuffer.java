/*
 * Loads every loan, from Ausleihe joined with Medium, of each reader who has at least one loan due
 * before now plus the preview days. It groups the rows into one ReminderData per reader, and
 * getApplicableReader then hands these out by index.
 */
package lib.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The reminder letters to print: every reader with a loan due before now plus the preview days,
 * with all of that reader's loans.
 */
public class ReminderBuffer {

    private List<ReminderData> readers = new ArrayList<>();

    public void load(Connection connection, int previewDays) {
        readers.clear();
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT a.LeserNi, m.Rakzei, m.Etikett, m.Signatur, a.RueckDat, m.Preis"
                + " FROM Ausleihe a JOIN Medium m ON m.MedienNi = a.MedienNi"
                + " WHERE a.LeserNi IN (SELECT LeserNi FROM Ausleihe WHERE RueckDat < ?)"
                + " ORDER BY a.LeserNi, a.RueckDat")) {
            // 86400000 ms is one day, and the long literal keeps previewDays times it from
            // overflowing int; for example, 30 days is 2,592,000,000, above Integer.MAX_VALUE.
            statement.setTimestamp(1, new Timestamp(System.currentTimeMillis() + previewDays * 86400000L));
            ResultSet resultSet = statement.executeQuery();
            ReminderData reader = null;
            while (resultSet.next()) {
                // Rows come ordered by LeserNi, so a change of number starts a new letter. A
                // reader's loans that are not yet due still land in that letter, because the
                // subquery only selects the readers.
                if (reader == null || reader.leserNi != resultSet.getInt(1)) {
                    reader = new ReminderData();
                    reader.leserNi = resultSet.getInt(1);
                    readers.add(reader);
                }
                LetterData.Media media = new LetterData.Media();
                media.rakzei = resultSet.getString(2);
                media.label = resultSet.getString(3);
                media.signature = resultSet.getString(4);
                media.dueDate = resultSet.getTimestamp(5);
                media.price = resultSet.getDouble(6);
                reader.mediaVector.add(media);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The letter of the reader at the index, null past the last.
     */
    public LetterData getApplicableReader(int index) {
        return index < readers.size() ? readers.get(index) : null;
    }
}
