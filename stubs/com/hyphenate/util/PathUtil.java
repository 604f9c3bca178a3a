// Stand-in for com.hyphenate.util.PathUtil (Hyphenate SDK, not served): the app's image and video folders,
// under its external files dir (files dir when there is none).
package com.hyphenate.util;

import android.content.Context;

import com.superrtc.ContextUtils;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    private File dir(String name) {
        Context context = ContextUtils.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
