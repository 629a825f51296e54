/*
 * Lazily created singleton that supplies the APK file name and the folder the APK is stored in.
 * getFileName uses the name set through setFileName, or builds one from the app's version name.
 * getSavePath chooses external storage when DownLoadFileUtil reports it, otherwise the system root
 * directory, and creates the folder before returning its path. The setters return the shared
 * instance so calls can be chained.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载apk文件保存路径文件名
 * @ClassName:DownLoadApkFileOption
 * @PackageName:com.cybeno.teacher.util
 */
public class DownLoadApkFileOption {
	private DownLoadApkFileOption() {

	}

	private static DownLoadApkFileOption instance;

	/**
	 * synchronized so two threads calling at once cannot each create an instance.
	 */
	public synchronized static DownLoadApkFileOption getinstance() {
		if (instance == null) {
			instance = new DownLoadApkFileOption();
		}
		return instance;
	}

	private String fileName;

	/**
     * 文件名称
     * @return
     */
    public String getFileName(Context context) {
        // With no name set and a version name of "1.2", the result is "Trip1.2.apk".
        return fileName==null?"Trip"+ AppInfoUtil.getInstance().getInfo(context).getVersionName()+".apk":fileName;
    }

    public DownLoadApkFileOption setFileName(String fileName) {
        this.fileName = fileName;
        return instance;
    }

    private String savePath;

    public String getSavePath() {
        String filePath;
        if (DownLoadFileUtil.getInstance().isExternalStorageExists()) {
            filePath=Environment.getExternalStorageDirectory() + "/downloadtripteacher/";
        } else {
            //没有外部存储卡，保存在系统根目录下
            filePath=Environment.getRootDirectory() + "/downloadtripteacher/";
        }
        try {
            File child = new File(filePath);//创建文件夹
            // A failed mkdirs is not reported; the path is returned either way.
            if (!child.exists()) {
                child.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

	public DownLoadApkFileOption setSavePath(String savePath) {
		this.savePath = savePath;
		return instance;
	}
}
