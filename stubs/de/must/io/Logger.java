/*
 * Stand-in for the de.must framework's logger, which no registry serves: writes to standard error.
 */
package de.must.io;

public class Logger {

    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void debug(Class<?> source, String message) {
        if (Boolean.getBoolean("debug")) {
            System.err.println("DEBUG " + source.getName() + ": " + message);
        }
    }

    public void warn(Class<?> source, String message) {
        System.err.println("WARN " + source.getName() + ": " + message);
    }
}
