/*
 * Shows download progress in the status bar through one notification id, then clears it on
 * completion or replaces it with a failure notice. initNotification builds the shared
 * notification, the custom RemoteViews layout and the click intent, so it must run before
 * initNotify or updateNotification, which read those fields. initNotify posts the first view,
 * updateNotification redraws it as progress changes, and downLoadSuccess or downFailer ends the
 * cycle.
 */
package com.cybeno.teacher.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cybeno.teacher.R;
import com.cybeno.teacher.util.InstallApkUtil;

import java.io.File;

/**
 * 通知栏
 */
public class DownloadNotification {
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private RemoteViews remoteViews;
    private Context context;
    private PendingIntent pendingIntent = null;

    public DownloadNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public void initNotification() {
        notification = new Notification(R.drawable.ic_launcher, "正在下载",
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击自动消失
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.downloadnotification_layout);
        remoteViews.setImageViewResource(R.id.downLoadIcon, R.drawable.ic_launcher);
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
    }

    public void updateNotification(int downFileSize, int fileSize,
            int tempProgress, int progress) {
        // R.id.downLoadIcon serves as the notification id in every notify and cancel call here, so
        // each call replaces or removes the same entry; the lock keeps edits to the shared
        // RemoteViews and notification from interleaving across threads.
        synchronized (this) {
            // Equal sizes mean the download finished, so the progress entry is removed instead of
            // redrawn.
            if (downFileSize == fileSize) {
                notificationManager.cancel(R.id.downLoadIcon);
            } else {
                // Redraws only when the percentage changed, e.g. tempProgress 42 and progress 43
                // set the text to "43%" and the bar to 43 of 100; equal values skip the notify
                // call.
                if (tempProgress != progress) {
                    remoteViews.setTextViewText(R.id.progressPercent, progress
                            + "%");
                    remoteViews.setProgressBar(R.id.downLoadProgress, 100,
                            progress, false);
                    notification.contentView = remoteViews;
                    notification.contentIntent = pendingIntent;
                    notificationManager.notify(R.id.downLoadIcon, notification);
                }
            }
        }
    }

    public void initNotify() {
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(R.id.downLoadIcon, notification);
    }

    public void downLoadSuccess(File path) {
        // Removes the progress entry before handing the downloaded file to the installer.
        notificationManager.cancel(R.id.downLoadIcon);
        InstallApkUtil.getInstance().install(context,path);
    }

    public void downFailer() {
        Notification downFailerNotification = new Notification(
                android.R.drawable.stat_sys_download_done, "下载失败，请重试",
                System.currentTimeMillis());
        downFailerNotification.flags = Notification.FLAG_AUTO_CANCEL;// 点击自动消失
        PendingIntent downFailerPendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(), 0);
        downFailerNotification.contentIntent = downFailerPendingIntent;
        // Uses the same id as the progress notification, so it replaces that entry, and
        // FLAG_AUTO_CANCEL removes it when tapped.
        notificationManager.notify(R.id.downLoadIcon, downFailerNotification);
    }
}
