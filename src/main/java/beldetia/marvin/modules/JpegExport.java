/*
 * Export module that encodes a molecule or an image as JPEG bytes, using qualityValue for the
 * encoder. A molecule is first turned into an Image by the base class's convert, then encoded. The
 * 'Q' option and open both set the quality, and callback sends "convert" requests to the matching
 * overload.
 */
package beldetia.marvin.modules;

import beldetia.marvin.io.MolExportException;
import beldetia.marvin.io.formats.image.ImageExport;
import beldetia.marvin.io.formats.image.JpegEncoder;
import beldetia.marvin.util.MProgressMonitor;
import beldetia.struc.Molecule;

import java.awt.Image;
import java.io.ByteArrayOutputStream;

public class JpegExport extends ImageExport {
    /**
     * Quality passed to JpegEncoder; set to 90 by open, by the 'Q' option, or by the options
     * dialog.
     */
    public int qualityValue;

    /**
     * Module callback function.
     */
    public Object callback(String key, Object arg) {
        // For "convert", the result is the JPEG byte array, null for any other argument type, or
        // the MolExportException returned as a value rather than thrown.
        if (key.equals("convert")) {
            try {
                if (arg instanceof Molecule) {
                    return convert((Molecule) arg);
                } else if (arg instanceof Image) {
                    return convert((Image) arg);
                } else {
                    return null;
                }
            } catch (MolExportException ex) {
                return ex;
            }
        } else {
            return super.callback(key, arg);
        }
    }

    public Object convert(Molecule mol) throws MolExportException {
        return convert((Image) super.convert(mol));
    }

    public Object convert(Image image) throws MolExportException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        JpegEncoder encoder = new JpegEncoder(image, this.qualityValue, bo);
        // Passes no progress monitor, unlike doExportImage.
        encoder.Compress(null);
        return bo.toByteArray();
    }

    public Object open(String name) throws IllegalArgumentException {
        // Set default quality value
        this.qualityValue = 90;
        // The quality is reset before delegating, so a 'Q' value from an earlier use does not
        // carry over.
        return super.open(name);
    }

    public byte[] doExportImage(Object image, MProgressMonitor progress) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        JpegEncoder encoder = new JpegEncoder((Image) image, this.qualityValue, bo);
        encoder.Compress(progress);
        return bo.toByteArray();
    }

    protected int parseOption(String opts, int index)
        throws IllegalArgumentException {

        // Base-class options come first; if they moved the index, that option was consumed and its
        // end is returned.
        int i0 = super.parseOption(opts, index);
        if (i0 != index)
            return i0;

        i0 = index;
        switch (opts.charAt(i0)) {
        case 'Q':
            {
                // For "Q75", the decimal digits after 'Q' are read as 75, which is accepted, and
                // the index after the digits is returned; "Q120" throws.
                int iend = findEndInt(opts, i0 + 1);
                long val = readLong(opts, i0 + 1, iend, 10, "Quality (Q)");
                if (val < 0 || val > 100)
                    throw new IllegalArgumentException("Invalid quality (Q) argument");
                this.qualityValue = (int) val;
                return iend;
            }
        default:
            // Returning the index unchanged tells the caller that no option was consumed here.
            return i0;
        }
    }
}
