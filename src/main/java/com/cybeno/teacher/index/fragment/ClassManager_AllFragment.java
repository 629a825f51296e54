/*
 * Shows a pull-to-refresh list of children fetched page by page through
 * IndexModel.index_classManagerList with the fixed argument "0", and opens a detail screen for a
 * tapped row. Each resume and each pull-down reloads page 1 and replaces the rows. A pull-up
 * requests the next page only while it stays within the totalPages of the last successful
 * response, and appends the result. The fragment's datas and ChildAdapter share one list
 * reference, so each step that reassigns datas passes it to the adapter again.
 */
package com.cybeno.teacher.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Children;
import com.cybeno.teacher.bean.ChildrenBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.index.ClassManager_ChildInfoActivity;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理 全部
 * 
 */
public class ClassManager_AllFragment extends Fragment implements
        OnItemClickListener, OnRefreshListener2<ListView> {

    /**
     * page is 1-based and names the page the next request fetches. A pull-up only keeps an
     * advanced value when it does not exceed totalPages and its request does not fail.
     */
    private int page = 1;
    /**
     * Page count from the latest response that carried data; it is 0 until one arrives, so until
     * then every pull-up takes the "no more" branch.
     */
    private int totalPages;
    /**
     * Set by ViewUtils.inject in onCreateView; it is null before that call, so initViews must run
     * after it.
     */
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    private ChildAdapter adapter;
    /**
     * Rows on screen; the adapter holds this same object, so adding to it and notifying shows new
     * rows, while reassigning it needs setList again.
     */
    private List<Children> datas = new ArrayList<Children>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, as a refresh of page 1.
        getInfoList(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.integral_getfragment, container,
                false);
        // Injection has to come first because initViews reads listView at once.
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // A transparent cache colour hint keeps the list from painting a solid backdrop while it
        // scrolls over the fragment's background.
        listView.getRefreshableView().setCacheColorHint(
                android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(
                android.R.color.transparent);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        initListView();
        // The adapter receives the current datas list; the request started in onResume then fills
        // or replaces it.
        adapter = new ChildAdapter(getActivity());
        adapter.setList(datas);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        // 设置模式：上拉和下拉
        listView.setMode(Mode.BOTH);
        // getLoadingLayoutProxy(false, true) addresses only the bottom, pull-up layout and (true,
        // false) only the top, pull-down one, so each gesture gets its own labels: pull to load,
        // loading, release to load more at the bottom, and pull to refresh, loading, release to
        // load more at the top.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
    }

    private void stopRefresh() {
        // Called at the start of both response callbacks and from the handler in the "no more"
        // case, so each path that began a refresh ends it.
        listView.onRefreshComplete();
    }

    // 刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // getInfoList(true) also resets page to 1.
        page = 1;
        getInfoList(true);
    }

    // 加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 1 with totalPages 3, a pull-up makes page 2 and requests it; at page
        // 3 another pull-up makes 4 > 3, shows the "no more" toast and steps back to 3.
        page = page + 1;
        if (page > totalPages) {
            ToastUtil.getInstance().show(getActivity(), "没有更多了！");
            page = page - 1;
            // Stopping goes through a posted message, so onRefreshComplete runs after this refresh
            // callback has returned instead of inside it.
            handler.sendEmptyMessage(0);
        } else {
            getInfoList(false);
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; any message only ends the
     * refresh indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (datas != null) {
            Intent intent = new Intent();
            // Positions are shifted by one because the pull-to-refresh list places its header view
            // at position 0, so datas index n appears at position n + 1.
            intent.putExtra("data", datas.get(position - 1));
            intent.setClass(getActivity(), ClassManager_ChildInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * true fetches page 1 and replaces the rows; false fetches the current page and appends. The
     * parameter is final so the anonymous callbacks can read it.
     */
    private void getInfoList(final boolean isRefresh) {
        if (isRefresh) page = 1;
        IndexModel model = new IndexModel();
        // page is passed by value, so changes to the field after this call do not alter this
        // request.
        model.index_classManagerList("0", page, new GsonHttpResponseHandler(
                getActivity(), new JsonResponseInter() {
                    @Override
                    public void onSuccess(int statusCode, String successJson) {
                        // The indicator stops before parsing, so it ends even when the body holds
                        // no data.
                        stopRefresh();
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the ChildrenBean type argument,
                        // which a plain class literal would lose to erasure, so Gson can build the
                        // generic wrapper.
                        ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(
                                successJson,
                                new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
                                }.getType());
                        // A null wrapper leaves rows, totalPages and page unchanged.
                        if (bean != null) {
                            ChildrenBean news = bean.getData();
                            if (news != null) {
                                // Updated on every response with a data object, refresh or
                                // load-more.
                                totalPages = news.getTotalpage();
                                List<Children> infodata = news.getPre();
                                if (infodata != null && infodata.size() > 0) {
                                    if (isRefresh) {// 下拉
                                        // The received list itself becomes datas, so later pages
                                        // are appended into it; setting the adapter again redraws
                                        // the list from the top.
                                        datas = infodata;
                                        adapter.setList(datas);
                                        listView.setAdapter(adapter);
                                    } else {
                                        datas.addAll(infodata);
                                        adapter.setList(datas);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty or missing page list clears every row in load-more
                                    // as well as refresh, and page is not stepped back.
                                    datas.clear();
                                    adapter.setList(datas);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Same clearing when the response has no data object; totalPages
                                // then keeps its old value.
                                datas.clear();
                                adapter.setList(datas);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errJson) {
                        // Failure ends the indicator and gives a failed load-more's page back.
                        // Rows and totalPages stay as they were.
                        stopRefresh();
                        if (!isRefresh) {
                            page--;
                        }
                    }
                }, true));
    }

    /**
     * Reads whatever list setList last gave it, keeping the reference, not a copy, so changes to
     * that list appear after notifyDataSetChanged.
     */
    class ChildAdapter extends BaseAdapter {

        private List<Children> datas = new ArrayList<Children>();
        private LayoutInflater inflater = null;
        private Context conext;

        public ChildAdapter(Context context) {
            this.conext = context;
            inflater = LayoutInflater.from(context);
        }

        public void setList(List<Children> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // Count, item and id all index the shared list directly; the item id is just the
            // position.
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
            Children bean = datas.get(position);
            ViewHolder holder = null;
            // A row view and its ViewHolder are created only when no recycled view is offered;
            // otherwise the holder cached in the tag is reused, so the child lookups run once per
            // row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.classmanager_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row sets all four views, so nothing from a recycled row's previous child
            // remains.
            ImageLoader.getInstance().displayImage(bean.getFaceUrl(),
                    holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
            holder.tv_name.setText(bean.getName());
            // Age is shown with the suffix "岁" (years); sex true shows "男" (male), false "女"
            // (female).
            holder.tv_age.setText(bean.getAge()+"岁");
            if (bean.isSex()) {
                holder.tv_sex.setText("男");
            } else {
                holder.tv_sex.setText("女");
            }
            
            return convertView;
        }
    }

    /**
     * Caches the four child views of one row layout, looked up once when the row is inflated.
     */
    class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_age;
        public TextView tv_sex;
        public ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.classmanager_item_iv_icon);
            tv_name = (TextView) view.findViewById(R.id.classmanager_item_tv_name);
            tv_age = (TextView) view.findViewById(R.id.classmanager_item_tv_age);
            tv_sex = (TextView) view.findViewById(R.id.classmanager_item_tv_sex);
        }
    }
}
