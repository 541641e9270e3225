/*
 * Reads and writes name–value rows of the Parameter table through Global's shared connection, so
 * Global.createOrCheckConnections must have opened it before any call. SQL errors in both
 * directions become IllegalStateException.
 */
package lib.common;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The program's parameters in the database table Parameter, on Global's connection.
 */
public class Parameter {

    public static final String LICENCE_KEY = "LicenceKey";
    public static final String LAST_LICENSE_KEY_ASKED_TO_REPLACE = "LastLicenseKeyAskedToReplace";

    private static Parameter instance;

    public static synchronized Parameter getInstance() {
        if (instance == null) {
            instance = new Parameter();
        }
        return instance;
    }

    private String get(String name) {
        try (PreparedStatement statement = Global.getInstance().getConnection()
                .prepareStatement("SELECT ParWert FROM Parameter WHERE ParName = ?")) {
            statement.setString(1, name);
            ResultSet resultSet = statement.executeQuery();
            // A missing row and a NULL value both give an empty string, so callers such as
            // getDueText1 cannot tell an unset text from an empty one.
            return resultSet.next() && resultSet.getString(1) != null ? resultSet.getString(1) : "";
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(String name, String value) {
        // MERGE with KEY (ParName) updates the row of that name when it exists and inserts it
        // otherwise, so repeated set calls never duplicate a name.
        try (PreparedStatement statement = Global.getInstance().getConnection()
                .prepareStatement("MERGE INTO Parameter (ParName, ParWert) KEY (ParName) VALUES (?, ?)")) {
            statement.setString(1, name);
            statement.setString(2, value);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDueText1() {
        return get("MahnTx1");
    }

    public String getDueText2() {
        return get("MahnTx2");
    }
}
