/*
 * Stand-in for the de.must framework's string functions, which no registry serves.
 */
package de.must.util;

public class StringFunctions {

    public static String[] getStringLines(String text) {
        return text.split("\r?\n");
    }
}
