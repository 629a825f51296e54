/*
 * Turns an integer load type into Universal Image Loader display options. ImageSizeUtil passes its
 * loadType straight through here. Every listed type uses the launcher icon as the loading,
 * empty-URI and failure placeholder. Only BIG_DETAIL_OR_LIST differs, using rounded corners, and
 * all the others use the plain displayer. A fresh options object is built on each call, with the
 * same decode, caching and EXIF settings for every type.
 */
package com.cybeno.teacher.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cybeno.teacher.R;

public class ImageCacheUtil {

    /**
     * These constants are implicitly public static final ints and serve only as switch keys in
     * initImageCacheOption. Their values must stay distinct, or the switch will not compile.
     */
    public interface LoadType {

        int CITY_DEFAULT = 10;
        int GUANGCHANG_DEFAULT = 11;
        int PLANNERLIST_DEFAULT = 12;
        int INDEX_DEFAULT = 13;

        int LITTLE_HEADER = 10000;
        int BIG_HEADER = 10001;
        int LITTLE_LIST = 10002;

        int BIG_DETAIL_OR_LIST = 10003;

        int BAND_DETAIL = 10004;
        int CONTENT = 10005;

        int XBIG = 10006;

        int INDEX_PA = 10007;
        int INDEX_HOT = 10008;

        int INDEX_DESCRIPTION = 10009;

        int USER_BG_DEFAULT = 100010;

    }

    /**
     * Created lazily by getInstance. It holds no state, so one instance serves all callers.
     */
    private static ImageCacheUtil instance = null;

    private ImageCacheUtil() {

    }

    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public synchronized static ImageCacheUtil getInstance() {
        if (instance == null) {
            instance = new ImageCacheUtil();
        }
        return instance;
    }

    /**
     * Picks a placeholder drawable and a displayer for loadtype, then builds the options from
     * them.
     */
    public DisplayImageOptions initImageCacheOption(int loadtype) {

        // These defaults survive when loadtype matches no case, so an unknown type passes imageId
        // 0 and a null displayer into the builder.
        int imageId = 0;
        BitmapDisplayer dis = null;

        switch (loadtype) {

            case LoadType.CITY_DEFAULT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
            case LoadType.GUANGCHANG_DEFAULT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
            case LoadType.PLANNERLIST_DEFAULT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.INDEX_DEFAULT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.LITTLE_HEADER:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.BIG_HEADER:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
            case LoadType.BIG_DETAIL_OR_LIST:
                imageId = R.drawable.ic_launcher;
                // Rounds the corners with a radius of 10, the only case that does not use
                // SimpleBitmapDisplayer.
                dis = new RoundedBitmapDisplayer(10);
                break;
            // BAND_DETAIL has no body and falls through to CONTENT, so the two types share one
            // setting.
            case LoadType.BAND_DETAIL:
            case LoadType.CONTENT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.LITTLE_LIST:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.XBIG:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.INDEX_PA:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
            case LoadType.INDEX_HOT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
            case LoadType.INDEX_DESCRIPTION:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;

            case LoadType.USER_BG_DEFAULT:
                imageId = R.drawable.ic_launcher;
                dis = new SimpleBitmapDisplayer();
                break;
        }


        // RGB_565 stores 2 bytes per pixel and has no alpha channel. The image is cached both in
        // memory and on disk, and its EXIF orientation is taken into account. The chained
        // cacheOnDisc and considerExifParams calls appear twice and set the same flags again.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(imageId)
                .showImageForEmptyUri(imageId)
                .showImageOnFail(imageId).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).cacheOnDisc(true)
                .considerExifParams(true).displayer(dis).build();

    }
}
