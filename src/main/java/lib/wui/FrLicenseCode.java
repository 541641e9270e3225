/*
 * Dialog that asks for a license key, or lets the user keep evaluating instead. isInputAccepted
 * checks a typed key by letting Global.getModules process it and treats any exception as an
 * invalid key. act then either records the current key as already asked to be replaced, or saves
 * the new key locally, in the database or as pending until a connection exists, and applies its
 * modules.
 */
package lib.wui;

import de.must.io.Logger;
import de.must.wuic.MustCheckBox;
import de.must.wuic.MustTextField;
import de.must.wuic.ParameterDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lib.common.Global;
import lib.common.ParamLoc;
import lib.common.Parameter;
import lib.common.R;

public final class FrLicenseCode extends ParameterDialog {

    /**
     * Standalone entry point: reads the local parameters, opens the database connections, shows
     * the dialog with the current key and ends the JVM when it closes.
     */
    public static void main(String[] args) {
        ParamLoc.create(null);
        Global.getInstance().connectionSpecification = ParamLoc.getConnectionSpecification();
        Global.getInstance().createOrCheckConnections();
        new FrLicenseCode(null, ParamLoc.getLicenceKey()).setVisible(true);
        System.exit(0);
    }

    private String currentLicenseKey;
    private MustTextField license;
    private MustCheckBox continueEvaluation;

    public FrLicenseCode(Frame parent, String currentLicenseKey) {
        super(parent);
        this.currentLicenseKey = currentLicenseKey;
        setTitle(getTranslation("TEXT_LICENSE_KEY"));
        newPanel();
        currentAttributeList.appendTopic(R.getString("Perpustakaan_-_Bibliotheksverwaltung") + " " + Global.getInstance().getLicenseDescription());
        currentAttributeList.appendInfoLine(R.getString("Bitte_geben_Sie_den_Lizenzschluessel_ein"));
        license = createTextField(getTranslation("TEXT_LICENSE_KEY"), 20);
        append("(" + (Global.isDifferentKeyEachVersion()
                ? R.getString("fuer_diese_Version")
                : R.getString("Versions-uebergreifend")
        ) + ")");

        continueEvaluation = createCheckBox(R.getString("Moegliche_Alternative"), R.getString("Nutzung_zu_Evaluierungszwecken"));
        // While evaluation is chosen, the key field is disabled, because the key is ignored then.
        continueEvaluation.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                license.setEnabled(!continueEvaluation.isSelected());
            }
        });

        creationEnding();
    }

    @Override
    protected boolean isInputAccepted() {
        // Choosing evaluation accepts the dialog without checking the key.
        if (continueEvaluation.isSelected()) {
            return true;
        } else if ("".equals(license.getText().trim())) {
            license.selectAll();
            license.requestFocusInWindow();
            setMessageToKeep(getTranslation("TEXT_IS_REQUIRED"), license);
            return false;
        }
        try {
            // The key counts as valid as long as this call throws nothing.
            Global.getInstance().getModules(license.getText().trim());
            return true;
        } catch (Exception ex) {
            license.selectAll();
            license.requestFocusInWindow();
            // The version is cut at its last dot when that dot sits at index 3 or later, so
            // "6.3.001" becomes "6.3".
            String version = "6.3.001";
            int lastDotPos = version.lastIndexOf(".");
            if (lastDotPos >= 3) {
                version = version.substring(0, lastDotPos);
            }
            setMessageToKeep(getAppResStr("Lizenzschluessel_nicht_gueltig_fuer_diese_Version")
                    + " (" + version + ")", license);
            return false;
        }
    }

    @Override
    protected void act() {
        if (continueEvaluation.isSelected()) {
            // An empty current key is stored as the marker "empty" rather than blank.
            if ("".equals(currentLicenseKey)) {
                currentLicenseKey = "empty";
            }
            Parameter.getInstance().set(Parameter.LAST_LICENSE_KEY_ASKED_TO_REPLACE, currentLicenseKey);
        } else {
            // The trimmed key is saved to the local parameters first, then to the database if it
            // is connected, or else kept to be set after connecting.
            ParamLoc.setLicenceKey(license.getText().trim());
            ParamLoc.updateParam();
            if (Global.getInstance().isDbConnected()) {
                Logger.getInstance().debug(getClass(), "changing licence key in database");
                Parameter.getInstance().set(Parameter.LICENCE_KEY, license.getText().trim());
            } else {
                Global.getInstance().setLicenceKeyToSetAfterDbConnection(license.getText().trim());
            }
            Global.getInstance().applyModules(license.getText().trim());
        }
    }
}
