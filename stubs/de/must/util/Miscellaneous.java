/*
 * Stand-in for the de.must framework's text replacements, which no registry serves: it holds no
 * user replacements, so every text stays as it is.
 */
package de.must.util;

public class Miscellaneous {

    public static String getReplacement(String text) {
        return text;
    }
}
