/*
 * Shows one remote image full-screen with pinch zoom and lets the user save it to the device. The
 * URL travels from newInstance through the argument bundle into mImageUrl in onCreate. onAttach
 * stores the host activity first, and the tap, dialog and toast callbacks all use it. onCreateView
 * wires the PhotoViewAttacher and the save dialog, and onActivityCreated starts the ImageLoader
 * display that toggles the progress bar and refreshes the attacher. Saving from the dialog
 * downloads the bytes again through the shared HttpUtil client and hands the decoded bitmap to
 * FileUtil; a separate set of blocking helpers fetches with HttpURLConnection and writes a JPEG
 * into the public pictures directory.
 */
package com.cybeno.teacher.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.FileUtil;
import com.cybeno.teacher.util.HttpUtil;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.MD5Util;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.BottomMenuAlertDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
    private static final String TAG = "IcsTestActivity";
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;
	private Activity activity;
	/**
	 * Public pictures directory on external storage, resolved once when the class loads and shared
	 * by saveFile and the saved-path toast.
	 */
	private static final File ALBUM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	private Bitmap mBitmap;
	/**
	 * Computed at field initialisation, so one fragment instance keeps a single name: the MD5 hex
	 * of its creation time in milliseconds plus ".jpg"; two fragments created in the same
	 * millisecond would share it.
	 */
	private String mFileName = MD5Util.getStringMD5(System.currentTimeMillis() + "") + ".jpg"; // 文件名
	private BottomMenuAlertDialog dialog;
	/**
	 * Carries the URL in the argument bundle under "url", so a fragment the framework recreates
	 * keeps the same URL; onCreate reads it back.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave mImageUrl null, and that null is then passed to both the
		// ImageLoader display and the save request.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	private void initOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ctp_bg_index_default)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		
		// A single tap on the photo finishes the whole host activity, not just this fragment.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
		    @Override
		    public void onPhotoTap(View view, float x, float y) {
		        activity.finish();
		    }
		});
		// The dialog is only built a few lines below, but this listener runs on a later long
		// press, by which time dialog is already set.
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				dialog.show();
				// Registers the save and cancel views of dialog_save_picture so that their clicks
				// reach onClick below.
				dialog.setAllItemListened(new int[]{R.id.save_picture_save,R.id.save_picture_cancel});
				return true;
			}
		});
		dialog = new BottomMenuAlertDialog(activity);
		dialog.setContentLayout(R.layout.dialog_save_picture);
		dialog.setOnMenuItemClickListener(new BottomMenuAlertDialog.OnMenuItemClickListener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onClick(BottomMenuAlertDialog dialog, View view) {
				// Only the save item has a case here; a click on cancel matches nothing in this
				// switch.
				switch (view.getId()) {
				case R.id.save_picture_save:
					DevLog.e("downpic" + mImageUrl);
					HttpUtil.getClient().addHeader("Accept", "image/*");
					// The request is asynchronous. onSuccess decodes the full response body and
					// FileUtil stores it in the photo album, so this path uses neither saveFile
					// nor mFileName.
					HttpUtil.getClient().get(mImageUrl,
							new BinaryHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] buffer) {
									ToastUtil.getInstance().show(activity,"下载图片成功");
									Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
									FileUtil.getInstance().savePicToPhotoAlibum(activity, bitmap);
									ToastUtil.getInstance().show(activity,"保存成功");
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] bytes,
										Throwable throwable) {
									ToastUtil.getInstance().show(activity,"下载图片失败");
								}
							});
				}
			}
		});
		// The root view gets the same long-press behaviour as the attacher, so a long press
		// outside the image also opens the save dialog.
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				dialog.show();
				dialog.setAllItemListened(new int[]{R.id.save_picture_save,R.id.save_picture_cancel});
				return true;
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 根据uri,获取图片的byte数组
		public byte[] getImage(String path) throws Exception {
			InputStream inStream = getImageStream(path);
			if (inStream != null) {
				return readStream(inStream);
			}
			return null;
		}

		// 根据uri,获取图片的inputStream
		public InputStream getImageStream(String path) throws Exception {
			// Opens a GET with a 10-second connect timeout and returns the live body stream only
			// on status 200; any other code, such as 404, yields null.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
			return null;
		}

		// 根据inputStream，获取图片的byte数组
		public static byte[] readStream(InputStream inStream) throws Exception {
			// Copies the stream in 1024-byte chunks until read returns -1, then closes both
			// streams; for a 2500-byte body the loop writes 1024, 1024 and 452 bytes.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
			return outStream.toByteArray();
		}

		/*
		 * 保存文件到相册目录
		 */
		public void saveFile(Bitmap bm,String fileName) throws IOException {
			// mkdir creates only the last directory level, so this relies on the parent of the
			// pictures directory already existing.
			if (!ALBUM_PATH.exists()) {
				ALBUM_PATH.mkdir();
			}
			File myCaptureFile = new File(ALBUM_PATH.getAbsolutePath()+"/" + fileName);
			// FileOutputStream truncates any file already at that path, so saving twice under the
			// same name replaces the first image.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Re-encodes the bitmap as JPEG at quality 80 instead of writing the downloaded bytes
			// unchanged.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		}
		
		/**
		 * The no-argument Handler constructor binds this handler to the looper of the thread that
		 * constructed the fragment, so a worker thread can post here to show the saved path.
		 */
		private Handler messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 此处可以更新UI
				ToastUtil.getInstance().showTips(activity,0, "图片已保存至" + ALBUM_PATH + "/" + mFileName);
			}

		};
		
		/**
		 * Does blocking network and file work, so it has to run on a background thread. It fills
		 * mBitmap from mImageUrl, writes it under mFileName, then signals messageHandler.
		 */
		private Runnable saveFileRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = getImage(mImageUrl);
					if (data != null) {
						mBitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);// 解析
					} else {
						ToastUtil.getInstance().showTips(activity, 2, "图片保存失败！");
					}
					// 保存文件
					saveFile(mBitmap, mFileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				messageHandler.sendMessage(messageHandler.obtainMessage());
			}
		};


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the asynchronous load with ImageLoaderUtils' shared options. The listener shows
		// the progress bar when loading starts and hides it on both failure and completion.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,ImageLoaderUtils.getInstance().initOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Makes the attacher recalculate its zoom matrix for the newly set drawable, so
				// the loaded image is fitted and can be zoomed.
				mAttacher.update();
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onAttach runs before onCreateView, and the listeners and dialog
		// built there already need the activity.
		this.activity = activity;
	}
}
