package lib.data;

import java.sql.Connection;

/**
 * A reader group (Lesergruppe) with its own reminder texts.
 */
public class DoLeserGru extends DataObject {

    public DoLeserGru(Connection connection) {
        super(connection, "LeserGru", "LeserGruNi");
    }
}
