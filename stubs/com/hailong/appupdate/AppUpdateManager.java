// Stand-in for com.hailong.appupdate (AppUpdate, not served by the registry), written from its callers.
package com.hailong.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 版本更新: build() 弹出更新说明, 点 "立即更新" 用系统 DownloadManager 下载 apk 到应用的外部下载目录,
 * 下载完成的通知可点开安装. 强制更新时对话框不能取消, 也没有 "以后再说".
 */
public class AppUpdateManager {

    private AppUpdateManager(final Builder builder) {
        StringBuilder notes = new StringBuilder();
        if (builder.updateContent != null) {
            for (String line : builder.updateContent) {
                if (notes.length() > 0) {
                    notes.append('\n');
                }
                notes.append(line);
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle("发现新版本")
                .setMessage(notes)
                .setCancelable(!builder.force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(builder.activity, builder.apkUrl);
                    }
                });
        if (!builder.force) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private static void download(Activity activity, String apkUrl) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setTitle("下载新版本");
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Toast.makeText(activity, "下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String[] updateContent;
        private boolean force;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder updateContent(String[] updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        public Builder updateForce(boolean force) {
            this.force = force;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }
    }
}
