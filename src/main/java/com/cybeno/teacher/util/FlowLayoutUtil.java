/*
 * Fills a FlowLayout with views built from lists of strings (text tags, toggle tags and image
 * thumbnails) and connects their clicks to callbacks set on the instance. The three callbacks
 * labelListener, restCallback and callback are fields read at click time, so a callback set after
 * the views load still takes effect, and a null one makes the click change only the view itself.
 * Several loaders clear the layout first unless isUpdate is true, in which case they append.
 * Toggle views keep their selected state as a Boolean in the view's plain tag.
 */
package com.cybeno.teacher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybeno.teacher.R;
import com.cybeno.teacher.community.ImagePagerActivity;
import com.cybeno.teacher.inter.FromOnePlaceAnotherOneInter;
import com.cybeno.teacher.inter.ResetCallback;
import com.cybeno.teacher.view.FlowLayout;

import java.util.List;

/**
 * 流式布局工具类
 * 
 * @ClassName:FlowLayoutUtil
 * @PackageName:com.cybeno.teacher.util
 */
@SuppressLint("WrongViewCast")
public class FlowLayoutUtil {

	/**
	 * Receives the tag text from loadView clicks and add or remove events from selectedView
	 * toggles.
	 */
	private FromOnePlaceAnotherOneInter labelListener; // 标签监听接口，用于显示场景和标签
	public void setLabelListener(FromOnePlaceAnotherOneInter labelListener) {
		this.labelListener = labelListener;
	}

	/**
	 * Told the tag text when a tag from loadAndDeleteLabelView or loadStatusLabelView is clicked.
	 */
	private ResetCallback restCallback; // 标签重置回调接口

	public void setResetCallback(ResetCallback restCallback) {
		this.restCallback = restCallback;
	}
	
	/**
	 * 加载本地载入的标签(可以从一个路径垮到到另一个路径)
	 */
	public void loadAndDeleteLabelView(final Context context, final FlowLayout layout,
			final List<String> datas, boolean isUpdate) {
		if (!isUpdate) { // 说明不需要改变，只是简单的重新加载
			// Clears any existing children before the tags are added. With isUpdate true nothing is
			// cleared and tags are appended.
			if (layout != null && layout.getChildCount() > 0) { // 当有子元素时才进行清空
				layout.removeAllViews();
			}
		}
		// The null check above only guards the clearing; this loop calls layout.addView without
		// one.
		for (int i = 0; i < datas.size(); i++) {
			TextView btn=(TextView) LayoutInflater.from(context).inflate(R.layout.citylabel_label_item, null)
					.findViewById(R.id.citylabel_label_item);
			btn.setTag(datas.get(i)); // 按钮上的tag
			btn.setText(datas.get(i)); // 按钮上的Text
			layout.addView(btn, layout.getChildCount());
			btn.setOnClickListener(new View.OnClickListener() {  // 设置点击事件
						public void onClick(View v) {
								// datas is the caller's own list, so the clicked text is removed
								// there too; remove(Object) drops only the first equal entry when
								// there are duplicates. The list and the layout are updated before
								// reset is called.
								datas.remove(v.getTag());
								layout.removeView(v);

								if (restCallback != null) { // 重置接口
									restCallback.reset((String) v.getTag()); // 移除本地数据
								}
					}
			});
		}

	}
	/**
	 * 加载标签只是加载而已
	 */
	public void loadStatusLabelView(
			final Context context,
			final FlowLayout layout,
			final List<String> datas,
			boolean isUpdate) {
		if (!isUpdate) { // 说明不需要改变，只是简单的重新加载
			// 当有子元素时才进行清空
			if (layout != null && layout.getChildCount() > 0) {
				layout.removeAllViews();
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			// The whole inflated item is added to the layout, while the text, tag and click
			// listener go on the inner TextView; reset therefore gets that TextView's tag.
			final View  statusView = LayoutInflater.from(context).inflate(R.layout.status_label_item,null);
			// 状态标签
			TextView btn = (TextView) statusView.findViewById(R.id.status_label_item_tv_name);
			btn.setTag(datas.get(i)); // 按钮上的tag

			btn.setText(datas.get(i)); // 按钮上的Text
			// 因为只是用一个层装载了N个子View
			// 				N = 该层上的View
			layout.addView(statusView, layout.getChildCount()); 

			// 重置状态标签
			btn.setOnClickListener(new View.OnClickListener() { 
						// Unlike loadAndDeleteLabelView, neither datas nor the layout is changed
						// here; only the callback is told.
						public void onClick(View v) {
								if (restCallback != null) { // 重置接口
									restCallback.reset((String) v.getTag()); // 移除本地数据
								}

					}
			});
		}
	}
	
	/**
	 * 设置button右侧的drawable
	 */
	public void setDrawableLeft(Context context,Button btn){
		// setCompoundDrawables does not size the drawable itself, so bounds are set to its minimum
		// size first; the third slot places it on the right of the text.
		Drawable drawable= context.getResources().getDrawable(R.drawable.ic_launcher);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn.setCompoundDrawables(null, null, drawable, null); 
		
	}
	
	/**
	 * 动态加载Button只是简单的添加，默认Button颜色相同
	 * 
	 * @param layout
	 * @param datas
	 */
	public void loadView(Context context, FlowLayout layout,
			final List<String> datas) {
		// Nothing is cleared, so each call appends buttons after those already present.
		for (int i = 0; i < datas.size(); i++) {
			Button btn = new Button(context);
			btn.setTag(datas.get(i)); // 按钮上的tag
			/*新增LayoutParams,必须要*/
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
			// Each button gets FlowLayout's own LayoutParams type before it is added.
			btn.setLayoutParams(params);
			btn.setText(datas.get(i)); // 按钮上的Text
			btn.setBackgroundResource(R.drawable.ic_launcher); // 设置背景
			layout.addView(btn, layout.getChildCount());
			// 设置点击事件
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (labelListener != null) {
						labelListener.addMyLabelCallback(v.getTag());
					}
				}
			});
		}
	}

	private void setPdding(View theView) {
		int bottom = theView.getPaddingBottom();
		int top = theView.getPaddingTop();
		int right = theView.getPaddingRight();
		int left = theView.getPaddingLeft();
		theView.setPadding(left, top, right, bottom);
	}

	/**
	 * 单击之后悄然变化，类似于有无标签之间的切换
	 * 
	 * @param layout
	 * @param datas
	 */
	public void selectedView(final Context context, FlowLayout layout,
			final List<String> datas) {

		// The plain tag holds the Boolean selected state, and the R.id.sencelabel keyed tag holds
		// the text passed to the label callbacks. Nothing is cleared first.
		for (int i = 0; i < datas.size(); i++) {
			TextView btn = new TextView(context);
			btn.setTag(false); // 按钮上的tag
			btn.setTag(R.id.sencelabel, datas.get(i)); // 第二个参数为标签的内容
			/*新增LayoutParams,必须要*/
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(params);
			btn.setTextColor(Color.BLACK);
			btn.setText(datas.get(i)); // 按钮上的Text
			btn.setBackgroundResource(R.drawable.ic_launcher);
			// Padding is set after setBackgroundResource, because setting a background can replace
			// the view's padding with the drawable's padding.
			btn.setPadding(20, 10, 20, 10);
			layout.addView(btn, layout.getChildCount());
			// 设置点击事件
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Selected views go back to black text and report removal; unselected ones get
					// white text and report addition.
					if ((Boolean) v.getTag()) { // 如果是true
						v.setTag(false); // 改变为false
						((TextView) v).setTextColor(Color.BLACK);
						v.setBackgroundResource(R.drawable.ic_launcher);
						// Padding is reapplied after each background change for the same reason as
						// when the view was built.
						v.setPadding(20, 10, 20, 10);
						if (labelListener != null) {
							labelListener.removeSenceLabelCallback(v
									.getTag(R.id.sencelabel)); // 删除到删除场景和标签拦
						}
					} else {
						v.setTag(true); // 改变为true
						v.setBackgroundResource(R.drawable.ic_launcher);
						((TextView) v).setTextColor(Color.WHITE);
						v.setPadding(20, 10, 20, 10);
						if (labelListener != null) {
							labelListener.addSenceLabelCallback(v
									.getTag(R.id.sencelabel)); // 添加到添加场景和标签拦
						}
					}
				}
			});
		}

	}

	/**
	 * 单击之后悄然变化，类似于有无标签之间的切换
	 * 
	 * @param layout
	 * @param datas
	 */
	public void selectedOrDeleteView(final Context context, FlowLayout layout,
			final List<String> datas, boolean isUpdate) {

		if (!isUpdate) { // 说明不需要改变，只是简单的重新加载
			// 当有子元素时才进行清空
			if (layout != null && layout.getChildCount() > 0) {
				layout.removeAllViews();
			}
		}

		for (int i = 0; i < datas.size(); i++) {
			Button btn = new Button(context);
			// Only the Boolean state is stored; no text tag or callback is used, so selection is
			// visible only by reading each view's tag.
			btn.setTag(false); // 按钮上的tag
			/*新增LayoutParams,必须要*/
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(params);
			
			btn.setBackgroundColor(context.getResources().getColor(R.color.green)); // 设置背景颜色
			btn.setTextAppearance(context, android.R.style.TextAppearance_Large); // 默认字体大小
			btn.setText(datas.get(i)); // 按钮上的Text
			layout.addView(btn, layout.getChildCount());
			// 设置点击事件
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Toggles between green (false, the start state) and red (true).
					if ((Boolean) v.getTag()) { // 如果是true
						v.setTag(false); // 改变为false
						v.setBackgroundColor(context.getResources().getColor(R.color.green)); // 背景色变为绿色
					} else {
						v.setTag(true); // 改变为true
						v.setBackgroundColor(context.getResources().getColor(R.color.red)); // 背景色变为红色
					}
				}
			});
		}

	}

	/**
	 * 载入图片
	 * 
	 * @param context
	 * @param imgLayout
	 * @param imagePaths
	 * @param layoutWidth 每行显示的图片数
	 */
	public void loadImages(Context context, FlowLayout imgLayout,
			List<String> imagePaths, int layoutWidth) {
		// This loader always clears first; it has no isUpdate option.
		if (imgLayout != null && imgLayout.getChildCount() > 0) {
			imgLayout.removeAllViews();
		}
		if (imagePaths != null) {
			// Reserves three 5dp gaps: if dp2px returns 15 for 5dp, spaceWidth is 45; on a
			// 1080px-wide screen contentWidth is 1080/3*2-45 = 675, and a layoutWidth of 3 gives
			// perWidth 225. A layoutWidth of 0 throws ArithmeticException.
			int spaceWidth = Dimension.dp2px(context, 5.0F) * 3;
			int contentWidth = (Screen.getWidthPixels(context)) / 3 * 2
					- spaceWidth;
			int perWidth = contentWidth / layoutWidth;

			// The layout's own width becomes contentWidth plus the gaps, 720 in the example. These
			// params are of the LinearLayout type, which matches a LinearLayout parent.
			LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(contentWidth
					+ spaceWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgLayout.setLayoutParams(parentParams);

			for (int i = 0; i < imagePaths.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setTag(imagePaths.get(i));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each thumbnail is a square of perWidth on both sides, cropped to fill it.
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(perWidth, perWidth);
				iv.setLayoutParams(params);
				ImageSizeUtil.getInstance().getImageUseSize(context, imagePaths.get(i), ImageCacheUtil.LoadType.BAND_DETAIL, ImageSizeUtil.WH_UNKNOWN, 0, 0, perWidth, perWidth, iv);
			    // Each listener gets its index and its own array copy of every path, so a click
			    // opens the pager on that image with all images available.
			    iv.setOnClickListener(new OnImageViewClickListener(context, i, imagePaths.toArray(new String[0])));
			    imgLayout.addView(iv, imgLayout.getChildCount());
			}
		}

	}

	/**
	 * Holds the context, index and paths needed to open the image pager from a click.
	 */
	public class OnImageViewClickListener implements View.OnClickListener {

		private Context context;
		private int position;
		private String[] datas;

		public OnImageViewClickListener(Context context, int position, String[] datas) {
			this.context = context;
			this.position = position;
			this.datas = datas;
		}

		@Override
		public void onClick(View v) {
			imageBrower(context,position,datas);
		}
	}
	/**
	 * 图片浏览器
	 * 
	 * @param context
	 * @param position	图片的索引
	 * @param imgUrlArry	图片的路径
	 */
	private void imageBrower(Context context, int position, String[] imgUrlArry) {
		// The paths and the starting index travel as the "image_urls" and "image_index" extras.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgUrlArry);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * 加载标签
	 * @param context
	 * @param layout
	 * @param datas
	 */
	public void loadStatusTags(Context context, FlowLayout layout,
			List<String> datas) {
		// 该层容纳N个View
		if (layout != null && layout.getChildCount() > 0) {
			// Always clears first; each tag shows grey text, and a click passes its text to the
			// TagClickCallback.
			layout.removeAllViews();
		}
		for (int i = 0; i < datas.size(); i++) {
			TextView btn = new TextView(context);
			btn.setTag(datas.get(i)); // 按钮上的tag
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setText(datas.get(i)); // 按钮上的Text
			btn.setPadding(10, 0, 10, 0);
			btn.setTextColor(Color.parseColor("#7a7a7a"));
			layout.addView(btn, layout.getChildCount());
			// 设置点击事件
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (callback != null) { // 添加接口回调
						callback.click((String) v.getTag());
					}
				}
			});
		}
	}
	/**
	 * 加载带背景的标签
	 * @param context
	 * @param layout
	 * @param datas
	 */
	public void loadStatusTagsWithBackground(Context context,
			FlowLayout layout, List<String> datas) {
		// 该层容纳N个View
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}
		for (int i = 0; i < datas.size(); i++) {
			TextView btn = new TextView(context);
			btn.setBackgroundResource(R.drawable.ic_launcher); // 设置背景
			btn.setTag(datas.get(i)); // 按钮上的tag
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setText(datas.get(i)); // 按钮上的Text
			// Padding is set after the background so the drawable's padding does not replace it.
			btn.setPadding(20, 5, 20, 5);
			btn.setTextColor(Color.parseColor("#7a7a7a"));
			layout.addView(btn, layout.getChildCount());
			// 设置点击事件
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (callback != null) { // 添加接口回调
						callback.click((String) v.getTag());
					}
				}
			});
		}
	}

	/**
	 * 点击标签的回调接口
	 */
	private TagClickCallback callback;
	/**
	 * Implemented by callers that want the text of a tag clicked in loadStatusTags or
	 * loadStatusTagsWithBackground.
	 */
	public interface TagClickCallback {
		public void click(String tagName);
	}

	/**
	 * 设置点击事件回调
	 */
	public void setTagClickCallback(TagClickCallback callback) {
		// Read at click time, so it can be set before or after the tags are loaded.
		this.callback = callback;
	}
}
