/*
 * Opens the platform's package installer flow for an APK file. It sends an ACTION_VIEW intent
 * whose data is the file URI and whose MIME type comes from MimeTypeMap for the "apk" extension.
 * The singleton holds no state.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class InstallApkUtil {

    private static InstallApkUtil   instance    = null;

    private InstallApkUtil() {

    }

    public synchronized static InstallApkUtil getInstance() {
        if (instance == null) {
            instance = new InstallApkUtil();
        }
        return instance;
    }

    /**
     * The lookup result is used as returned. startActivity is called on whatever context is given.
     */
    public void install(Context context, File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String type = myMime.getMimeTypeFromExtension("apk");
        intent.setDataAndType(Uri.fromFile(apkFile), type);
        context.startActivity(intent);
    }
}
