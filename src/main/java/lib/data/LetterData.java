package lib.data;

import java.util.Date;

/**
 * The data of one letter; Media is one borrowed medium in it.
 */
public class LetterData {

    public static class Media {
        public String rakzei;
        public String label;
        public String signature;
        public Date dueDate;
        public double price;
    }
}
