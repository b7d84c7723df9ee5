package com.lannerel.instashape.callback;

import java.io.File;

/**
 * Receives whether a file was saved, and the file it was saved to (null when none was made).
 */
public interface FileResultCallback {
    void onSaveResult(boolean ok, File savedFile);
}
