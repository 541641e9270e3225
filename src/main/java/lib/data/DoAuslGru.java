/*
 * Binds the generic row loader to table AuslGru, keyed by column AuslGruNi.
 */
package lib.data;

import java.sql.Connection;

/**
 * A loan group (Ausleihgruppe).
 */
public class DoAuslGru extends DataObject {

    public DoAuslGru(Connection connection) {
        super(connection, "AuslGru", "AuslGruNi");
    }
}
