/*
 * Draws ethanol (two carbons and an oxygen joined by two bonds) and writes it as a JPEG file named
 * by the first argument. With a second argument, that string is parsed as export options;
 * otherwise a modal options dialog picks them. A canceled dialog yields null, which skips the
 * write. Bad options print their message and exit with status 1.
 */
import beldetia.marvin.io.MolExportException;
import beldetia.marvin.io.formats.image.JpegExport;
import beldetia.marvin.swing.modules.JpegExportOptsDialog;
import beldetia.struc.Molecule;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Exports ethanol as JPEG with the given options, or with those chosen in the dialog.
 */
public class JpegExportExample {
    public static void main(String[] args) throws Exception {
        Molecule mol = new Molecule();
        int c1 = mol.addAtom("C", 0, 0);
        int c2 = mol.addAtom("C", 1.3, 0.75);
        int o = mol.addAtom("O", 2.6, 0);
        mol.addBond(c1, c2);
        mol.addBond(c2, o);

        // Casting the dialog's null result never throws, so a cancel reaches the null check below.
        JpegExport export = args.length > 1 ? new JpegExport()
                : (JpegExport) new JpegExportOptsDialog().getExportModule(null);
        try {
            if (args.length > 1) {
                export.open(args[1], null);
            }
        } catch (MolExportException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        if (export == null) {
            System.out.println("Export canceled");
        } else {
            byte[] jpeg = (byte[]) export.convert(mol);
            Files.write(Paths.get(args[0]), jpeg);
            System.out.println(jpeg.length + " bytes written to " + args[0]);
        }
        System.exit(0);
    }
}
