/*
 * Holds the workstation's settings as static state. create loads a properties file, and the
 * getters read from it, falling back to a built-in default when a key is absent. setLicenceKey
 * changes only memory until updateParam writes every property back to the file that create chose,
 * so create must run before updateParam.
 */
package lib.common;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

/**
 * The local parameters of this workstation, kept in a properties file.
 */
public class ParamLoc {

    private static File file;
    private static Properties properties = new Properties();

    /**
     * Reads the given file, or paramloc.properties in the working directory when null; a missing
     * file leaves the defaults.
     */
    public static void create(String fileName) {
        file = new File(fileName == null ? "paramloc.properties" : fileName);
        // A fresh Properties on each call drops the values of an earlier create, so a second call
        // with another file does not mix the two sets.
        properties = new Properties();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static String getConnectionSpecification() {
        return properties.getProperty("ConnectionSpecification",
                "jdbc:h2:./bibliothek;INIT=RUNSCRIPT FROM 'classpath:lib/data/schema.sql'");
    }

    public static String getLicenceKey() {
        return properties.getProperty("LicenceKey", "");
    }

    public static void setLicenceKey(String licenceKey) {
        properties.setProperty("LicenceKey", licenceKey);
    }

    public static void updateParam() {
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
