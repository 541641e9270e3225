/*
 * Stand-in for the de.must framework's decimal format, which no registry serves.
 */
package de.must.middle;

import java.text.DecimalFormat;

public class StandardDecimalFormat {

    public static DecimalFormat getInstance() {
        return new DecimalFormat("#,##0.00");
    }
}
