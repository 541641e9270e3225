package lib.data;

import java.util.Vector;

/**
 * The reminder letter of one reader: the reader's key and borrowed media.
 */
public class ReminderData extends LetterData {

    public int leserNi;
    public Vector<Media> mediaVector = new Vector<>();
}
