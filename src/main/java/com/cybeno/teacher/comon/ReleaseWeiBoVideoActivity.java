/*
 * Lets the user write a text post, attach one video, upload it and publish it. The video comes
 * either from the camera (request code 1), written to a timestamped mp4 under external storage, or
 * from VideoListActivity (REQUEST_IMAGE), which returns a "url" extra. Either way the chosen file
 * ends up in filePath and its thumbnail is shown in the video panel. Publishing runs clickRight
 * (or the Wi-Fi dialog's goon) → validateAndPublish → uploadFiles → submit. uploadFiles stores the
 * ids returned for the uploaded files in imagesIds, and submit sends them with the text and the
 * three intent values to releaseWeiBo.
 */
package com.cybeno.teacher.comon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ImageBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.http.ResourceModel;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.MediaUtil;
import com.cybeno.teacher.util.NetWork;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.BottomMenuAlertDialog;
import com.cybeno.teacher.view.IsWifiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseMenuInter supplies the title-bar callbacks, and WifiDialogInterface supplies goon/cancel for
 * the non-Wi-Fi confirmation.
 */
public class ReleaseWeiBoVideoActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener, OptionPictureListAdapter.OptionPictureCallback,
		IsWifiDialog.WifiDialogInterface {
	@ViewInject(R.id.releasestatus_iv_photo)
	ImageView iv_photo;
	@ViewInject(R.id.releasestatus_et_content)
	EditText et_content;
	@ViewInject(R.id.optiion_del)
	ImageView iv_del;

	@ViewInject(R.id.iv_video)
	ImageView iv_video;
	@ViewInject(R.id.rel_video)
	RelativeLayout rel_video;
	/**
	 * Request code for VideoListActivity; the camera uses the literal 1, and onActivityResult
	 * tells the two sources apart only by these differing codes.
	 */
	private final int REQUEST_IMAGE = 10000;
	private List<String> paths = new ArrayList<String>();//上传的图片的path
	private List<String> imagesIds = new ArrayList<String>();//上传图片之后服务器返回的ids
	/**
	 * type, typeid and ftype are read once from the launching intent and passed unchanged to
	 * releaseWeiBo in submit.
	 */
	private int type;
	private int typeid;
	/**
	 * Built in initViews with this activity as its callback; clickRight shows it only when the
	 * device is not on Wi-Fi.
	 */
	private IsWifiDialog dialog = null;
	/**
	 * Null means no video is attached; validateAndPublish refuses to upload while it is null or
	 * empty.
	 */
	private String filePath = null;//本地视频文件路径
	private String cameraPath = null;//拍摄的视频文件路径
	private int ftype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.releaseweibovideo_layout);
		// Missing extras fall back to 0 for type and -1 for typeid and ftype.
		type = getIntent().getIntExtra("type", 0);
		typeid = getIntent().getIntExtra("typeid", -1);
		ftype = getIntent().getIntExtra("ftype", -1);
		// Injection must come before initViews, which registers listeners on the injected views;
		// otherwise those fields would still be null.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		this.getTv_title().setText("发布微博");

		this.getBtn_toright().setVisibility(View.GONE);
		this.getBtn_right().setText("发布");
		dialog = new IsWifiDialog(this);
		dialog.setWifiDialogInterface(this);
		iv_photo.setOnClickListener(this);
		iv_del.setOnClickListener(this);
	}

	@Override
	public void clickLeft(Button left) {
		this.finish();
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void clickToRight(Button toRight) {

	}

	@Override
	public void clickRight(TextView right) {
		// On Wi-Fi the post is published at once. Otherwise the dialog asks first, and its goon()
		// callback resumes with validateAndPublish().
		if (NetWork.isWifi(this)) {
			validateAndPublish();
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Text is checked first, then the video; only when both pass does uploadFiles start, and
	 * submit follows only after the upload succeeds.
	 */
	private void validateAndPublish() {
		if (this.check()) {
			if (filePath != null && !"".equals(filePath)) {
				uploadFiles();
			} else {
				ToastUtil.getInstance()
				.show(this, "视频文件不能为空");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releasestatus_iv_photo:
			upLoadImages();
			break;
		// Only detaches the video from the post and hides its panel; a new video must be picked
		// before publishing is allowed again.
		case R.id.optiion_del://删除上传的视频文件
			if (filePath != null) {
				filePath = null;
				rel_video.setVisibility(View.GONE);
			}
			break;
		default:
			break;

		}

	}

	private void upLoadImages() {
		// The limit counts every entry in paths.
		if (paths != null && paths.size() >= 6) {
			ToastUtil.getInstance().showTips(this, 1,
					"您最多只能上传6张图片");
			return;
		}
		// A local menu dialog, separate from the Wi-Fi dialog field of the same name.
		BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(this);
		dialog.setContentLayout(R.layout.dialog_choose_video_picker);
		dialog.show();
		dialog.setAllItemListened(new int[] {
				R.id.choose_picture_picker_camera,
				R.id.choose_picture_picker_album,
				R.id.choose_picture_picker_cancel });
		dialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
	}

	// 菜单项点击事件
	private class MyOnMenuItemClickListener implements
	BottomMenuAlertDialog.OnMenuItemClickListener {
		@Override
		public void onClick(BottomMenuAlertDialog dialog, View view) {
			switch (view.getId()) {
			case R.id.choose_picture_picker_camera:

				Intent getImageByCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);//视频拍摄
				// The directory is created up front so that the camera app has somewhere to write
				// the output file.
				String path = Environment.getExternalStorageDirectory() + "/yey/video";
				File f = new File(path);
				if (!f.exists()) {
					f.mkdirs();
				}
				// The name comes from the current time in milliseconds, so each capture gets a new
				// file unless two start in the same millisecond.
				String fileName = System.currentTimeMillis()+".mp4";
				// cameraPath is set here, before the camera runs, so that the result for request
				// code 1 can find the file the camera wrote through EXTRA_OUTPUT.
				cameraPath = path + "/" + fileName;
				DevLog.e(cameraPath);
				File file = new File(path,fileName);
				Uri u = Uri.fromFile(file);
				getImageByCamera.putExtra("orientation", 0);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// EXTRA_DURATION_LIMIT is measured in seconds, so recordings are capped at 10
				// seconds.
				getImageByCamera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//持续时间
				startActivityForResult(getImageByCamera, 1);
				break;

			case R.id.choose_picture_picker_album://打开相册


				Intent toIntent = new Intent();
				toIntent.setClass(ReleaseWeiBoVideoActivity.this, VideoListActivity.class);
				startActivityForResult(toIntent, REQUEST_IMAGE);

				break;
			default:
				break;
			}
		}

		@Override
		public void onItemClick(int position) {

		}
	}

	/**
	 * Results are dispatched by request code; any other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();

		// The album branch runs whenever data is present, whatever the resultCode.
		if (requestCode == REQUEST_IMAGE && data != null) {
			rel_video.setVisibility(View.VISIBLE);
			String uri = data.getStringExtra("url");
			String url = uri.toString();
			filePath = url.toString();
			if (url.contains("file://")) {
				filePath = url.substring(7, url.length());
			}
			Bitmap bm = MediaUtil.getInstance().getVideoThumbnail(filePath);
			iv_video.setImageBitmap(bm);
			DevLog.e("-------"+filePath);
		} else if (requestCode == 1) {//拍摄返回
			try {
				// The camera result is taken only when data is non-null and the result is
				// RESULT_OK; the path comes from cameraPath, not from data.
				if (data != null) {
					if (resultCode == Activity.RESULT_OK) {//RESULT_OK=-1  ,RESULT_CANCELED = 0;  
						filePath = cameraPath;
						rel_video.setVisibility(View.VISIBLE);
						File file = new File(filePath);
						DevLog.e("+++++++++++++++"+filePath);
						// A thumbnail is requested only if the recorded file exists as a regular
						// file.
						if (file.isFile()) {
							getPicWidthAndHeight(filePath);
							// The path is posted with what = 1, the only case the handler acts on,
							// and the handler draws the thumbnail.
							Message msg = new Message();
							msg.what =  1;
							msg.obj = filePath;
							handler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created as a field while the activity is built, so its messages are handled on that thread,
	 * and iv_video is updated there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String path = (String) msg.obj;
				Bitmap bm = MediaUtil.getInstance().getVideoThumbnail(path);
				iv_video.setImageBitmap(bm);
				break;
			default:
				break;
			}
		};
	};

	/** 删除已经选择的图片 */
	@Override
	public void delete(String deletePath_tag) {
		paths.remove(deletePath_tag);
	}

	@Override
	public void add() {

	}

	/**
	 * Only an exactly empty string fails, so text made only of spaces passes the check.
	 */
	private boolean check() {
		String content = et_content.getText().toString();
		if (("").equals(content) || content == null) {
			ToastUtil.getInstance().show(this, "发布内容不能为空");
			return false;
		} 
		return true;
	}

	/**
	 * On success, the id list from the response replaces imagesIds and submit runs; on failure,
	 * the status is only logged and nothing is published.
	 */
	private void uploadFiles() {
		ResourceModel model = new ResourceModel();
		// The video path joins a copy of paths so that the returned id list covers the video as
		// well, and paths keeps no path of an earlier attempt.
		List<String> images = new ArrayList<String>(paths);
		images.add(filePath);//上传播放文件和视频文件
		model.uploadPropertyFiles(this, images,
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseListBeanUtils<String> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseListBeanUtils<String>>() {
								}.getType());
						// Ids are kept in the order the server returns them, and submit sends them
						// in that order.
						imagesIds = bean.getData();
						ReleaseWeiBoVideoActivity.this.submit();
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
						DevLog.e("--------------:" + statusCode + ":" + errJson);
					}
				}, true));
	}

	/**
	 * 获取相册中按修改时间排序的第一张图片的path
	 */
	private String getAlbumPath() throws Exception {

		String[] projection = { MediaStore.Images.Media.DATA };

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver mContentResolver = getContentResolver();

		Cursor cursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		String path = cursor.getString(column_index);

		return path;

	}

	/**
	 * 通过图片本地路径获取图片的宽高
	 * 
	 * @param filePath
	 *            图片本地路径
	 * @return 图片的宽高
	 */
	private ImageBean getPicWidthAndHeight(String filePath) {
		ImageBean img = new ImageBean();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 只返回图片的高和宽
		options.inJustDecodeBounds = true;
		// If the file cannot be decoded as an image, BitmapFactory leaves outWidth and outHeight
		// at -1, and those values go into the bean.
		BitmapFactory.decodeFile(filePath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		img.setWidth(width);
		img.setHeight(height);
		img.setImageId(filePath);
		DevLog.e("宽：" + width + "\t高：" + height);
		DevLog.e("path:" + filePath);
		return img;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//提交信息给服务器
	private void submit() {
		CommonModel model = new CommonModel();
		model.releaseWeiBo(this,
				ftype,
				typeid,
				et_content.getText().toString(),
				imagesIds,
				type, 
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						if (bean != null && bean.isStatus()) {
							ToastUtil.getInstance().show(ReleaseWeiBoVideoActivity.this,
									"提交成功");
							ReleaseWeiBoVideoActivity.this.finish();
						} else if (bean != null) {
							ToastUtil.getInstance().show(ReleaseWeiBoVideoActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	@Override
	public void goon() {
		validateAndPublish();
	}

	@Override
	public void cancel() {}
}
