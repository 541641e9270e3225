package lib.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The program's shared state: the database connection and the licence.
 */
public class Global {

    private static Global instance;

    public String connectionSpecification;
    private Connection connection;
    private String licenceKeyToSetAfterDbConnection;
    private String modules;

    public static synchronized Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    /**
     * Opens the connection when none is open, then stores a licence key kept until connecting.
     */
    public void createOrCheckConnections() {
        try {
            if (connection == null || connection.isClosed()) {
                connection = DriverManager.getConnection(connectionSpecification);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (licenceKeyToSetAfterDbConnection != null) {
            Parameter.getInstance().set(Parameter.LICENCE_KEY, licenceKeyToSetAfterDbConnection);
            licenceKeyToSetAfterDbConnection = null;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isDbConnected() {
        return connection != null;
    }

    public void setLicenceKeyToSetAfterDbConnection(String licenceKey) {
        licenceKeyToSetAfterDbConnection = licenceKey;
    }

    public static boolean isDifferentKeyEachVersion() {
        return true;
    }

    /**
     * The licence check: no valid key can be had here, so every key is refused.
     */
    public String getModules(String licenceKey) {
        throw new IllegalArgumentException("licence key not valid: " + licenceKey);
    }

    public void applyModules(String licenceKey) {
        modules = getModules(licenceKey);
    }

    public String getLicenseDescription() {
        return modules == null ? R.getString("Evaluierungsversion") : modules;
    }
}
