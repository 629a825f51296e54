/*
 * Lazily created singleton that maps a download URL and a media type to a local folder and file
 * name. The name is the last path segment of the URL. The folder depends on the type (1 audio, 2
 * video) and on whether external storage exists, and it is created when missing. DownFileUtils and
 * GlobalDownLoadFileUtil both build their File from these two getters, so a downloaded file and a
 * later lookup refer to the same path.
 */
package com.cybeno.teacher.util;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件保存路径文件名
 * @ClassName:DownLoadFileOption
 * @PackageName:com.cybeno.teacher.util
 */
public class DownLoadFileOption {
	private DownLoadFileOption() {

	}

	private static DownLoadFileOption instance;

	public synchronized static DownLoadFileOption getinstance() {
		if (instance == null) {
			instance = new DownLoadFileOption();
		}
		return instance;
	}

	private String fileName;

	/**
     * 文件名称
     * @return
     */
    public String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public DownLoadFileOption setFileName(String fileName) {
        this.fileName = fileName;
        return instance;
    }

    private String savePath;

    /**
     * For a type other than 1 or 2, filePath stays null; new File(null) then throws a
     * NullPointerException, which is caught and printed, and null is returned.
     */
    public String getSavePath(int type) {
    	String filePath=null;
    	if(type==1){//表示语音
        if (DownLoadFileUtil.getInstance().isExternalStorageExists()) {
            filePath=Environment.getExternalStorageDirectory() + "/yeyaudio";
        } else {
            //没有外部存储卡，保存在系统根目录下
        	filePath=Environment.getRootDirectory() + "/yeyaudio";
        }
    	}else if(type==2){//表示视频
    		 if (DownLoadFileUtil.getInstance().isExternalStorageExists()) {
    	            filePath=Environment.getExternalStorageDirectory() + "/yeyvideo";
    	        } else {
    	            //没有外部存储卡，保存在系统根目录下
    	        	filePath=Environment.getRootDirectory() + "/yeyvideo";
    	        }
    	}
        // Creating the folder here means the FileOutputStream in DownFileUtils has a parent
        // directory to write into.
        try {
            File child = new File(filePath);//创建文件夹
            if (!child.exists()) {
                child.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

	public DownLoadFileOption setSavePath(String savePath) {
		this.savePath = savePath;
		return instance;
	}
}
