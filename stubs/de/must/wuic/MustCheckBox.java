/*
 * Stand-in for the de.must framework's check box, which no registry serves.
 */
package de.must.wuic;

import javax.swing.JCheckBox;

public class MustCheckBox extends JCheckBox {

    public MustCheckBox(String text) {
        super(text);
    }
}
