/*
 * Swing options dialog for JPEG export that adds a Quality panel to the base image dialog and
 * builds a JpegExport carrying the chosen quality. The text field commits its value to the quality
 * field whenever it loses focus and rejects anything outside 0 to 100. showDialog rolls that value
 * back if the dialog is canceled.
 */
package beldetia.marvin.swing.modules;

import beldetia.marvin.io.formats.image.JpegExport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JpegExportOptsDialog extends ImageExportOptsDialog {
   private JTextField qualityField;
   /**
    * Last accepted quality; it is kept across showings of the dialog and copied into each new
    * export module.
    */
   private int quality = 90;

   protected Object createExportModule() {
      JpegExport export = new JpegExport();
      export.qualityValue = this.quality;
      return export;
   }

   protected void showDialog() {
      // focusLost commits edits as soon as the field loses focus, so the previous value is saved
      // here and restored on cancel.
      int savedQuality = this.quality;
      super.showDialog();
      if(this.canceled) {
         this.quality = savedQuality;
      }

   }

   protected void addPanels(GridBagLayout gridBagLayout, GridBagConstraints gridBagConstraints, final JDialog dialog) {
      // Moves to the next grid row, so the quality panel sits below the rows placed before it.
      ++gridBagConstraints.gridy;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagLayout.setConstraints(this.addQualityPanel(dialog), gridBagConstraints);
   }

   public void focusLost(FocusEvent focusEvent) {
      super.focusLost(focusEvent);
      Object component = focusEvent.getSource();
      if(component instanceof JTextField) {
         JTextField textField = (JTextField)component;
         if(textField == this.qualityField) {
            double value = -1.0D;

            try {
               value = Double.valueOf(textField.getText());
            } catch (NumberFormatException e) {
               // non-numeric input keeps -1 and is rejected below
            }

            // Rounding accepts fractional input: 72.6 becomes 73, and the field is rewritten to
            // show 73.
            int rounded = (int)Math.round(value);
            if(rounded >= 0 && rounded <= 100) {
               this.quality = rounded;
               this.qualityField.setText(String.valueOf(rounded));
            } else {
               // Out-of-range input such as 150, or unparsable text, reverts the field to the last
               // accepted quality and flags the bad value.
               this.qualityField.setText(String.valueOf(this.quality));
               this.badvalue = true;
               JOptionPane.showMessageDialog(this.dialog, "Quality must be an integer in the range 0...100.", "Invalid value", JOptionPane.ERROR_MESSAGE);
            }
         }
      }

   }

   protected JPanel addQualityPanel(final JDialog dialog) {
      JPanel panel = new JPanel();
      dialog.getContentPane().add(panel);
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Quality"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      GridBagLayout layout = new GridBagLayout();
      panel.setLayout(layout);
      JLabel valueLabel = new JLabel("Value:");
      panel.add(valueLabel);
      // One constraints object is reused; GridBagLayout stores a copy at each setConstraints call,
      // so later edits only affect later components.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.weightx = 1.0D;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.insets.right = 10;
      layout.setConstraints(valueLabel, constraints);
      panel.add(this.qualityField = new JTextField(3));
      this.qualityField.setText(String.valueOf(this.quality));
      this.qualityField.addFocusListener(this);
      ++constraints.gridx;
      layout.setConstraints(this.qualityField, constraints);
      JLabel rangeLabel = new JLabel("Integer between 0 and 100.");
      panel.add(rangeLabel);
      ++constraints.gridx;
      constraints.insets.right = 0;
      layout.setConstraints(rangeLabel, constraints);
      JLabel hintLabel = new JLabel("Higher quality means lower");
      panel.add(hintLabel);
      // The two hint lines stack under the range label in the third column, with no right inset.
      ++constraints.gridy;
      layout.setConstraints(hintLabel, constraints);
      JLabel hintLabel2 = new JLabel("compression rate.");
      panel.add(hintLabel2);
      ++constraints.gridy;
      layout.setConstraints(hintLabel2, constraints);
      return panel;
   }
}
