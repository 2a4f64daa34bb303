/*
 * Writes an image to the given stream as JPEG at a quality from 0 to 100, optionally reporting
 * progress. Compress first copies the image onto a plain RGB buffer. It then sets the JDK JPEG
 * writer to explicit compression and writes through an ImageOutputStream over out. An IOException
 * surfaces as an UncheckedIOException.
 */
package beldetia.marvin.io.formats.image;

import beldetia.marvin.util.MProgressMonitor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image as JPEG with the JDK's JPEG writer.
 */
public class JpegEncoder {
    private final Image image;
    private final int quality;
    private final OutputStream out;

    public JpegEncoder(Image image, int quality, OutputStream out) {
        this.image = image;
        this.quality = quality;
        this.out = out;
    }

    /**
     * Writes the image; the monitor may be null.
     */
    public void Compress(final MProgressMonitor monitor) {
        // getWidth(null) is -1 while an image is not yet loaded, which BufferedImage refuses, so
        // the image must be fully available. Copying onto TYPE_INT_RGB drops any alpha channel
        // before encoding.
        BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null),
                                              BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Quality 90 becomes 0.9f; the writer accepts only 0 to 1, so quality must lie in 0..100.
        param.setCompressionQuality(quality / 100f);
        if (monitor != null) {
            writer.addIIOWriteProgressListener(new IIOWriteProgressListener() {
                public void imageProgress(ImageWriter source, float percentageDone) {
                    // percentageDone runs from 0 to 100 and is truncated, so 37.9 reports 37.
                    monitor.setProgress((int) percentageDone);
                }
                public void imageStarted(ImageWriter source, int imageIndex) {}
                public void imageComplete(ImageWriter source) {}
                public void thumbnailStarted(ImageWriter source, int imageIndex, int thumbnailIndex) {}
                public void thumbnailProgress(ImageWriter source, float percentageDone) {}
                public void thumbnailComplete(ImageWriter source) {}
                public void writeAborted(ImageWriter source) {}
            });
        }
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(rgb, null, null), param);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } finally {
            // dispose releases the writer's resources even when writing fails.
            writer.dispose();
        }
    }
}
