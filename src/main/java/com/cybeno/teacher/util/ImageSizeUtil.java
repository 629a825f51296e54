/*
 * Builds a media URL from an image id and optional pixel dimensions, then asks the shared
 * ImageLoader to show it in the given ImageView using the options ImageCacheUtil returns for
 * loadType. The type constant decides which dp arguments are converted with Dimension.dp2px and
 * which raw width or height arguments are used as given.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.GApplication;


public class ImageSizeUtil {

	/**
	 * The five type codes select a case in getImageUseSize. Any other value loads nothing.
	 */
	public static final int WH_KNOWN = 1;

	public static final int WH_UNKNOWN = 2;

	public static final int W_KNOWN_H_UNKNOWN = 3;

	public static final int W_UNKNOWN_H_KNOWN = 4;

	public static final int ORIGINAL_IMG = 5;

	private static ImageSizeUtil instance = null;

	private ImageSizeUtil() {

	}

	public synchronized static ImageSizeUtil getInstance() {
		if (instance == null) {
			instance = new ImageSizeUtil();
		}
		return instance;
	}

	/**
	 * The URL path is imgId, the fixed segment 1, then width and height. For example,
	 * W_KNOWN_H_UNKNOWN with width_dp 100 and height 200 ends in imgId/1/dp2px(100)/200. Size
	 * arguments that the chosen type does not read are ignored.
	 */
	public void getImageUseSize(Context context, String imgId, int loadType,
			int type, int width_dp, int height_dp, int width, int height,
			ImageView imageView) {
		// skip loading in data-saving mode unless on wifi
		if (!GApplication.getInstance().isDataTrafficSaveMode()
				|| NetWork.isWifi(context)) {

			// When loading is skipped, the ImageView is left as it was.
			switch (type) {
			case WH_KNOWN:
				width_dp = Dimension.dp2px(context, width_dp);
				height_dp = Dimension.dp2px(context, height_dp);
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.70/jeefw/api/public/media/" + imgId + "/1/" + width_dp + "/"
								+ height_dp, imageView,
						ImageCacheUtil.getInstance()
								.initImageCacheOption(loadType));
				break;

			case WH_UNKNOWN:
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.70/jeefw/api/public/media/" + imgId + "/1/" + width + "/"
								+ height, imageView,
						ImageCacheUtil.getInstance()
								.initImageCacheOption(loadType));
				// Only this case logs the requested URL.
				DevLog.e("http://203.0.113.70/jeefw/api/public/media/" + imgId + "/1/" + width + "/"
						+ height);
				break;

			case W_KNOWN_H_UNKNOWN:
				width_dp = Dimension.dp2px(context, width_dp);
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.70/jeefw/api/public/media/" + imgId + "/1/" + width_dp + "/"
								+ height, imageView,
						ImageCacheUtil.getInstance()
								.initImageCacheOption(loadType));
				break;

			case W_UNKNOWN_H_KNOWN:
				height_dp = Dimension.dp2px(context, height_dp);
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.70/jeefw/api/public/media/" + imgId + "/1/" + width + "/"
								+ height_dp, imageView,
						ImageCacheUtil.getInstance()
								.initImageCacheOption(loadType));
				break;

			// Requests the bare media path with no size segments.
			case ORIGINAL_IMG:
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.70/jeefw/api/public/media/" + imgId, imageView,
						ImageCacheUtil.getInstance()
								.initImageCacheOption(loadType));
				break;

			default:
				break;
			}
		}
	}

}
