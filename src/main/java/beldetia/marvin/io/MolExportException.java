package beldetia.marvin.io;

/**
 * Thrown when a molecule cannot be exported.
 */
public class MolExportException extends Exception {
    /**
     * Keeps the message of the IllegalArgumentException from ImageExport.open unchanged.
     */
    public MolExportException(String message) {
        super(message);
    }
}
