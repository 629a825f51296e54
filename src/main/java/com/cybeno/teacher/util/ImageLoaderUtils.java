/*
 * Configures the Universal Image Loader singleton. initImageLoader must run before any image is
 * displayed, and its configuration makes initOptions the default for every display call that
 * passes no options of its own.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cybeno.teacher.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtils {
	private static ImageLoaderUtils instance = new ImageLoaderUtils();

	private ImageLoaderUtils() {
	}

	public static ImageLoaderUtils getInstance() {
		return instance;
	}

	/** Sets up the global ImageLoader with a 2 MB memory cache and a 50 MB disk cache. */
	public void initImageLoader(Context context) {
		// NORM_PRIORITY - 2 is 3, so loader threads run below normal priority. LIFO loads the most
		// recently requested images first, and disk cache files are named by the MD5 of the uri.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(initOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** Cached in memory and on disk; ic_launcher stands in while loading, for no uri and on failure. */
	public DisplayImageOptions initOptions() {
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. considerExifParams turns
		// photos by their EXIF orientation.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
