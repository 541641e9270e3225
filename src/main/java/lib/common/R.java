package lib.common;

import java.util.ResourceBundle;

/**
 * The program's German texts from lib/common/Texte.properties.
 */
public class R {

    private static final ResourceBundle texts = ResourceBundle.getBundle("lib.common.Texte");

    public static String getString(String key) {
        return texts.getString(key);
    }
}
