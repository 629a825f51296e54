/*
 * Builds and publishes a post of text plus one audio file, either recorded in RecoderAudioActivity
 * or chosen in AudioListActivity. The chosen file's path is held in filePath and shown in the
 * audio row; the delete icon hides that row and clears it. Publishing goes through a Wi-Fi gate.
 * validateAndPublish then checks the text. When a file is set it uploads paths plus filePath and
 * submits with the returned ids; otherwise it submits at once. The int extras type, typeid and
 * ftype go unchanged into the release request.
 */
package com.cybeno.teacher.comon;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.cybeno.teacher.util.NetWork;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.BottomMenuAlertDialog;
import com.cybeno.teacher.view.IsWifiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布语音微博
 * 
 * @FileName ReleaseWeiBoAudioActivity.java
 */
public class ReleaseWeiBoAudioActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener, OptionPictureListAdapter.OptionPictureCallback,
		IsWifiDialog.WifiDialogInterface {
	@ViewInject(R.id.releasestatus_iv_photo)
	ImageView iv_photo;
	@ViewInject(R.id.releasestatus_et_content)
	EditText et_content;
	private final int REQUEST_IMAGE = 10000;
	@ViewInject(R.id.tv_audioname)
	TextView tv_path;
	/**
	 * Entries here are uploaded ahead of the audio file; delete removes from it and upLoadImages
	 * compares its size with 6.
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * Starts empty and is replaced by the server's ids after an upload; submit sends whatever it
	 * holds.
	 */
	private List<String> imagesIds = new ArrayList<String>();
	private int type;
	private IsWifiDialog dialog = null;
	private int typeid;
	private int ftype;
	@ViewInject(R.id.optiion_del)
	ImageView iv_del;
	@ViewInject(R.id.rel_audio)
	RelativeLayout rel_audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.releaseweiboaudio_layout);
		// Defaults of 0, -1 and -1 apply when the caller leaves an extra out.
		type = getIntent().getIntExtra("type", 0);
		typeid = getIntent().getIntExtra("typeid", -1);
		ftype = getIntent().getIntExtra("ftype", -1);
		// Must run after setContentLayout and before initViews, which sets listeners on the
		// injected views.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("发布微博");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("发布");
		dialog = new IsWifiDialog(this);
		dialog.setWifiDialogInterface(this);
		iv_photo.setOnClickListener(this);
		iv_del.setOnClickListener(this);
	}

	@Override
	public void clickLeft(Button left) {
		finish();
	}

	@Override
	public void clickTitle(TextView title) {
	}

	@Override
	public void clickToRight(Button toRight) {
	}

	@Override
	public void clickRight(TextView right) {
		// Same Wi-Fi gate as the picture screen. goon() runs validateAndPublish once the user accepts.
		if (NetWork.isWifi(this)) {
			validateAndPublish();
		} else {
			if (dialog != null && !dialog.isShowing())
				dialog.show();
		}

	}

	/**
	 * A null or empty filePath means no audio, so the post is submitted directly with imagesIds as
	 * it stands; otherwise submit waits for the upload's success.
	 */
	private void validateAndPublish() {
		if (check()) {
			if (filePath != null && !"".equals(filePath))
				uploadFiles();
			else
				submit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optiion_del:
			// Clearing filePath makes validateAndPublish skip the upload. The audio row is hidden again.
			if (filePath != null) {
				rel_audio.setVisibility(View.GONE);
				filePath = null;
				tv_path.setText("");
			}
			break;
		case R.id.releasestatus_iv_photo:
			upLoadImages();
			break;
		}
	}

	private void upLoadImages() {
		// The limit of 6 is checked against paths.
		if (paths != null && paths.size() >= 6) {
			ToastUtil.getInstance().showTips(ReleaseWeiBoAudioActivity.this,
					1, "您最多只能上传6张图片");
		} else {
			BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(this);
			dialog.setContentLayout(R.layout.dialog_choose_audio_picker);
			dialog.show();
			dialog.setAllItemListened(new int[] {
					R.id.choose_picture_picker_camera,
					R.id.choose_picture_picker_album,
					R.id.choose_picture_picker_cancel });
			dialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
		}
	}

	private class MyOnMenuItemClickListener implements
			BottomMenuAlertDialog.OnMenuItemClickListener {

		@Override
		public void onItemClick(int position) {

		}

		@Override
		public void onClick(BottomMenuAlertDialog dialog, View view) {
			// 录音或者从音频列表选择
			int id = view.getId();
			// Both choices return through onActivityResult: request code 1 for a recording and
			// REQUEST_IMAGE for a file from the list. Cancel falls to default and does nothing
			// here.
			switch (id) {
			case R.id.choose_picture_picker_camera:
				Intent intent = new Intent();
				intent.setClass(ReleaseWeiBoAudioActivity.this,
						RecoderAudioActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.choose_picture_picker_album:
				Intent toIntent = new Intent();
				toIntent.setClass(ReleaseWeiBoAudioActivity.this,
						AudioListActivity.class);
				startActivityForResult(toIntent, REQUEST_IMAGE);
				break;
			default:
				break;
			}
		}
	}

	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		if (requestCode == REQUEST_IMAGE) {
			// A null intent, as when the list closes without a choice, leaves filePath and the
			// audio row as they were.
			if (data != null) {
				rel_audio.setVisibility(View.VISIBLE);
				String uri = data.getStringExtra("url");

				String url = uri.toString();
				filePath = url.toString();
				if (url.contains("file://")) {
					filePath = url.substring(7, url.length());

				}
				tv_path.setText(filePath);
			}
		} else if (requestCode == 1) {
			try {
				if (data != null) {
					rel_audio.setVisibility(View.VISIBLE);
					// filePath takes the recorder's path first; the label is updated through
					// handler with what 1 only when that path names an existing file.
					filePath = data.getStringExtra("path");
					File file = new File(filePath);
					if (file.isFile()) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = filePath;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void delete(String url) {
		// Only paths changes; the audio file is removed through the delete icon in onClick
		// instead.
		this.paths.remove(url);
	}

	@Override
	public void add() {
	}

	/**
	 * Any non-empty text passes, spaces included; otherwise a toast shows and validateAndPublish
	 * stops.
	 */
	private boolean check() {
		String content = et_content.getText().toString();
		if (!"".equals(content) && content != null) {
			return true;
		} else {
			ToastUtil.getInstance().show(ReleaseWeiBoAudioActivity.this,
					"发布内容不能为空");
		}
		return false;
	}

	/**
	 * 上传音频后提交微博
	 */
	private void uploadFiles() {
		ResourceModel model = new ResourceModel();
		// images is a copy of paths, so filePath is not left in paths after the upload.
		List<String> images = new ArrayList<String>(paths);
		// The audio path goes last, after any pictures in paths.
		images.add(filePath);
		// On success the returned ids replace imagesIds and submit runs; a failure is only logged,
		// so nothing is posted.
		model.uploadPropertyFiles(this, images,
				new GsonHttpResponseHandler(ReleaseWeiBoAudioActivity.this,
						new JsonResponseInter() {
							@Override
							public void onSuccess(int statusCode, String json) {
								Gson gson = new Gson();
								ResponseListBeanUtils<String> bean = gson
										.fromJson(
												json,
												new TypeToken<ResponseListBeanUtils<String>>() {
												}.getType());
								imagesIds = bean.getData();
								submit();
							}

							@Override
							public void onFailure(int statusCode, String err) {
								DevLog.e("--------------:" + statusCode + ":"
										+ err);
							}
						}, true));
	}

	/**
	 * Queries JPEG and PNG images sorted by DATE_MODIFIED ascending and returns the data path of
	 * the first, least recently modified row. With no rows, getString throws to the caller.
	 */
	private String getAlbumPath() throws Exception {
		String path = "";
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = ReleaseWeiBoAudioActivity.this
				.getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA };
		String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
				+ MediaStore.Images.Media.MIME_TYPE + "=?";
		String[] selectionArgs = { "image/jpeg", "image/png" };
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
		Cursor cursor = mContentResolver.query(mImageUri, null, selection,
				selectionArgs, sortOrder);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);
		return path;
	}

	private ImageBean getPicWidthAndHeight(String filePath) {
		// 不读入bitmap,只算出图片的宽高，以免产生OOM
		ImageBean img = new ImageBean();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so outWidth and outHeight are filled without pixel memory;
		// an undecodable file leaves both at -1.
		options.inJustDecodeBounds = true;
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
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void submit() {
		CommonModel model = new CommonModel();
		// On success the screen closes. A refusal shows the server's message; on failure nothing
		// happens. Either way the screen stays open for another try.
		model.releaseWeiBo(this,ftype,typeid, et_content.getText().toString(), imagesIds, type,
				new GsonHttpResponseHandler(ReleaseWeiBoAudioActivity.this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode, String json) {
								Gson gson = new Gson();
								// Gson yields null for an empty body, and then neither branch
								// runs.
								ResponseBeanUtils<Object> bean = gson.fromJson(json,
										new TypeToken<ResponseBeanUtils<Object>>() {
										}.getType());
								if (bean != null && bean.isStatus()) {
									ToastUtil.getInstance().show(
											ReleaseWeiBoAudioActivity.this, "提交成功");
									finish();
								} else if (bean != null) {
									ToastUtil.getInstance().show(
											ReleaseWeiBoAudioActivity.this, bean.getMessage());
								}
							}

							@Override
							public void onFailure(int statusCode, String err) {
							}
						}, true));
	}

	/**
	 * Created with the activity on the main thread, so handleMessage may update tv_path. A message
	 * with what 1 carries the recorded path in obj; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case 1:
				String path = (String) msg.obj;
				tv_path.setText(path);
				break;
			}
		}
	};
	/**
	 * Null or empty means no audio is attached; it is set in onActivityResult and cleared by the
	 * delete icon.
	 */
	private String filePath = null;

	/**
	 * Called when the user chooses to go on from the Wi-Fi dialog, so publishing proceeds without
	 * Wi-Fi.
	 */
	@Override
	public void goon() {
		validateAndPublish();
	}

	@Override
	public void cancel() {
	}

}
