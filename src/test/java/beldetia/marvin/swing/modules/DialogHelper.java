/*
 * Lets a test drive an options dialog: open runs getExportModule on its own thread, since the
 * modal dialog blocks until disposed, and hands back a FutureTask for the result. The other
 * helpers find the shown window by title, search its components, and type or click on the Swing
 * event thread.
 */
package beldetia.marvin.swing.modules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Opens an export options dialog from a test thread and finds its components.
 */
public class DialogHelper {
    public static FutureTask<Object> open(ImageExportOptsDialog opts) {
        FutureTask<Object> result = new FutureTask<>(() -> opts.getExportModule(null));
        new Thread(result).start();
        return result;
    }

    public static JDialog window(String title) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so about five seconds pass before failing with the
        // title.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Searches depth-first, and the first match in component order wins; text, when given, is
     * compared with the button text.
     */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            T found = find((Container) child, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static JTextField type(ImageExportOptsDialog opts, JDialog dialog, String text) {
        JTextField field = find(dialog, JTextField.class, null);
        // invokeLater returns at once, so the test can go on even when the focus handler opens a
        // modal window, as badValueIsRefused expects.
        SwingUtilities.invokeLater(() -> {
            field.setText(text);
            opts.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
        return field;
    }

    public static void click(JDialog dialog, String button) throws Exception {
        SwingUtilities.invokeAndWait(find(dialog, JButton.class, button)::doClick);
    }
}
