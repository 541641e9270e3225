/*
 * Stand-in for the de.must framework's text field, which no registry serves.
 */
package de.must.wuic;

import javax.swing.JTextField;

public class MustTextField extends JTextField {

    public MustTextField(int columns) {
        super(columns);
    }
}
