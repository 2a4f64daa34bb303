/*
 * Shows a modal options dialog whose rows come from a subclass, and answers with an export module,
 * or null when the user cancels or closes it. getExportModule blocks in showDialog until the
 * dialog is disposed, then reads canceled, which only the OK button clears. Subclasses supply the
 * rows through addPanels and the module through createExportModule, and may override the focus
 * callbacks.
 */
package beldetia.marvin.swing.modules;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base class of the image export options dialogs.
 */
public abstract class ImageExportOptsDialog implements FocusListener {
    protected JDialog dialog;
    protected boolean canceled;
    protected boolean badvalue;
    private Component parent;

    /**
     * Shows the dialog.
     * @return the export module with the chosen options, or null if canceled
     */
    public Object getExportModule(Component parent) {
        this.parent = parent;
        showDialog();
        return canceled ? null : createExportModule();
    }

    protected abstract Object createExportModule();

    protected abstract void addPanels(GridBagLayout layout,
                                      GridBagConstraints cons,
                                      JDialog dialog);

    protected void showDialog() {
        // Each showing builds a fresh dialog and starts as canceled, so Cancel, the window close
        // box or any other disposal returns null.
        canceled = true;
        badvalue = false;
        dialog = new JDialog(JOptionPane.getFrameForComponent(parent), "Export options", true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container pane = dialog.getContentPane();
        GridBagLayout layout = new GridBagLayout();
        pane.setLayout(layout);
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        addPanels(layout, cons, dialog);

        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        pane.add(buttons);
        // The buttons go one row below cons.gridy as addPanels leaves it, so addPanels must end on
        // its last used row. setConstraints copies cons, so reusing it is harmless.
        cons.gridy++;
        cons.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(buttons, cons);
        ok.addActionListener(ev -> {
            // While badvalue is set, an OK press only clears it and leaves the dialog open; the
            // next press accepts.
            if (badvalue) {
                badvalue = false;
            } else {
                canceled = false;
                dialog.dispose();
            }
        });
        cancel.addActionListener(ev -> dialog.dispose());

        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    public void focusGained(FocusEvent ev) {
    }

    public void focusLost(FocusEvent ev) {
    }
}
