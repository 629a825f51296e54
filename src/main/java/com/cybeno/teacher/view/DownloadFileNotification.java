package com.cybeno.teacher.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.cybeno.teacher.R;

/**
 * 文件下载通知栏: the progress of one audio or video download, titled with its file name. Each
 * file name has its own notification entry.
 */
public class DownloadFileNotification {
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private RemoteViews remoteViews;
    private Context context;
    private String name;
    private int id;

    public DownloadFileNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Must run before the other methods, because they all use notification and remoteViews,
     * which are only created here.
     */
    public void initNotification() {
        notification = new Notification(R.drawable.ic_launcher, "正在下载",
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;// 点击自动消失
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.downloadnotification_layout);
        remoteViews.setImageViewResource(R.id.downLoadIcon, R.drawable.ic_launcher);
        notification.contentView = remoteViews;
    }

    /** Posts the entry for urlName at 0% before any progress arrives. */
    public synchronized void initNotify(int length, String urlName) {
        name = urlName;
        id = urlName.hashCode();
        show("0%", 0);
    }

    /**
     * progress is a percent of 100. A finished download shows as done; otherwise the entry is
     * re-posted only when the percent differs from tempProgress.
     */
    public synchronized void updateNotification(String urlName, int downFileSize, int fileSize,
            int tempProgress, int progress) {
        if (downFileSize >= fileSize) {
            downLoadSuccess(fileSize);
        } else if (tempProgress != progress) {
            show(progress + "%", progress);
        }
    }

    public synchronized void downLoadSuccess(int length) {
        show("下载完成", 100);
    }

    public synchronized void downFailer() {
        show("下载失败，请重试", 0);
    }

    private void show(String text, int progress) {
        remoteViews.setTextViewText(R.id.progressPercent, name + "  " + text);
        remoteViews.setProgressBar(R.id.downLoadProgress, 100, progress, false);
        notificationManager.notify(id, notification);
    }
}
