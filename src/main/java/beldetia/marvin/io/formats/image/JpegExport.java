/*
 * Encodes molecule renderings or plain images as JPEG bytes at a quality from 0 to 100. Each path
 * writes through JpegEncoder into an in-memory buffer and returns its byte array; the molecule
 * path first renders through the inherited convert. open resets quality to 90, and parseOption
 * lets a Q option override it.
 */
package beldetia.marvin.io.formats.image;

import beldetia.marvin.io.MolExportException;
import beldetia.marvin.util.MProgressMonitor;
import beldetia.struc.MPropertyContainer;
import beldetia.struc.Molecule;

import java.awt.Image;
import java.io.ByteArrayOutputStream;

public class JpegExport extends ImageExport {
    public int qualityValue;

    public Object convert(Molecule molecule) throws MolExportException {
        return this.convert((Image)super.convert(molecule));
    }

    public Object convert(Image image) throws MolExportException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        (new JpegEncoder(image, this.qualityValue, stream)).Compress(null);
        return stream.toByteArray();
    }

    public Object open(String options, MPropertyContainer properties) throws MolExportException {
        // Reset before delegating, so each open starts at the default of 90 rather than a value
        // left from an earlier use.
        this.qualityValue = 90;
        return super.open(options, properties);
    }

    public byte[] doExportImage(Object pic, MProgressMonitor progressMonitor) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        (new JpegEncoder((Image)pic, this.qualityValue, stream)).Compress(progressMonitor);
        return stream.toByteArray();
    }

    protected int parseOption(String exportOptions, int index) throws IllegalArgumentException {
        int pos = super.parseOption(exportOptions, index);
        // A changed position means the base class consumed the option, so it is not examined here.
        if (pos != index) {
            return pos;
        } else {
            if (exportOptions.charAt(index) == 'Q') {
                pos = this.findEndInt(exportOptions, index + 1);
                long val = this.readLong(exportOptions, index + 1, pos, 10, "Quality (Q)");
                if (val >= 0L && val <= 100L) {
                    this.qualityValue = (int)val;
                } else {
                    throw new IllegalArgumentException("Invalid quality (Q) argument");
                }
            }

            // For any character other than Q this returns index unchanged, so nothing was
            // consumed; Q75 returns the position after its digits, while Q101 throws.
            return pos;
        }
    }

}
