/*
 * Static helpers with no shared state. getFilePath turns file and content Uris into a filesystem
 * path. getFileOrFilesSize sums a file or a whole directory tree and scales the total to a unit.
 * compressImage lowers JPEG quality until the data fits a size target, then writes it to the app
 * cache. Failures are logged and never thrown to the caller.
 */
package example.com.xiniuweishi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import example.com.xiniuweishi.app.AppIns;

/**
 * 文件工具类: Uri 转真实路径、文件或文件夹大小、图片压缩保存.
 */
public class FileUtils {

    /** 大小单位: 1 B (其它值), 2 KB, 3 MB, 4 GB */
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * 根据 Uri 获取文件的真实路径, 获取不到时返回 ""
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A file Uri carries its path directly, so no lookup is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks the provider for its DATA column. A missing column, a null value or an empty
            // cursor all fall through to the empty path.
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every exit, including the early return of
            // the path.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = index >= 0 ? cursor.getString(index) : null;
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
        }
        return "";
    }

    /**
     * 获取文件或文件夹的大小, sizeType 为单位 (1 B, 2 KB, 3 MB, 4 GB)
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // A null path counts as 0 bytes. A path that does not exist also gives 0, because
        // File.length returns 0 for it.
        long size = filePath == null ? 0 : getSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                // For example, 3,145,728 bytes with sizeType 3 gives 3.0. Any unknown sizeType
                // returns the plain byte count.
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // Plain files and nonexistent paths end the recursion.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read, and that directory then adds
        // 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 压缩图片 (JPEG, 压到 500KB 以内) 并保存到缓存目录, 返回保存的文件
     */
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps through 100, 90 and so on down to 10. Integer division lets up to 500 KB
        // plus 1023 bytes pass, and at quality 10 the loop stops even if the data is still larger.
        while (baos.size() / 1024 > 500 && quality > 10) {
            // reset is needed because compress appends to the stream rather than replacing its
            // contents.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // A millisecond timestamp names the file, so each call writes a new file in the cache
        // directory.
        File file = new File(AppIns.getContext().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
        } catch (IOException e) {
            LogUtils.d(e.toString());
        }
        return file;
    }
}
