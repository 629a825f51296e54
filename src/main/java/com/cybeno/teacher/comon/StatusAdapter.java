/*
 * Turns a list of MicroBlog posts into rows for a ListView, picking one of eight row layouts per
 * post. getItemViewType looks at the post's type and its picture count to choose a layout code,
 * and getView inflates or reuses the matching layout and calls the binder for it: one, two, three,
 * four, five, audio, video or network. Each binder fills in the name, time, text, like count,
 * comment count, favourite icon and avatar, then attaches click listeners. OnZanClickListener and
 * OnCommentIconClick decide what to do from the clicked view's id: they report likes, favourites
 * and comments to the ClickCallback, open the image pager, or download or play media. Call setList
 * and setClickCallback before the list is shown.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.bean.UrlType;
import com.cybeno.teacher.community.ImagePagerActivity;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.GlobalDownLoadFileUtil;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends BaseAdapter {

	/**
	 * Starts out empty, so getCount returns 0 until setList is called. Each getView call reads the
	 * list by position.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	private Context context;
	private LayoutInflater inflater;
	private CommentCallback callback;
	/**
	 * May be null. Every listener that reports to it checks for null first, so clicks are silently
	 * ignored when no callback is set.
	 */
	private ClickCallback clickCallback;
	private int type;
	/**
	 * View-type codes returned by getItemViewType. ZERO to FOUR are the rows for one to five
	 * pictures. All eight codes, 0 to 7, must stay below the value getViewTypeCount returns.
	 */
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int DEFAULT = 5;
	public static final int VIDEO = 6;
	public static final int AUDIO = 7;

	private String username;

	/**
	 * The LayoutInflater is taken from the given context. That same context later starts the image
	 * pager and the download or play step, so it needs to be able to start activities.
	 */
	public StatusAdapter(Context context, int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;

	}

	public StatusAdapter(Context context, int type, String username) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.username = username;

	}

	/**
	 * Keeps the caller's list by reference, without copying it. The list must not be null, because
	 * getCount would then throw. After replacing or changing the list, the caller must call
	 * notifyDataSetChanged for the ListView to redraw.
	 */
	public void setList(List<MicroBlog> list) {
		this.datas = list;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Returns the position itself, so ids are not stable when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView keeps one recycle pool per view type. The count must be greater than the largest
	 * code getItemViewType can return (AUDIO = 7), so 8 covers codes 0 to 7.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		// A local variable that shadows the type field. It starts as DEFAULT, so any post type
		// other than 0, 1 or 2 gets the generic row.
		int type = DEFAULT;
		MicroBlog status = datas.get(position);
		DevLog.e("======" + status.getType());
		switch (status.getType()) {
		case 0: {

			// Counts the full-size URL list, not the thumbnail list. A null list counts as 0. For
			// example, a type-0 post with 3 URLs gets TWO (2), which means the three-picture
			// layout. A type-0 post with 0 or 6 URLs matches no inner case and keeps DEFAULT, so
			// it goes to network().
			int uriCount = status.getUrlString() == null ? 0 : status
					.getUrlString().size();

			// 图片数量 1-5 对应视图类型 0-4
			switch (uriCount) {
			case 1: {
				type = ZERO;
			}

				break;
			case 2: {
				type = ONE;
			}

				break;
			case 3: {
				type = TWO;
			}

				break;
			case 4: {
				type = THREE;
			}

				break;
			case 5: {
				type = FOUR;
			}
				break;
			}
			break;
		}
		// A post of type 1 is shown as an audio row (code 7). The type-1 branch in
		// OnZanClickListener also handles it as audio.
		case 1: {
			DevLog.e("---------------------");

			type = AUDIO;
		}

		break;
		// A post of type 2 maps to VIDEO (code 6). This is the last case, so it does not need a
		// break.
		case 2: {
			type = VIDEO;
		}
		}

		return type;
	}

	/**
	 * Each case follows the same steps. It reuses convertView when one is given, otherwise it
	 * inflates the layout and stores a new holder as the tag, and then it binds the post. The cast
	 * in each else branch only works because ListView hands back a recycled view that has the same
	 * view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MicroBlog status = datas.get(position);

		// Recomputed here rather than read from the field, so the layout always matches the code
		// that ListView used to choose the recycled view.
		int type = getItemViewType(position);
		DevLog.e("------:type" + type);
		switch (type) {
		// 一张图
		case ZERO:
			ViewHolderOne holderone;
			// Inflating with a null parent means the layout params on the root of the inflated
			// layout are not applied. The views are looked up only once per inflated view, through
			// the holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_one, null);
				holderone = new ViewHolderOne(convertView);
				convertView.setTag(holderone);
			} else {
				holderone = (ViewHolderOne) convertView.getTag();
			}
			one(status, holderone);
			break;
		// 两张图
		case ONE:
			ViewHolderTwo holdertwo;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_two, null);
				holdertwo = new ViewHolderTwo(convertView);
				convertView.setTag(holdertwo);
			} else {
				holdertwo = (ViewHolderTwo) convertView.getTag();
			}
			two(status, holdertwo);
			break;
		case TWO:
			ViewHolderThree holderthree;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.status_item_three, null);
				holderthree = new ViewHolderThree(convertView);
				convertView.setTag(holderthree);
			} else {
				holderthree = (ViewHolderThree) convertView.getTag();
			}
			three(status, holderthree);
			break;
		case THREE:
			ViewHolderFour holderFour;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_four, null);
				holderFour = new ViewHolderFour(convertView);
				convertView.setTag(holderFour);
			} else {
				holderFour = (ViewHolderFour) convertView.getTag();
			}
			four(status, holderFour);
			break;
		case FOUR:
			ViewHolderFive holderFive;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_five, null);
				holderFive = new ViewHolderFive(convertView);
				convertView.setTag(holderFive);
			} else {
				holderFive = (ViewHolderFive) convertView.getTag();
			}
			five(status, holderFive);
			break;
		// Reached for type-0 posts whose URL count is not 1 to 5, and for unknown post types. The
		// pictures, if any, appear in a grid.
		case DEFAULT:
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			network(status, holder);
			break;
		// 视频文件展示
		case VIDEO:
			ViewHolderVideo viewHolderVideo;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_video,
						null);
				viewHolderVideo = new ViewHolderVideo(convertView);
				convertView.setTag(viewHolderVideo);
			} else {
				viewHolderVideo = (ViewHolderVideo) convertView.getTag();
			}
			video(status, viewHolderVideo);

			break;
		// 音频
		case AUDIO:
			ViewHolderAudio holderaudio;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.status_item_audio,
						null);
				holderaudio = new ViewHolderAudio(convertView);
				convertView.setTag(holderaudio);
			} else {
				holderaudio = (ViewHolderAudio) convertView.getTag();
			}
			audio(status, holderaudio);
			break;
		}

		// Always returns a non-null view, because every code getItemViewType can return has its
		// own case that inflates a layout when convertView is null.
		return convertView;
	}

	// 初始化一张图
	private void one(final MicroBlog status, final ViewHolderOne holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + "");      //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论

		// The favourite icon is set in both branches, so a recycled row never keeps the previous
		// post's colour.
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//  图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
		// Shows only the first thumbnail. When the thumbnail list is null the image is not reset,
		// so a recycled row can still show the previous post's picture.
		if (status.getUrlStringSmall() != null) {
		holder.iv_bigimag.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader
				.getInstance()
				.displayImage(
						status.getUrlStringSmall().get(0),
						holder.iv_bigimag, ImageLoaderUtils.getInstance().initOptions());
		}
		// The comment listener receives only the ids, while the other listeners keep the whole
		// post. The favourite icon and the big picture also use OnZanClickListener, which picks
		// the action from the clicked view's id.
		holder.tv_comment
				.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
		// Clicking the picture reaches the item_iv_bigimag case. For a type-0 post that falls
		// through to the default branch, which opens the pager at index 0 with the full-size URLs.
		holder.iv_bigimag.setOnClickListener(new OnZanClickListener(status));
		holder.iv_store
				.setOnClickListener(new OnZanClickListener(status));

	}

	// 初始化两张图
	private void two(final MicroBlog status, final ViewHolderTwo holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());

		// A new ImagesAdapter is created on every bind, so a recycled grid never keeps thumbnails
		// from an earlier post. If the thumbnail list is null, the adapter keeps whatever list it
		// starts with.
		ImagesAdapter adapter = new ImagesAdapter(context);//图片展示的
			if (status.getUrlStringSmall() != null) {
		adapter.setList(status.getUrlStringSmall());
			}
		holder.fl_pics.setAdapter(adapter);
		// The grid shows thumbnails, but the pager is opened with the full-size URLs. The clicked
		// grid position is used as the start index, so both lists must be in the same order.
		holder.fl_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (status != null && status.getImages() != null) {
					imageBrower(context,position,
							status.getUrlString().toArray(new String[0]));
				}
			}
		});
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
			holder.tv_comment
					.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.iv_store
		.setOnClickListener(new OnZanClickListener(status));

	}

	// 初始化三张图
	private void three(final MicroBlog status, final ViewHolderThree holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());

		// Reads indexes 0 to 2, so the thumbnail list must hold at least three entries. The row
		// type was chosen from the full-size list's size, so a shorter thumbnail list throws
		// IndexOutOfBoundsException.
		if (status.getUrlStringSmall() != null) {
				ImageLoader
				.getInstance()
				.displayImage(
						status.getUrlStringSmall().get(0),
						holder.iv_left, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
				.getInstance()
				.displayImage(
						status.getUrlStringSmall().get(1),
						holder.iv_righttop, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
				.getInstance()
				.displayImage(
						status.getUrlStringSmall().get(2),
						holder.iv_rightbottom, ImageLoaderUtils.getInstance().initOptions());
		}
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
			holder.tv_comment
					.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));

		// Each picture's view id tells OnZanClickListener which pager index to open: left is 0,
		// top right is 1 and bottom right is 2.
		holder.iv_left.setOnClickListener(new OnZanClickListener(status));
		holder.iv_righttop.setOnClickListener(new OnZanClickListener(status));
		holder.iv_rightbottom.setOnClickListener(new OnZanClickListener(status));
		holder.iv_store
				.setOnClickListener(new OnZanClickListener(status));
	}

	// 初始化四张图
	private void four(final MicroBlog status, final ViewHolderFour holder) {

		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//图片展示
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
		
		
		// Four pictures use the same grid approach as two pictures, not fixed image slots. The
		// pager again opens at the clicked grid position.
		ImagesAdapter adapter = new ImagesAdapter(context);
				if (status.getUrlStringSmall() != null) {
					adapter.setList(status.getUrlStringSmall());
				}
			holder.fl_pics.setAdapter(adapter);
			holder.fl_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (status != null && status.getImages() != null) {
						imageBrower(context,position,
								status.getUrlString().toArray(new String[0]));
					}
				}
			});
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
			holder.tv_comment
					.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.iv_store
		.setOnClickListener(new OnZanClickListener(status));
	}

	// 初始化五张图
	private void five(final MicroBlog status, final ViewHolderFive holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
				// Fills the five fixed slots from thumbnail indexes 0 to 4, so the thumbnail list
				// must hold at least five entries.
				if (status.getUrlStringSmall() != null) {
				ImageLoader
						.getInstance().displayImage(
								status.getUrlStringSmall().get(0),
								holder.iv_topone, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
						.getInstance().displayImage(
								status.getUrlStringSmall().get(1),
								holder.iv_toptwo, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
						.getInstance().displayImage(
								status.getUrlStringSmall().get(2),
								holder.iv_topthree, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
						.getInstance().displayImage(
								status.getUrlStringSmall().get(3),
								holder.iv_bottomone, ImageLoaderUtils.getInstance().initOptions());
				ImageLoader
						.getInstance().displayImage(
								status.getUrlStringSmall().get(4),
								holder.iv_bottomtwo, ImageLoaderUtils.getInstance().initOptions());
		}

		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
			holder.tv_comment
					.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));

		// The top slots map to pager indexes 0 to 2 and the bottom slots to 3 and 4 inside
		// OnZanClickListener. This matches the thumbnail order used just above.
		holder.iv_topone.setOnClickListener(new OnZanClickListener(status));
		holder.iv_toptwo.setOnClickListener(new OnZanClickListener(status));
		holder.iv_topthree.setOnClickListener(new OnZanClickListener(status));
		holder.iv_bottomone.setOnClickListener(new OnZanClickListener(status));
		holder.iv_bottomtwo.setOnClickListener(new OnZanClickListener(status));
		holder.iv_store
				.setOnClickListener(new OnZanClickListener(status));
	}

	// 初始化录音文件
	private void audio(final MicroBlog status, final ViewHolderAudio holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
		// Audio rows load no picture. The item_iv_bigimag text view acts as the play control, and
		// its click reaches the type-1 branch in OnZanClickListener.
		holder.tv_comment
				.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
		holder.iv_bigimag.setOnClickListener(new OnZanClickListener(status));
		holder.iv_store
				.setOnClickListener(new OnZanClickListener(status));
	}

	// 初始化视频
	private void video(final MicroBlog status, final ViewHolderVideo holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
		holder.tv_comment
				.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
		// For a type-2 post, this click builds a video UrlType and hands it to
		// GlobalDownLoadFileUtil.
		holder.iv_bigimag.setOnClickListener(new OnZanClickListener(status));
		holder.iv_store
				.setOnClickListener(new OnZanClickListener(status));
	}

	// 初始化网络消息
	private void network(final MicroBlog status, final ViewHolder holder) {
		holder.tv_nickname.setText(status.getUserName()); //姓名
		holder.tv_time.setText(status.getIssueTime());   //时间
		holder.tv_content.setText(status.getContent());    //内容
		holder.tv_zan.setText(status.getCount() + ""); //赞+
		holder.tv_comment.setText(status.getComment() + "");  //评论
		if (status.isIsAlbum()) {
			holder.iv_store
					.setImageResource(R.drawable.icon_store_red);
		} else {
			holder.iv_store.setImageResource(R.drawable.icon_store_gray);
		}
		//展示图片
		ImageLoader
		.getInstance()
		.displayImage(
				status.getFaceUrl(),
				holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
		holder.tv_zan
				.setOnClickListener(new OnZanClickListener(status));
			holder.tv_comment
					.setOnClickListener(new OnCommentIconClick(status.getId(),status.getCommunityId()));
		holder.iv_store
		.setOnClickListener(new OnZanClickListener(status));
		// The thumbnail grid in a generic row is filled only when the thumbnail list exists.
		ImagesAdapter adapter = new ImagesAdapter(context);
				if (status.getUrlStringSmall() != null) {
				adapter.setList(status.getUrlStringSmall());
				holder.fl_pics.setAdapter(adapter);
				// The listener returns false for every touch on an empty part of the grid.
				holder.fl_pics.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
					@Override
					public boolean onTouchBlankPosition() {
						return false;
					}
				});
				holder.fl_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the pager with the full-size URLs at the tapped position. The null
						// check here is on the same list that is then used.
						if (status != null && status.getUrlString() != null) {
							imageBrower(context,position,
									status.getUrlString()
											.toArray(new String[0]));
						}
					}
				});
			} else {
				// Gives the grid an empty list instead of leaving the old adapter, so a recycled
				// row shows no pictures from the previous post.
				adapter.setList(new ArrayList<String>());
				holder.fl_pics.setAdapter(adapter);
			}

	}

	/**
	 * One class serves several views: the like text, the favourite icon and the picture views.
	 * onClick chooses the action from the clicked view's id, so a view with any other id does
	 * nothing.
	 */
	class OnZanClickListener implements View.OnClickListener {
		private MicroBlog status;

		public OnZanClickListener(MicroBlog status) {
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			// The ids checked here must be the same ones the holders bind. For example, iv_store
			// is looked up with status_item_tv_store, and that is why it reaches the favourite
			// case.
			switch (v.getId()) {
			case R.id.status_item_tv_zan://点赞
				if (clickCallback != null) {
					clickCallback.zan(status.getId());
				}
				break;
			// The same id belongs to the single picture in one-picture rows and to the play text
			// in audio and video rows. The post's own type decides what happens.
			case R.id.item_iv_bigimag:
				Intent intent = new Intent();
				switch (status.getType()) {
				case 1: {// 音频
					// Sets the application-wide refresh flag before handing off to the download or
					// play step. Length and URL are copied from the post's file entry, which must
					// not be null.
					GApplication.getInstance().setRefresh(true);
					UrlType taudio = new UrlType();
					taudio.setLength(status.getFileUrlString().getLength());
					taudio.setUrlString(status.getFileUrlString()
							.getUrlString());
					// UrlType uses the same codes as the post type: 1 for audio and 2 for video.
					taudio.setType(1);
					taudio.setUrlName(status.getUserName() + "发布的音频");
					GlobalDownLoadFileUtil globalDownLoadFileUtil = new GlobalDownLoadFileUtil();
					globalDownLoadFileUtil.downLoadOrPlay(context, taudio);

				}

					break;
				case 2: {// 视频
					GApplication.getInstance().setRefresh(true);
					UrlType tVideo = new UrlType();
					tVideo.setLength(status.getFileUrlString().getLength());
					tVideo.setUrlString(status.getFileUrlString()
							.getUrlString());
					tVideo.setType(2);
					tVideo.setUrlName(status.getUserName() + "发布的视频");
					GlobalDownLoadFileUtil globalDownLoadFileUtil1 = new GlobalDownLoadFileUtil();
					globalDownLoadFileUtil1.downLoadOrPlay(context, tVideo);
				}

					break;
				// Every other post type (in practice a one-picture post) opens the pager at the
				// first image. getUrlString must not be null here.
				default: {
					imageBrower(context, 0,
							status.getUrlString().toArray(new String[0]));
				}

					break;
				}

				break;
			// Passes both ids to the callback. The callback must then update the favourite state
			// itself, because this adapter does not change isIsAlbum or redraw the icon.
			case R.id.status_item_tv_store://收藏
				if (clickCallback != null) {
					clickCallback.store(status.getId(),status.getCommunityId());
				}
				break;
			// The five-picture slots map in reading order: the top three are pager indexes 0 to 2,
			// and the two bottom slots are 3 and 4.
			case R.id.item_iv_top_one:
				imageBrower(context, 0, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_top_two:
				imageBrower(context, 1, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_top_three:
				imageBrower(context, 2, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_buttom_one:
				imageBrower(context, 3, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_buttom_two:
				imageBrower(context, 4, status.getUrlString()
						.toArray(new String[0]));
				break;
			// In the three-picture layout the left image is index 0 and the two right images are 1
			// and 2, the same order three() uses to load the thumbnails.
			case R.id.item_iv_left:
				
				imageBrower(context,0, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_righttop:
				imageBrower(context, 1, status.getUrlString()
						.toArray(new String[0]));
				break;
			case R.id.item_iv_rightbuttom:
				imageBrower(context, 2, status.getUrlString()
						.toArray(new String[0]));
				break;
			}
		}
	}

	/**
	 * Holds only the post id and community id. Only the id reaches the callback when the comment
	 * text is tapped.
	 */
	class OnCommentIconClick implements View.OnClickListener {
		private String id;
		private String communityId;

		public OnCommentIconClick(String id,String communityId) {
			this.id = id;
			this.communityId=communityId;
		}

		@Override
		public void onClick(View v) {
			// Only the comment view's id is handled, so this listener does nothing if it is
			// attached to any other view.
			switch (v.getId()) {
			case R.id.status_item_tv_comment://点击评论
				if (clickCallback != null) {
					clickCallback.comment(id);
				}
				break;
			}
		}
	}

	/**
	 * ViewHolder
	 * 
	 */
	class ViewHolder {
		/**
		 * Holder for the generic layout. iv_bg, tv_count, linear, linear_tags and rel are declared
		 * but no view is looked up for them, so they stay null.
		 */
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
				tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public NoScrollGridView fl_pics;

		public ViewHolder(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			fl_pics = (NoScrollGridView) convertView
					.findViewById(R.id.status_item_fl_pic);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	/**
	 * Holder for the one-picture layout. It adds iv_bigimag, the single ImageView that one() loads
	 * and makes clickable.
	 */
	class ViewHolderOne{
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_bigimag,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public ViewHolderOne(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_bigimag = (ImageView) convertView
					.findViewById(R.id.item_iv_bigimag);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	/**
	 * Holder for the two-picture layout. It binds the same fields as the generic holder, including
	 * the fl_pics grid.
	 */
	class ViewHolderTwo{
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public NoScrollGridView fl_pics;

		
		public ViewHolderTwo(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			fl_pics = (NoScrollGridView) convertView
					.findViewById(R.id.status_item_fl_pic);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	/**
	 * Holder for the three-picture layout. Its three ImageViews are bound to the ids that
	 * OnZanClickListener maps to pager indexes 0, 1 and 2.
	 */
	class ViewHolderThree{
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_left,iv_righttop,iv_rightbottom,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public ViewHolderThree(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_left = (ImageView) convertView
					.findViewById(R.id.item_iv_left);
			iv_righttop = (ImageView) convertView
					.findViewById(R.id.item_iv_righttop);
			iv_rightbottom = (ImageView) convertView
					.findViewById(R.id.item_iv_rightbuttom);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	
	/**
	 * Holder for the four-picture layout. Like the two-picture holder, it shows pictures through
	 * the fl_pics grid instead of fixed slots.
	 */
	class ViewHolderFour{
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public NoScrollGridView fl_pics;
		public ViewHolderFour(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			fl_pics = (NoScrollGridView) convertView
					.findViewById(R.id.status_item_fl_pic);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	
	
	/**
	 * Holder for the five-picture layout. It has five fixed image slots, whose ids match the index
	 * mapping in OnZanClickListener.
	 */
	class ViewHolderFive{
		public ImageView iv_icon, iv_isLocal, iv_bg,iv_topone,iv_toptwo,iv_topthree,iv_bottomone,iv_bottomtwo,iv_store;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public ViewHolderFive(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_topone = (ImageView) convertView
					.findViewById(R.id.item_iv_top_one);
			iv_toptwo = (ImageView) convertView
					.findViewById(R.id.item_iv_top_two);
			iv_topthree = (ImageView) convertView
					.findViewById(R.id.item_iv_top_three);

			iv_bottomone = (ImageView) convertView
					.findViewById(R.id.item_iv_buttom_one);
			iv_bottomtwo = (ImageView) convertView
					.findViewById(R.id.item_iv_buttom_two);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	/**
	 * Holder for video rows. Its iv_bigimag is a TextView, unlike in the one-picture holder,
	 * because the video layout puts a text control under that id.
	 */
	class ViewHolderVideo{
		public ImageView  iv_icon, iv_isLocal, iv_bg,iv_store;
		public TextView iv_bigimag;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public ViewHolderVideo(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_bigimag = (TextView) convertView
					.findViewById(R.id.item_iv_bigimag);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}
	/**
	 * Holder for audio rows. It has the same fields as the video holder, and its iv_bigimag is
	 * also a TextView bound to item_iv_bigimag.
	 */
	class ViewHolderAudio{
		public ImageView  iv_icon, iv_isLocal, iv_bg,iv_store;
		public TextView iv_bigimag;
		public TextView tv_nickname, tv_time, tv_content, tv_zan, tv_comment,
		tv_count;
		public LinearLayout linear, linear_tags;
		public RelativeLayout rel;
		public ViewHolderAudio(View convertView) {
			iv_icon = (ImageView) convertView
					.findViewById(R.id.status_item_iv_avatar);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.status_item_tv_nickname);
			tv_time = (TextView) convertView
					.findViewById(R.id.status_item_tv_time);
			tv_content = (TextView) convertView
					.findViewById(R.id.status_item_tv_content);
			tv_zan = (TextView) convertView
					.findViewById(R.id.status_item_tv_zan);
			tv_comment = (TextView) convertView
					.findViewById(R.id.status_item_tv_comment);
			iv_isLocal = (ImageView) convertView
					.findViewById(R.id.status_item_iv_islocal);
			iv_bigimag = (TextView) convertView
					.findViewById(R.id.item_iv_bigimag);
			iv_store = (ImageView) convertView
					.findViewById(R.id.status_item_tv_store);
		}
	}

	/**
	 * Receives the whole MicroBlog, not just its id as ClickCallback.comment does.
	 */
	public interface CommentCallback {
		public void comment(MicroBlog status);

	}

	/**
	 * Replaces any earlier callback. Passing null clears it.
	 */
	public void setCommentCallback(CommentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the start index under
	 * "image_index". Callers pass indexes that match the array order, from 0 up to the picture
	 * count minus one.
	 */
	private void imageBrower(Context context,int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * Methods the host implements to act on likes, favourites and comments. The adapter only
	 * reports the ids and changes no counts itself.
	 */
	public interface ClickCallback {
		/** 收藏 */
		public void store(String id,String comiunityId);
		/** 评论 */
		public void comment(String id);
		/**赞 */
		public void zan(String id);
	}
	/**
	 * May be called at any time, because each listener reads the field when it is clicked rather
	 * than when it is created. Rows already on screen therefore use the new callback at once.
	 */
	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}
}
