/*
 * Drives the licence key dialog FrLicenseCode through its buttons without showing it. find walks
 * the component tree recursively, button picks the first button with a given text, and shows tells
 * whether a label with that text is present. Global is connected to the shared in-memory database
 * first, because accepting evaluation writes a parameter there.
 */
package lib.wui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import lib.common.Global;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FrLicenseCodeTest {

    @BeforeAll
    static void connect() {
        Global.getInstance().connectionSpecification = "jdbc:h2:mem:lib;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:lib/data/schema.sql'";
        Global.getInstance().createOrCheckConnections();
    }

    /**
     * Recursion reaches components nested in panels, and a match that is itself a container is
     * both collected and searched.
     */
    static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    static AbstractButton button(FrLicenseCode dialog, String text) {
        // findFirst().get() throws NoSuchElementException when no button has the text, which fails
        // the test.
        return find(dialog.getContentPane(), AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    static boolean shows(FrLicenseCode dialog, String text) {
        return find(dialog.getContentPane(), JLabel.class).stream().anyMatch(l -> l.getText().equals(text));
    }

    @Test
    void emptyAndTypedKeysAreRefused() {
        FrLicenseCode dialog = new FrLicenseCode(null, "");
        button(dialog, "OK").doClick();
        assertTrue(shows(dialog, "Eingabe erforderlich"));
        find(dialog.getContentPane(), JTextField.class).get(0).setText("ABCD-1234");
        // The dialog is expected to stay displayable, since ParameterDialog's OK disposes only
        // after isInputAccepted returns true.
        button(dialog, "OK").doClick();
        assertTrue(shows(dialog, "Lizenzschlüssel nicht gültig für diese Version (6.3)"));
        assertTrue(dialog.isDisplayable());
    }

    @Test
    void evaluationStoresTheKeyAskedToReplaceAndCloses() throws Exception {
        FrLicenseCode dialog = new FrLicenseCode(null, "");
        // The evaluation button is expected to disable the key field and let OK pass with no key
        // entered.
        button(dialog, "Nutzung zu Evaluierungszwecken").doClick();
        assertFalse(find(dialog.getContentPane(), JTextField.class).get(0).isEnabled());
        button(dialog, "OK").doClick();
        assertFalse(dialog.isDisplayable());
        // Read straight from the table rather than through Parameter, because Parameter's get is
        // private.
        var resultSet = Global.getInstance().getConnection().createStatement()
                .executeQuery("SELECT ParWert FROM Parameter WHERE ParName = 'LastLicenseKeyAskedToReplace'");
        assertTrue(resultSet.next());
        assertEquals("empty", resultSet.getString(1));
    }
}
