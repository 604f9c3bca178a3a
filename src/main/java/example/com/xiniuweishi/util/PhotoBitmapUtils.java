/*
 * Turns a camera photo upright: readPictureDegree maps the Exif orientation to 0, 90, 180 or 270
 * degrees, and amendRotatePhoto rotates the decoded bitmap by that much and writes it as a new
 * JPEG. Any step that fails or is not needed returns the original path, so the caller always gets
 * a path back.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片旋转修正: 按 Exif 里的方向把照片转正并另存, 返回转正后的图片路径.
 */
public class PhotoBitmapUtils {

    /**
     * 修正照片方向; 不需要旋转 (或读取失败) 时返回原路径
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        int degree = readPictureDegree(originpath);
        // Upright photos are returned untouched, which avoids a decode and a second file.
        if (degree == 0) {
            return originpath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originpath);
        // decodeFile gives null for a file it cannot read; the original path is kept then.
        if (bitmap == null) {
            return originpath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix swaps width and height for 90 and 270 degrees, e.g. a 4000x3000 photo comes
        // out 3000x4000; filtering smooths the resampled pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dir = context.getExternalFilesDir("photo");
        // Without external storage the app's cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each rotated copy its own name, so earlier copies are
        // not overwritten.
        File file = new File(dir, "rotate_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            LogUtils.d(e.toString());
            return originpath;
        }
        return file.getAbsolutePath();
    }

    /**
     * 读取照片 Exif 中的旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal; mirrored orientations also fall to the default and
            // give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.d(e.toString());
            return 0;
        }
    }
}
