package beldetia.marvin.util;

/**
 * Receives the progress of a long task, in percent.
 */
public interface MProgressMonitor {
    /**
     * JpegEncoder passes whole percents from 0 to 100 here.
     */
    void setProgress(int percent);
}
