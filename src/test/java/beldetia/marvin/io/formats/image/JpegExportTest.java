/*
 * Checks the JPEG export module end to end by decoding its output with ImageIO: options set size
 * and quality, plain images encode too, progress arrives in order, and bad options fail with
 * identical messages from both open methods. ethanol, decode and darkPixels are public so the
 * other test classes can import them statically.
 */
package beldetia.marvin.io.formats.image;

import static org.junit.Assert.*;

import beldetia.marvin.io.MolExportException;
import beldetia.struc.Molecule;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class JpegExportTest {
    private final JpegExport export = new JpegExport();

    public static Molecule ethanol() {
        Molecule mol = new Molecule();
        mol.addBond(mol.addAtom("C", 0, 0), mol.addAtom("C", 1.3, 0.75));
        // Arguments evaluate left to right, so the carbons get indexes 0 and 1 and the oxygen gets
        // 2.
        mol.addBond(1, mol.addAtom("O", 2.6, 0));
        return mol;
    }

    public static BufferedImage decode(Object jpeg) throws IOException {
        return ImageIO.read(new ByteArrayInputStream((byte[]) jpeg));
    }

    public static long darkPixels(BufferedImage image) {
        int w = image.getWidth();
        // getRGB packs each pixel as ARGB, and p & 0xff is the blue channel. White 0xffffffff
        // gives 255 and is skipped; black 0xff000000 gives 0 and counts.
        return IntStream.of(image.getRGB(0, 0, w, image.getHeight(), null, 0, w)).filter(p -> (p & 0xff) < 128).count();
    }

    @Test
    public void exportsMoleculeWithOptions() throws Exception {
        export.open("Q80,w300,h200", null);
        byte[] q80 = (byte[]) export.convert(ethanol());
        BufferedImage image = decode(q80);
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        assertEquals(Color.WHITE.getRGB(), image.getRGB(0, 0));
        assertTrue(darkPixels(image) > 50);

        export.open("w300,h200", null);
        // The second open leaves Q out, so quality falls back to 90, which must give a larger file
        // than 80.
        assertEquals(90, export.qualityValue);
        assertTrue(q80.length < ((byte[]) export.convert(ethanol())).length);
    }

    @Test
    public void encodesImage() throws Exception {
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[40 * 30];
        Arrays.fill(pixels, 0xff0000);
        red.setRGB(0, 0, 40, 30, pixels, 0, 40);
        export.open("", null);
        BufferedImage image = decode(export.convert(red));
        assertEquals(30, image.getHeight());
        Color c = new Color(image.getRGB(39, 0));
        // JPEG is lossy, so the red pixel is only checked within a tolerance.
        assertTrue(c.toString(), image.getWidth() == 40 && c.getRed() > 230 && c.getGreen() + c.getBlue() < 40);
    }

    @Test
    public void reportsProgress() throws Exception {
        export.open("", null);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        List<Integer> progress = new ArrayList<>();
        assertEquals(300, decode(export.doExportImage(image, progress::add)).getWidth());
        assertTrue(progress.size() > 2);
        // TreeSet sorts and drops duplicates, so this equality holds only for strictly increasing
        // progress.
        assertEquals(new ArrayList<>(new TreeSet<>(progress)), progress);
        assertEquals(300, decode(export.doExportImage(image, null)).getWidth());
    }

    @Test
    public void refusesBadOptions() {
        for (String opts : new String[] {"Q101", "Q-1", "Qx", "w0", "Z5", "Q80x"}) {
            String message = null;
            try {
                export.open(opts);
                // fail throws an AssertionError, which neither catch takes, so an accepted option
                // ends the test with its string as the message.
                fail(opts);
            } catch (IllegalArgumentException ex) {
                message = ex.getMessage();
            }
            try {
                export.open(opts, null);
                fail(opts);
            } catch (MolExportException ex) {
                assertEquals(message, ex.getMessage());
            }
        }
    }
}
