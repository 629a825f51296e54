/*
 * Shows a paged list of comments for one item, identified by the intent extras "id" and "type",
 * and lets the user post a new comment or reply to an existing one. getComments fetches one page
 * through CommonModel, then either replaces the shared datas list (refresh) or appends to it (load
 * more). page and totalPages record how far paging has gone. Pull-down resets to page 1, and
 * pull-up moves forward only while page stays within totalPages. Tapping a row makes that
 * commenter the reply target in replyName and replyId; the send button checks the text, posts it
 * with replyId, then reloads from page 1.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Comment;
import com.cybeno.teacher.bean.CommentBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.BaseMenuInter, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	@ViewInject(R.id.statusdetail_et_content)
	EditText et_content;
	@ViewInject(R.id.statusdetail_rel_buttom)
	RelativeLayout rel_bottom;
	@ViewInject(R.id.statusdetail_tv_send)
	TextView tv_send;
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	private CommentAdapter adapter;
	private OnCommentItemClickListener commentCallback;
	/**
	 * The list the adapter draws. CommentAdapter keeps this same reference, so whenever the field
	 * is reassigned, adapter.setList must be called again.
	 */
	private List<Comment> datas = new ArrayList<Comment>();
	/**
	 * page is 1-based. totalPages stays 0 until the first response, so a pull-up before then moves
	 * page to 2, finds 2 > 0 and falls back to 1.
	 */
	private int page = 1;
	private int totalPages = 0;
	private int type;
	private String id;
	/**
	 * 0 means a plain comment rather than a reply; it is set from a tapped row and reset to 0
	 * after a successful post.
	 */
	private int replyId = 0;
	/**
	 * Ends the pull-to-refresh spinner on the main thread. It is used when pull-up finds no more
	 * pages, so the completion happens in a later message rather than inside the refresh callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};
	private String replyName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.commentdetail_layout);
		id = getIntent().getStringExtra("id");
		// type is -1 when the caller passes no "type" extra.
		type = getIntent().getIntExtra("type", -1);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getComments(true);
		// Clears the shared refresh flag; a successful post sets it to true again.
		GApplication.getInstance().setRefresh(false);
	}

	private void initData() {
		for (int i = 0; i < 10; i++) {
			Comment c = new Comment();
			List<String> data = new ArrayList<String>();
			for (int j = 0; j < 5; j++) {
				data.add(j + "");
			}
			datas.add(c);
		}
	}

	private void initViews() {
		getTv_title().setText("点评");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		tv_send.setOnClickListener(this);
		init();
	}

	private void init() {

		// A transparent cache colour hint and background let the list show the layout behind it,
		// including while scrolling.
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new CommentAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setFocusable(false);
		// Gaining focus wipes the field, so any text typed earlier is discarded when the user
		// returns to it.
		et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_content.setText("");
				}
			}
		});
	}

	private void initListView() {
		// BOTH turns on pull-down and pull-up. Proxy (false, true) labels the footer (pull-up) and
		// proxy (true, false) labels the header (pull-down).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 3 and totalPages 3, page becomes 4, which is greater than 3. A toast
		// is shown, page goes back to 3 and the spinner is stopped through the handler.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(CommentListDetailActivity.this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getComments(false);
		}
	}

	/**
	 * Holds a reference to the caller's list rather than a copy, and reuses row views through
	 * ViewHolder tags.
	 */
	class CommentAdapter extends BaseAdapter {

		private List<Comment> datas = new ArrayList<Comment>();
		private Context context;
		private LayoutInflater inflater;

		public CommentAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Comment> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Comment bean = datas.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment_item_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The avatar is only requested when faceUrl is present.
			if (bean.getFaceUrl() != null) {
				ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			}

			// When the comment has a reply target, the nickname line joins the author and the
			// target's name.
			if (bean.getReplyName() != null) {
				holder.tv_nickname.setText(bean.getUserName() + "回复" + bean.getReplyName());
			} else {
				holder.tv_nickname.setText(bean.getUserName());
			}

			holder.tv_content.setText(bean.getRemark());
			holder.tv_date.setText(bean.getCreateTime());

			return convertView;
		}

	}

	/**
	 * Caches a row's four child views so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_nickname;
		public TextView tv_content;
		public TextView tv_date;

		public ViewHolder(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.item_item_iv_icon);
			tv_nickname = (TextView) view.findViewById(R.id.item_item_tv_nickname);
			tv_content = (TextView) view.findViewById(R.id.item_item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.item_item_tv_date);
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a refresh header, so item positions start at 1
		if (commentCallback != null) {
			commentCallback.commentCallback(datas.get(position - 1));
		}
		// Toggles the soft keyboard, so a tap shows it if hidden and hides it if shown.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// The same position - 1 offset maps the row to datas; its author becomes the reply target
		// shown in the hint.
		replyName = datas.get(position - 1).getUserName();
		replyId = datas.get((position - 1)).getCreateId();
		et_content.setHint("回复" + replyName + ":");

	}

	public void updateUI() {

	}

	/**
	 * The callback is called on each row tap, before the reply target is set.
	 */
	public void setOnCommentItemClickListener(OnCommentItemClickListener commentCallback) {
		this.commentCallback = commentCallback;
	}

	/**
	 * 点评条目点击回调
	 */
	public interface OnCommentItemClickListener {
		void commentCallback(Comment comment);
	}

	class IItemViewHolder {

		public ImageView iv_icon;
		public TextView tv_nickname;
		public TextView tv_content;
		public TextView tv_date;

		public IItemViewHolder(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.item_item_iv_icon);
			tv_nickname = (TextView) view.findViewById(R.id.item_item_tv_nickname);
			tv_content = (TextView) view.findViewById(R.id.item_item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.item_item_tv_date);
		}

	}

	class Item_ItemAdapter extends BaseAdapter {

		private List<String> datas = new ArrayList<String>();
		private LayoutInflater inflater = null;
		@SuppressWarnings("unused")
		private Context context;

		public Item_ItemAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(CommentListDetailActivity.this);
		}

		public void setList(List<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment_item_item, null);
				IItemViewHolder holder = new IItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				@SuppressWarnings("unused")
				IItemViewHolder tag = (IItemViewHolder) convertView.getTag();
			}
			return convertView;
		}

	}

	/**
	 * Loads one page into datas. A refresh forces page 1 and replaces the list; a load-more
	 * appends. Empty or missing data clears the list in both modes. On failure a load-more takes
	 * page back by one, so the next pull-up asks for the same page again.
	 */
	private void getComments(final boolean isRefresh) {
		if (isRefresh) page = 1;
		CommonModel model = new CommonModel();
		model.getCommonList(type, id, page, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<CommentBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<CommentBean>>() {
				}.getType());
				if (bean != null) {
					CommentBean news = bean.getData();
					if (news != null) {
						// Each response updates totalPages, which onPullUpToRefresh compares
						// against.
						totalPages = news.getTotalpage();
						List<Comment> infodata = news.getPre();
						if (infodata != null && infodata.size() > 0) {
							if (isRefresh) {
								// datas now points at the response's list, so the adapter is
								// handed the new reference. Setting the adapter again redraws the
								// list from the top.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							} else {
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						} else {
							datas.clear();
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
						}
					} else {
						datas.clear();
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
				stopRefresh();
				if (!isRefresh) {
					// Example: pulling up from page 1 moved page to 2; when that fails, page goes
					// back to 1.
					page--;
				}
			}

		}, true));
	}

	/**
	 * Posts the field's text for this type and id. With replyId 0 it is a top-level comment;
	 * otherwise it replies to that author.
	 */
	private void comment() {
		CommonModel model = new CommonModel();
		model.comment(type, id, et_content.getText().toString(), replyId, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<CommentBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<CommentBean>>() {
				}.getType());
				// Only a response with status true counts. The input and reply target are then
				// cleared, the list is reloaded as a refresh and the feed behind reloads on return.
				if (bean != null && bean.isStatus()) {
					GApplication.getInstance().setRefresh(true);
					ToastUtil.getInstance().show(CommentListDetailActivity.this, "点评成功！");
					et_content.setText("");
					et_content.setHint("");
					replyId = 0;
					getComments(true);
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}

		}, true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statusdetail_tv_send:
			// Nothing is sent unless check() passes.
			if (check())
				comment();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns false and shows a toast when the field is empty. Text made only of spaces passes.
	 */
	private boolean check() {
		String content = et_content.getText().toString();
		boolean result = true;
		if ("".equals(content) || content == null) {
			ToastUtil.getInstance().show(CommentListDetailActivity.this, "评论内容不能为空");
			result = false;
		}
		return result;
	}

}
