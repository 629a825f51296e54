/*
 * Decides whether a media item described by UrlType should be downloaded or played. It builds the
 * local file path from DownLoadFileOption, the same way DownFileUtils does, then compares that
 * file's length with the expected length. It also checks the shared DownFileUtils.isDownloading
 * flag. The result is a background download with a notification, a please-wait toast, or a player
 * activity chosen by type.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.content.Intent;

import com.cybeno.teacher.bean.UrlType;
import com.cybeno.teacher.comon.AudioPlayActivity;
import com.cybeno.teacher.comon.VideoPlayActivity;

import java.io.File;

/**全应用下边文件交互妙用
 * @ClassName:GlobalDownLoadFileUtil
 * @PackageName:com.cybeno.teacher.util
 */
public class GlobalDownLoadFileUtil {
	public void downLoadOrPlay(Context context,UrlType urlType){
		File down=new File(DownLoadFileOption.getinstance().getSavePath(urlType.getType()), DownLoadFileOption
				.getinstance().getFileName(urlType.getUrlString()));
		/*文件不存在或下载未完成且没有在下载时开始下载，存在时找到本地文件播放*/
		if(!down.exists()||(!DownFileUtils.isDownloading&&down.length()<urlType.getLength())){
			ToastUtil.getInstance().show(context, "文件已转入后台下载");
			DownLoadToNotify notify=new DownLoadToNotify(context,urlType);
			notify.toDownLoad();
		}else{
			// An existing file shorter than getLength() while a download runs is treated as still
			// downloading, and no new download starts.
			if(down.length()<urlType.getLength()){
				ToastUtil.getInstance().show(context, "文件下载中，请稍后...");
			}else{
				// Reached only when the file is at least getLength bytes long; the UrlType goes to
				// the player as the "type" extra.
				Intent intent=new Intent();
				intent.putExtra("type", urlType);
				// Type 1 opens the audio player and type 2 the video player, matching the folders
				// DownLoadFileOption uses.
				if(urlType.getType()==1){//音频
					intent.setClass(context, AudioPlayActivity.class);
				}else if(urlType.getType()==2){//视频，直接跳转到播放页面
					intent.setClass(context, VideoPlayActivity.class);
				}
				context.startActivity(intent);
			}
		}
	}
}
