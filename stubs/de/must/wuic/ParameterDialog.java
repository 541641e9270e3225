/*
 * Stand-in for the de.must framework's parameter dialog, which no registry serves: a modal dialog
 * of labelled rows with a message line and OK and Cancel. OK runs act() and closes only when
 * isInputAccepted() agrees; Cancel closes.
 */
package de.must.wuic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ParameterDialog extends JDialog {

    /** The framework's own texts. */
    private static final Map<String, String> TRANSLATIONS = Map.of(
            "TEXT_LICENSE_KEY", "Lizenzschlüssel",
            "TEXT_IS_REQUIRED", "Eingabe erforderlich");

    /** The rows of the dialog. */
    public class AttributeList extends JPanel {

        private int row;

        AttributeList() {
            super(new GridBagLayout());
        }

        public void appendTopic(String topic) {
            JLabel label = new JLabel(topic);
            label.setFont(label.getFont().deriveFont(Font.BOLD, 14f));
            addRow(label, null);
        }

        public void appendInfoLine(String info) {
            addRow(new JLabel(info), null);
        }

        void addRow(Component first, Component second) {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridy = row++;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(4, 8, 4, 8);
            constraints.gridwidth = second == null ? GridBagConstraints.REMAINDER : 1;
            add(first, constraints);
            if (second != null) {
                add(second, constraints);
            }
        }
    }

    protected AttributeList currentAttributeList;
    private JLabel messageLine = new JLabel(" ");

    public ParameterDialog(Frame owner) {
        super(owner, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected String getTranslation(String key) {
        return TRANSLATIONS.get(key);
    }

    protected String getAppResStr(String key) {
        return ResourceBundle.getBundle("lib.common.Texte").getString(key);
    }

    protected void newPanel() {
        currentAttributeList = new AttributeList();
        getContentPane().add(currentAttributeList, BorderLayout.CENTER);
    }

    protected MustTextField createTextField(String label, int columns) {
        MustTextField field = new MustTextField(columns);
        currentAttributeList.addRow(new JLabel(label), field);
        return field;
    }

    /** Appends a text to the end of the last row. */
    protected void append(String text) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = currentAttributeList.row - 1;
        currentAttributeList.add(new JLabel(text), constraints);
    }

    protected MustCheckBox createCheckBox(String label, String text) {
        MustCheckBox checkBox = new MustCheckBox(text);
        currentAttributeList.addRow(new JLabel(label), checkBox);
        return checkBox;
    }

    protected void creationEnding() {
        JButton ok = new JButton("OK");
        ok.addActionListener(event -> {
            if (isInputAccepted()) {
                act();
                dispose();
            }
        });
        JButton cancel = new JButton("Abbrechen");
        cancel.addActionListener(event -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(messageLine, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Shows the message in the message line until the next one and points to the component. */
    protected void setMessageToKeep(String message, Component component) {
        messageLine.setText(message);
        messageLine.setLabelFor(component);
    }

    protected abstract boolean isInputAccepted();

    protected abstract void act();
}
