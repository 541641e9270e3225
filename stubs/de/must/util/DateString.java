/*
 * Stand-in for the de.must framework's date text, which no registry serves.
 */
package de.must.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateString {

    private Date date;

    public DateString(Date date) {
        this.date = date;
    }

    public String getEditableDateStringShort() {
        return new SimpleDateFormat("dd.MM.yy").format(date);
    }
}
