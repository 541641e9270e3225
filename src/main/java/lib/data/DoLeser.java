/*
 * Reads a row of table Leser by LeserNi and builds from it a letter's address block and greeting.
 * Both go to the guardian in column Erziehungsber when the caller asks for it and that column is
 * not empty.
 */
package lib.data;

import java.sql.Connection;

import lib.common.R;

/**
 * A reader (Leser), written to directly or through the guardian (Erziehungsberechtigter).
 */
public class DoLeser extends DataObject {

    public DoLeser(Connection connection) {
        super(connection, "Leser", "LeserNi");
    }

    public boolean isToWriteToGuardian(boolean toGuardianIfAvailable) {
        return toGuardianIfAvailable && getText("Erziehungsber").length() > 0;
    }

    public String[] getAdresslines(boolean toGuardianIfAvailable) {
        String name = getText("Vorname") + " " + getText("Name");
        String town = getText("PLZ") + " " + getText("Ort");
        if (isToWriteToGuardian(toGuardianIfAvailable)) {
            // The guardian line goes above the reader's own name, giving four address lines
            // instead of three.
            return new String[] {getText("Erziehungsber"), name, getText("Strasse"), town};
        }
        return new String[] {name, getText("Strasse"), town};
    }

    public String getSalutation(boolean toGuardianIfAvailable) {
        String name = isToWriteToGuardian(toGuardianIfAvailable) ? getText("Erziehungsber") : getText("Vorname") + " " + getText("Name");
        return R.getString("Guten_Tag") + " " + name + ",";
    }
}
