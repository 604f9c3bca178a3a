// Stand-in for me.bzcoder.mediapicker (SmartMediaPicker, not served by the registry), written from its callers.
package me.bzcoder.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.bzcoder.mediapicker.config.MediaPickerEnum;

/**
 * CAMERA 方式: 用系统相机录一段视频 (时长/大小限制交给相机), 结果以请求码 101 回到调用页,
 * getResultData 把它换成文件路径. 只录一段视频, 所以图片数量/大小/引擎等设置不保存.
 */
public class SmartMediaPicker {
    private static final int REQUEST_CODE = 101;

    private final Builder builder;

    private SmartMediaPicker(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public void show() {
        // This stub hands recording to the system camera app through ACTION_VIDEO_CAPTURE; the
        // library opens its own camera screen instead.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (builder.maxVideoLength > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, builder.maxVideoLength / 1000);
        }
        if (builder.maxVideoSize > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, builder.maxVideoSize * 1024L * 1024L);
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, Math.max(builder.maxWidth, builder.maxHeight) > 720 ? 1 : 0);
        if (intent.resolveActivity(builder.activity.getPackageManager()) == null) {
            Toast.makeText(builder.activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        builder.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** 录好的视频路径; 不是本选择器的结果或没录时为 null */
    public static List<String> getResultData(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        String path = toPath(context, data.getData());
        if (path == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        result.add(path);
        return result;
    }

    private static String toPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // 没有 DATA 列时下面复制一份
            } finally {
                cursor.close();
            }
        }
        // 拿不到真实路径时复制到应用自己的目录
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** 按扩展名得出 mime 类型, 如 "video/mp4"; 不认识时为 "" */
    public static String getFileType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "" : type;
    }

    /** 视频时长 (毫秒), 读不出时为 0 */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // 释放失败不影响结果
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private int maxVideoLength;
        private int maxVideoSize;
        private int maxHeight;
        private int maxWidth;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * This setter and the other empty ones below ignore their argument in this stub, while the
         * library keeps these settings for its picker.
         */
        public Builder withMaxImageSelectable(int count) {
            return this;
        }

        public Builder withMaxVideoSelectable(int count) {
            return this;
        }

        public Builder withCountable(boolean countable) {
            return this;
        }

        /** 单位毫秒 */
        public Builder withMaxVideoLength(int millis) {
            this.maxVideoLength = millis;
            return this;
        }

        /** 单位 M */
        public Builder withMaxVideoSize(int mb) {
            this.maxVideoSize = mb;
            return this;
        }

        public Builder withMaxHeight(int height) {
            this.maxHeight = height;
            return this;
        }

        public Builder withMaxWidth(int width) {
            this.maxWidth = width;
            return this;
        }

        /** 单位 M */
        public Builder withMaxImageSize(int mb) {
            return this;
        }

        public Builder withIsMirror(boolean mirror) {
            return this;
        }

        public Builder withImageEngine(ImageEngine engine) {
            return this;
        }

        public Builder withMediaPickerType(MediaPickerEnum type) {
            return this;
        }

        public SmartMediaPicker build() {
            return new SmartMediaPicker(this);
        }
    }
}
