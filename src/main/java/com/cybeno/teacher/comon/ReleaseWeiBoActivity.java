/*
 * Builds and publishes a post made of text, up to nine pictures and tags. It can be prefilled from
 * a WeiBoData passed as JSON in the "data" extra. Pictures come from a picker started by toph,
 * sometimes after a storage-permission prompt, and collect in datas, which backs the grid and is
 * what gets uploaded. Publishing runs through a Wi-Fi gate: on Wi-Fi, or after the user goes on
 * from IsWifiDialog, validateAndPublish checks the text, uploads datas if it has entries, and only
 * then calls submit with the returned ids in imagesIds.
 */
package com.cybeno.teacher.comon;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.wq.photo.widget.PickConfig;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ImageBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.bean.WeiBoData;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.http.ResourceModel;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.FlowLayoutUtil;
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.NetWork;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.BottomMenuAlertDialog;
import com.cybeno.teacher.view.FlowLayout;
import com.cybeno.teacher.view.IsWifiDialog;
import com.cybeno.teacher.view.LabelGridView;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布微博
 * 
 * @FileName ReleaseWeiBoActivity.java
 */
public class ReleaseWeiBoActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener,
		OptionPictureListAdapter.OptionPictureCallback, IsWifiDialog.WifiDialogInterface {
	@ViewInject(R.id.releasestatus_iv_photo)
	ImageView iv_photo;
	@ViewInject(R.id.releasestatus_gridview_images)
	LabelGridView gridImages;
	@ViewInject(R.id.releasestatus_iv_tag)
	TextView tv_tag;
	@ViewInject(R.id.releasestatus_et_content)
	EditText et_content;
	private OptionPictureListAdapter adapter;
	private final int REQUEST_IMAGE = 10000;

	/**
	 * Starts empty, so a post without pictures is submitted with an empty id list; uploadFiles
	 * replaces it with the ids the server returns.
	 */
	private List<String> imagesIds = new ArrayList<String>();
	@ViewInject(R.id.releasestatus_fl_tags)
	FlowLayout fl_tags;
	private FlowLayoutUtil flowUtil = new FlowLayoutUtil();
	/**
	 * 原始数据
	 */
	private WeiBoData statusData = null;
	/**
	 * type, typeid and ftype come from intent extras (defaults 0, -1 and -1) and are passed as
	 * they are to releaseWeiBo.
	 */
	private int type;
	private IsWifiDialog dialog = null;
	private int typeid;
	private int ftype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The JSON is parsed before initViews runs, because initViews fills the text, grid and
		// tags from statusData; with no "data" extra statusData stays null and the form starts
		// empty.
		String json = getIntent().getStringExtra("data");
		if (json != null) {
			statusData = JSONUtil.getInstance().getObject(json,WeiBoData.class);
		}
		setContentLayout(R.layout.releasestatus_layout);
		type = getIntent().getIntExtra("type", 0);
		typeid = getIntent().getIntExtra("typeid", -1);
		ftype = getIntent().getIntExtra("ftype", -1);
		// Injection must come after setContentLayout and before initViews, which uses the
		// @ViewInject fields; until this call they are null.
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
		tv_tag.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		adapter = new OptionPictureListAdapter(this);
		adapter.setCallback(this);
		// The image ids from the prefilled paths go into datas, so they are shown and uploaded.
		// Their widths and heights are not used here.
		if (statusData != null) { 
			if (statusData.getPaths() != null) {
				for (ImageBean b : statusData.getPaths()) {
					datas.add(b.getImageId());
				}
				adapter.setList(datas);
				gridImages.setAdapter(adapter);
			}
			et_content.setText(statusData.getContent());
			List<String> ts = statusData.getTags();
			if (ts != null) {
				flowUtil.loadStatusTags(this, fl_tags, ts);
			}
		}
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
		// The isShowing check keeps a second tap from opening the dialog again while it is up;
		// publishing then waits for goon.
		if (NetWork.isWifi(this)) {
			validateAndPublish();
		} else {
			if (dialog != null && !dialog.isShowing())
				dialog.show();
		}

	}

	/**
	 * Order matters: with pictures, submit runs only from the upload's success callback, so the
	 * post carries the server ids; with none, submit goes out at once with imagesIds as it stands.
	 */
	private void validateAndPublish() {
		if (check()) {
			if (datas != null && datas.size() > 0)
				uploadFiles();
			else
				submit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releasestatus_iv_photo:
			// Request code 1000 is matched in onRequestPermissionsResult, which opens the album
			// picker (cType 1) once the prompt returns.
			cType = 1;
			// Without the storage permission the picker waits for onRequestPermissionsResult; with
			// it, the picker opens now with the camera enabled, up to 9 picks and a span count of
			// 4.
			if (ContextCompat.checkSelfPermission(ReleaseWeiBoActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 未获得权限
				ActivityCompat.requestPermissions(ReleaseWeiBoActivity.this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
						1000);
			} else {
				toph(false, true, false, 9, 4);
			}

			break;
		}
	}

	/**
	 * Offers camera or album in a bottom menu, and refuses with a tip once datas holds 9 pictures;
	 * MyOnMenuItemClickListener handles the choice.
	 */
	private void upLoadImages() {
		if (datas != null && datas.size() >= 9) {
			ToastUtil.getInstance().showTips(ReleaseWeiBoActivity.this,
					1, "您最多只能上传9张图片");
		} else {
			BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(this);
			dialog.setContentLayout(R.layout.dialog_choose_picture_picker);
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
			// 弹出相机或者系统相册
			int id = view.getId();
			switch (id) {
			case R.id.choose_picture_picker_camera:
				// Each branch records cType before asking for the permission, so
				// onRequestPermissionsResult knows which picker to open.
				cType = 0;
				if (ContextCompat.checkSelfPermission(ReleaseWeiBoActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// 未获得权限
					ActivityCompat.requestPermissions(ReleaseWeiBoActivity.this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					1000);
				} else {
					toph(true, true, false, 9, 4);
				}

				break;
			case R.id.choose_picture_picker_album:
				cType = 1;
				if (ContextCompat.checkSelfPermission(ReleaseWeiBoActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// 未获得权限
					ActivityCompat.requestPermissions(ReleaseWeiBoActivity.this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					1000);
				} else {
					toph(false, true, false, 9, 4);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 0 stands for the camera choice and 1 for the album; it is read only when the permission
	 * prompt with request code 1000 returns.
	 */
	private int cType;

	/**
	 * Configures and builds the picker: isSingle feeds isneedcrop, isCamera feeds isneedcamera,
	 * isCrop feeds isSqureCrop, max is the pick limit and count the span. Pick mode is always
	 * multi-pick and crop output is JPEG. The picks come back to onActivityResult under
	 * PickConfig.PICK_REQUEST_CODE.
	 */
	private void toph(boolean isSingle, boolean isCamera, boolean isCrop,
			int max, int count) {
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		int chose_mode = PickConfig.MODE_MULTIP_PICK;// 多选
		new PickConfig.Builder(ReleaseWeiBoActivity.this).isneedcrop(isSingle)
				.actionBarcolor(Color.parseColor("#E91E63"))
				.statusBarcolor(Color.parseColor("#D81B60")).isneedcamera(
						isCamera).isSqureCrop(isCrop).setUropOptions(options)
				.maxPickSize(max).spanCount(count).pickMode(chose_mode).build();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			// cType 0 opens the picker with the crop flag and camera set and one pick allowed;
			// cType 1 opens it without the camera and with up to 9 picks.
			switch (cType) {
			case 0:
				toph(true, true, false, 1, 4);
				break;
			case 1:
				toph(false, false, false, 9, 4);
				break;

			default:
				break;
			}
		}
	}

	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the picker, leaves datas
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// 图片选择器返回的结果
			if (requestCode == PickConfig.PICK_REQUEST_CODE) {
				List<String> paths = data.getStringArrayListExtra("data");

				// Only the room left under 9 is filled. With 7 pictures held and 4 picked,
				// subList(0, min(4, 2)) appends the first 2; with 9 held, nothing is added.
				if (datas.size() < 9) {
					for (String s : paths.subList(0, Math.min(paths.size(), 9 - datas.size()))) {
						datas.add(datas.size(), s);
					}
				}
				// The picks join the earlier ones in datas, up to 9. That list is what the grid shows
				// and what uploadFiles sends.
				adapter.setList(datas);
				gridImages.setAdapter(adapter);
			}

		}
	}


	@Override
	public void delete(String url) {
		// Removing from the field keeps later uploads in step with the grid; the adapter then gets
		// a new list built from the field with entries equal to url left out.
		this.datas.remove(url);
		List<String> datas = new ArrayList<String>();
		String bean = null;
		for (String b : this.datas) {
			if (b.equals(url)) {
				bean = b;
				continue;
			}
			datas.add(b);
		}
		datas.remove(bean);
		adapter.setList(datas);
		gridImages.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void add() {
	}

	/**
	 * Any non-empty text passes, even only spaces; empty text shows a toast and returns false,
	 * which stops validateAndPublish.
	 */
	private boolean check() {
		String content = et_content.getText().toString();
		if (!"".equals(content) && content != null) {
			return true;
		} else {
			ToastUtil.getInstance()
					.show(ReleaseWeiBoActivity.this, "发布内容不能为空");
		}
		return false;
	}

	/**
	 * 上传图片后提交微博
	 */
	private void uploadFiles() {
		ResourceModel model = new ResourceModel();
		// On success the response's data list becomes imagesIds and submit follows. On failure
		// only a log line is written, nothing is posted and the screen stays as it was.
		model.uploadPropertyFiles(this, datas,
				new GsonHttpResponseHandler(ReleaseWeiBoActivity.this,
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
	 * the first row, the least recently modified. The projection is built but null is passed, so
	 * all columns are fetched. With no rows moveToFirst returns false and getString throws to the
	 * caller.
	 */
	private String getAlbumPath() throws Exception {
		String path = "";
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = ReleaseWeiBoActivity.this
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
		// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
		// pixels; if the file cannot be decoded both are -1.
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
		// On success the screen closes. On failure, or when the server refuses the post and its
		// message is shown, it stays open with the text intact, so publishing can be tried again.
		model.releaseWeiBo(this, ftype, typeid, et_content.getText().toString(), imagesIds,
				type,
				new GsonHttpResponseHandler(ReleaseWeiBoActivity.this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode, String json) {
								Gson gson = new Gson();
								// Gson returns null for an empty body, which skips both branches:
								// no toast, and the screen stays open.
								ResponseBeanUtils<Object> bean = gson.fromJson(json,
										new TypeToken<ResponseBeanUtils<Object>>() {
										}.getType());
								if (bean != null && bean.isStatus()) {
									ToastUtil.getInstance().show(
											ReleaseWeiBoActivity.this, "提交成功");
									finish();
								} else if (bean != null) {
									ToastUtil.getInstance().show(
											ReleaseWeiBoActivity.this, bean.getMessage());
								}
							}

							@Override
							public void onFailure(int statusCode, String err) {
							}
						}, true));
	}

	private List<String> datas = new ArrayList<String>();

	/**
	 * Called when the user chooses to go on from the Wi-Fi dialog, so publishing proceeds without
	 * Wi-Fi.
	 */
	@Override
	public void goon() {
		validateAndPublish();
	}

	/**
	 * Declining leaves the form as it is; nothing is published.
	 */
	@Override
	public void cancel() {
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
		}
	};
	private String filePath = null;

}
