package com.belberio.equalizerplus.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StorageVolumes {

    /**
     * The primary external storage, then the secondary volumes the system lists in
     * SECONDARY_STORAGE. Paths may not exist; callers keep the existing directories.
     */
    public static List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            Collections.addAll(paths, secondary.split(File.pathSeparator));
        }
        return paths;
    }
}
