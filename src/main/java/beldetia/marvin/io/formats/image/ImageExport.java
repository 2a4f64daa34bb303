/*
 * Renders a molecule into an RGB image of a set size and parses comma-separated export options
 * that set that size. open resets width and height to 200, then hands each option to parseOption,
 * which subclasses can extend; convert then uses whatever size the last open left. The
 * two-argument open turns parse errors into a MolExportException with the same message.
 */
package beldetia.marvin.io.formats.image;

import beldetia.marvin.io.MolExportException;
import beldetia.struc.MPropertyContainer;
import beldetia.struc.Molecule;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Base class of the image export modules.
 */
public class ImageExport {
    private static final int DEFAULT_SIZE = 200;
    private int width = DEFAULT_SIZE;
    private int height = DEFAULT_SIZE;

    /**
     * Module callback function.
     */
    public Object callback(String key, Object arg) {
        return null;
    }

    public Object convert(Molecule mol) throws MolExportException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        mol.draw(g, width, height);
        g.dispose();
        return image;
    }

    /**
     * opts must not be null. For "w300,h200", the option at 0 ends at 4 and the comma there moves
     * i to 5. The option at 5 ends at 9, which equals the length, so the loop stops with width 300
     * and height 200. An empty string keeps the defaults, and an unknown letter such as "Z5"
     * returns its own index and throws.
     */
    public Object open(String opts) throws IllegalArgumentException {
        width = DEFAULT_SIZE;
        height = DEFAULT_SIZE;
        int i = 0;
        while (i < opts.length()) {
            int end = parseOption(opts, i);
            // An option must be followed by a comma or the end, so "w300x" stops at 4 on 'x' and
            // is refused.
            if (end == i || (end < opts.length() && opts.charAt(end) != ',')) {
                throw new IllegalArgumentException("Invalid export option: " + opts.substring(i));
            }
            i = end + 1;
        }
        return null;
    }

    public Object open(String opts, MPropertyContainer properties) throws MolExportException {
        try {
            return open(opts);
        } catch (IllegalArgumentException ex) {
            throw new MolExportException(ex.getMessage());
        }
    }

    /**
     * Reads the option at index: returns the index after it, or index if unknown.
     */
    protected int parseOption(String opts, int index) throws IllegalArgumentException {
        char c = opts.charAt(index);
        if (c != 'w' && c != 'h') {
            return index;
        }
        String name = c == 'w' ? "width (w)" : "height (h)";
        // The number may carry one sign; "w" alone gives an empty substring, which readLong
        // refuses, and "w-5" fails the check below.
        int end = findEndInt(opts, index + 1);
        long val = readLong(opts, index + 1, end, 10, name);
        if (val < 1) {
            throw new IllegalArgumentException("Invalid " + name + " argument");
        }
        if (c == 'w') {
            width = (int) val;
        } else {
            height = (int) val;
        }
        return end;
    }

    protected int findEndInt(String opts, int index) {
        int i = index;
        if (i < opts.length() && (opts.charAt(i) == '-' || opts.charAt(i) == '+')) {
            i++;
        }
        while (i < opts.length() && Character.isDigit(opts.charAt(i))) {
            i++;
        }
        return i;
    }

    protected long readLong(String opts, int begin, int end, int radix, String name) {
        try {
            return Long.parseLong(opts.substring(begin, end), radix);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Invalid " + name + " argument");
        }
    }
}
