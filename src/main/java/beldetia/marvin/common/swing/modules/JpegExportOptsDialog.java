/*
 * Dialog that adds a JPEG quality setting to the shared image export options and builds a
 * JpegExport module carrying that quality. addPanels puts a "Quality" panel on the next grid row,
 * and its text field reports focus changes back to this dialog. focusLost checks each edit and
 * either accepts a whole number from 0 to 100 or restores the previous value and sets the
 * superclass's badvalue flag. showDialog puts the old quality back if the dialog is canceled, and
 * createExportModule copies the current quality into the new module.
 */
package beldetia.marvin.common.swing.modules;

import beldetia.marvin.modules.JpegExport;
import beldetia.marvin.swing.modules.ImageExportOptsDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * JPEG export options dialog.
 *
 */
public class JpegExportOptsDialog extends ImageExportOptsDialog {
    /**
     * Created in addQualityPanel; focusLost compares the event source against it, so it must exist
     * before any focus events arrive.
     */
    private JTextField qualityField;
    /**
     * Last accepted quality (0 to 100), starting at 90; only a valid entry in focusLost changes
     * it.
     */
    private int quality = 90;

    protected Object createExportModule() {
        JpegExport je = new JpegExport();
        je.qualityValue = this.quality;
        return je;
    }

    protected void showDialog() {
        // Saved so that a cancel discards edits: 90 is saved, the user enters 50, cancels, and
        // quality becomes 90 again.
        int oldquality = this.quality;
        super.showDialog();
        if (super.canceled) {
            this.quality = oldquality;
        }
    }

    protected void addPanels(GridBagLayout layout,
                             GridBagConstraints cons,
                             JDialog dialog) {
        // Moves to the row below the panels the superclass has already placed.
        cons.gridy++;
        cons.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(addQualityPanel(dialog), cons);
    }

    public void focusLost(FocusEvent ev) {
        super.focusLost(ev);
        Object source = ev.getSource();
        if (source instanceof JTextField) {
            JTextComponent tc = (JTextField)source;
            if (tc == this.qualityField) {
                // Stays -1 when parsing fails, so text that is not a number falls into the
                // out-of-range branch below.
                double val = -1;
                try {
                    val = Double.valueOf(tc.getText()).doubleValue();
                } catch (NumberFormatException ex) {}

                // Fractions are rounded: "75.4" becomes 75 and is written back as "75", while
                // "100.6" becomes 101 and is rejected.
                int ival = (int)Math.round(val);
                if (ival < 0 || ival > 100) {
                    // Puts back the last accepted value and marks the input as bad for the
                    // superclass.
                    this.qualityField.setText(String.valueOf(this.quality));
                    super.badvalue = true;
                    JOptionPane.showMessageDialog(super.dialog,
                                                  "Quality must be an integer in the range 0...100.",
                                                  "Invalid value",
                                                  JOptionPane.ERROR_MESSAGE);
                } else {
                    this.quality = ival;
                    this.qualityField.setText(String.valueOf(ival));
                }
            }
        }
    }

    protected JPanel addQualityPanel(JDialog dialog) {
        JPanel panel = new JPanel();
        dialog.getContentPane().add(panel);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Quality"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);

        JLabel label = new JLabel("Value:");
        panel.add(label);
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.weightx = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.insets.right = 10;
        layout.setConstraints(label, cons);

        // Three columns fit "100"; the field registers this dialog as its focus listener so
        // focusLost can check every edit.
        this.qualityField = new JTextField(3);
        panel.add(this.qualityField);
        this.qualityField.setText(String.valueOf(this.quality));
        this.qualityField.addFocusListener(this);
        // Label, field and hint sit in columns 0, 1 and 2 of row 0; the two extra hint lines below
        // stack under column 2.
        cons.gridx += 1;
        layout.setConstraints(this.qualityField, cons);

        label = new JLabel("Integer between 0 and 100.");
        panel.add(label);
        cons.gridx += 1;
        cons.insets.right = 0;
        layout.setConstraints(label, cons);

        label = new JLabel("Higher quality means lower");
        panel.add(label);
        cons.gridy += 1;
        layout.setConstraints(label, cons);
        label = new JLabel("compression rate.");
        panel.add(label);
        cons.gridy += 1;
        layout.setConstraints(label, cons);

        return panel;
    }
}
