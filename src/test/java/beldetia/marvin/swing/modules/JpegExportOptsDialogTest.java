/*
 * Drives the JPEG options dialog through DialogHelper. A typed quality reaches the module on OK,
 * and a bad value raises an "Invalid value" window and is put back to 90. Cancel or closing the
 * window returns null without keeping the typed value.
 */
package beldetia.marvin.swing.modules;

import static beldetia.marvin.swing.modules.DialogHelper.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import beldetia.marvin.io.formats.image.JpegExport;

import java.awt.event.WindowEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JpegExportOptsDialogTest {
    private final JpegExportOptsDialog opts = new JpegExportOptsDialog();

    @Test
    public void okTakesTypedQuality() throws Exception {
        FutureTask<Object> result = open(opts);
        JDialog dialog = window("Export options");
        JTextField field = type(opts, dialog, "55.4");
        // The quality field's row must lie above the button row.
        assertTrue(field.getParent().getY() < find(dialog, JButton.class, "Cancel").getParent().getY());
        click(dialog, "OK");
        // 55.4 is expected to come out as quality 55.
        assertEquals(55, ((JpegExport) result.get(5, SECONDS)).qualityValue);
    }

    @Test
    public void olderDialogTakesTypedQuality() throws Exception {
        // The dialog of the other package goes through the same base class and helpers and yields
        // the JpegExport of beldetia.marvin.modules.
        ImageExportOptsDialog older = new beldetia.marvin.common.swing.modules.JpegExportOptsDialog();
        FutureTask<Object> result = open(older);
        JDialog dialog = window("Export options");
        type(older, dialog, "70");
        click(dialog, "OK");
        assertEquals(70, ((beldetia.marvin.modules.JpegExport) result.get(5, SECONDS)).qualityValue);
    }

    @Test
    public void badValueIsRefused() throws Exception {
        FutureTask<Object> result = open(opts);
        JDialog dialog = window("Export options");
        for (String bad : new String[] {"101", "-1", "abc", ""}) {
            JTextField field = type(opts, dialog, bad);
            click(window("Invalid value"), "OK");
            assertEquals("90", field.getText());
        }
        // The last bad value left badvalue set, so this first OK only clears it and the dialog
        // stays open; the second OK accepts 90.
        click(dialog, "OK");
        assertTrue(dialog.isShowing());
        click(dialog, "OK");
        assertEquals(90, ((JpegExport) result.get(5, SECONDS)).qualityValue);
    }

    @Test
    public void cancelDropsTypedQuality() throws Exception {
        FutureTask<Object> result = open(opts);
        JDialog dialog = window("Export options");
        type(opts, dialog, "40");
        click(dialog, "Cancel");
        assertNull(result.get(5, SECONDS));

        result = open(opts);
        JDialog again = window("Export options");
        assertEquals("90", find(again, JTextField.class, null).getText());
        // WINDOW_CLOSING triggers DISPOSE_ON_CLOSE, which leaves canceled true.
        SwingUtilities.invokeAndWait(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
        assertNull(result.get(5, SECONDS));
    }
}
