/*
 * Checks the callback of the JpegExport in this package. Key "convert" turns a molecule or a
 * BufferedImage into JPEG bytes, at the default 200 pixels or at the image's own width. A string
 * argument or any other key yields null.
 */
package beldetia.marvin.modules;

import static beldetia.marvin.io.formats.image.JpegExportTest.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class JpegExportTest {
    @Test
    public void callbackConverts() throws Exception {
        JpegExport export = new JpegExport();
        export.open("Q50");
        BufferedImage image = decode(export.callback("convert", ethanol()));
        assertEquals(200, image.getWidth());
        assertTrue(darkPixels(image) > 50);
        assertEquals(60, decode(export.callback("convert", new BufferedImage(60, 40, 1))).getWidth());
        assertNull(export.callback("convert", "C2H6O"));
        assertNull(export.callback("save", ethanol()));
    }
}
