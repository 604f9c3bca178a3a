// Stand-in for com.hys.utils (not served): the external storage root. Written from its callers.
package com.hys.utils;

import android.os.Environment;

public class SdcardUtils {
    /** The external storage root, ending in "/" (callers append a relative path). */
    public String getSDPATH() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
