/*
 * Downloads a URL with HTTP GET into the file that DownLoadFileOption picks for the media type,
 * and posts progress to an Android Handler while it reads. The static isDownloading flag is shared
 * by every instance, so other code such as GlobalDownLoadFileUtil can see that a transfer is
 * running. The per-instance downloaded counter goes back to 0 after a completed read loop. Only
 * NOTIFICATION_UPDATE is sent from here; the caller sends the success and failure codes based on
 * the returned path.
 */
package com.cybeno.teacher.util;

import android.os.Handler;
import android.os.Message;

import com.cybeno.teacher.bean.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileUtils {
	public static boolean isDownloading = false;             //是否已经在下载
	public int downloaded = 0;                               //已经下载的文件大小
	public static final int NOTIFICATION_SUCCESS=2001;       //下载成功的消息
	public static final int NOTIFICATION_FAILER=2002;        //下载失败的消息
	public static final int NOTIFICATION_UPDATE=1000;        //更新消息
	
	
	/**
	 * 下载文件到文件夹
	 * @param urlString 链接地址
	 * @param fileSize 文件大小
	 * @param handler 消息
	 * @param type 如果是1，表示语音，2表示视频
	 * @return 下载成功时为保存的文件路径，否则为null
	 */
	public String download(String urlString,int fileSize,Handler handler,int type) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();// 服务器的链接
			conn.setConnectTimeout(5000);// 设置链接超时间,在此时间间隔内链接不到就消除这次链接
			conn.setRequestMethod("GET");// 链接类型，get和post ,get直接在链接后加上需要的数据，服务器通过unicode编码解码
			conn.setRequestProperty("Accept-Charset", "utf-8");// 编码要搞好
			conn.setRequestProperty("contentType", "utf-8");// 编码要搞好
			// Only status 200 creates a file; any other status returns null and leaves
			// isDownloading unchanged.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();

				File file = new File(DownLoadFileOption.getinstance().getSavePath(type), DownLoadFileOption
						.getinstance().getFileName(urlString));
				DevLog.e("-----------",file.getPath());
				DevLog.e("-----------",file.getAbsolutePath());
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int ch = -1;
				int progress = 0;
				int tempProgress=-1;
				int count=0;
				while ((ch = is.read(buffer)) != -1) {
					isDownloading=true;
					// Progress is taken before this chunk is added, so it lags one read: with
					// fileSize 2048 and 1024-byte reads it is 0 on the first read and 50 on the
					// second.
					progress = (int) (downloaded * 100.0 / fileSize);
					fos.write(buffer, 0, ch);
					downloaded = downloaded + ch;
					// 每读取512次或下载完成时发送一次进度
					if(count>=512||downloaded>=fileSize){
						count=0;
						Message msg=new Message();
						DownInfo info=new DownInfo();
						info.setDownloaded(downloaded);
						info.setLength(fileSize);
						info.setProgresss(progress);
						info.setTempProgress(tempProgress);
						msg.obj=info;
						msg.what=NOTIFICATION_UPDATE;
						handler.sendMessage(msg);
					}
					count++;
				}
				// Reset only after the stream ends, so the same instance can start its next
				// download from zero.
				isDownloading=false;
				downloaded=0;
				fos.close();
				is.close();
				return file.getPath();
			}
			return null;
		} catch (Exception e) {
			// Clearing the shared flag here lets GlobalDownLoadFileUtil restart an incomplete file
			// after a failed transfer.
			isDownloading=false;
			e.printStackTrace();
			DevLog.e(e.getMessage());
			return null;
		} finally {
			// Runs on success, on failure and on a non-200 reply, so the connection is always
			// released.
			try {
				if (conn != null) {
					conn.disconnect();
				}

			} catch (Exception e) {
				e.printStackTrace();
				DevLog.e(e.getMessage());
			}
		}
	}

}
