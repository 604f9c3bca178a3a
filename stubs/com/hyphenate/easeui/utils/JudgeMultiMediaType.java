// Stand-in for com.hyphenate.easeui.utils.JudgeMultiMediaType (EaseUI kit add-on, not served): saves a
// video thumbnail as a JPEG in the image folder.
package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JudgeMultiMediaType {
    public File compressImage(Bitmap bitmap) {
        File file = new File(PathUtil.getInstance().getImagePath(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
