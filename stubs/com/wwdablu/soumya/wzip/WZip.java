/* Replacement for the WZip library (not served here): zips and unzips files on a background thread and reports through WZipCallback. */
package com.wwdablu.soumya.wzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class WZip {

    /** Writes the files, each under its own name, into zipFile; its folder is created. */
    public void zip(final List<File> files, final File zipFile, final String identifier, final WZipCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStarted(identifier);
                try {
                    File parent = zipFile.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Cannot create " + parent);
                    }
                    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                        for (File file : files) {
                            out.putNextEntry(new ZipEntry(file.getName()));
                            try (InputStream in = new FileInputStream(file)) {
                                IOUtils.copy(in, out);
                            }
                            out.closeEntry();
                        }
                    }
                    callback.onZipCompleted(zipFile, identifier);
                } catch (Exception e) {
                    callback.onError(e, identifier);
                }
            }
        }).start();
    }

    /** Extracts zipFile into destination. */
    public void unzip(final File zipFile, final File destination, final String identifier, final WZipCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStarted(identifier);
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        File target = new File(destination, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                            continue;
                        }
                        target.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(target)) {
                            IOUtils.copy(in, out);
                        }
                    }
                    callback.onUnzipCompleted(identifier);
                } catch (Exception e) {
                    callback.onError(e, identifier);
                }
            }
        }).start();
    }
}
