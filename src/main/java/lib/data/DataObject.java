/*
 * Caches one table row as a map from upper-cased column label to value. A subclass fixes the table
 * and key column, load fills the map, and getText and getInt read it, giving an empty string and
 * zero for absent values.
 */
package lib.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One row of a table, read by its key column.
 */
public abstract class DataObject {

    private Connection connection;
    private String table;
    private String keyColumn;
    private Map<String, Object> row = new HashMap<>();

    protected DataObject(Connection connection, String table, String keyColumn) {
        this.connection = connection;
        this.table = table;
        this.keyColumn = keyColumn;
    }

    public void load(int key) {
        // Clearing first means a key with no row leaves the object empty, so the getters then give
        // "" and 0 rather than values from the previously loaded row.
        row.clear();
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table + " WHERE " + keyColumn + " = ?")) {
            statement.setInt(1, key);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    // Labels are upper-cased with Locale.ROOT here and in the getters, so a lookup
                    // of "Vorname" finds a column the database reports as VORNAME.
                    row.put(metaData.getColumnLabel(i).toUpperCase(Locale.ROOT), resultSet.getObject(i));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getText(String column) {
        Object value = row.get(column.toUpperCase(Locale.ROOT));
        return value == null ? "" : value.toString();
    }

    public int getInt(String column) {
        Object value = row.get(column.toUpperCase(Locale.ROOT));
        return value == null ? 0 : ((Number) value).intValue();
    }
}
