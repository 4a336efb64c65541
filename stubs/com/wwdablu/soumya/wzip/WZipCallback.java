/* Replacement for the WZip library (not served here): zips and unzips files on a background thread and reports through WZipCallback. */
package com.wwdablu.soumya.wzip;

import java.io.File;

public interface WZipCallback {
    void onStarted(String identifier);

    void onZipCompleted(File zipFile, String identifier);

    void onUnzipCompleted(String identifier);

    void onError(Throwable throwable, String identifier);
}
