/*
 * Shows a searchable, paged list of Keys entries and hands the one the user taps back to the
 * screen that opened it. Each page comes from CenterModel.center_yeyList, which is given the
 * search box text and the current page. Gson parses the JSON into KeysBean, and its entries fill
 * the shared datas list that the inner adapter shows by name. Pull-down and the search button
 * reset page to 1 and replace the list, while pull-up moves page on and appends. The totalPages
 * value from the last response limits how far pull-up can go.
 */
package com.cybeno.teacher.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Keys;
import com.cybeno.teacher.bean.KeysBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class YeyListActivity extends BaseActivity implements BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.type_tv_search)
    TextView tv_search;
    private String nurid;
    /**
     * 1-based page for the next request; pull-up moves it ahead before asking and moves it back
     * when there is nothing more or the request fails.
     */
    private int page = 1;
    /**
     * Page count from the latest successful response; it is 0 until one arrives, so a pull-up
     * before that always takes the "no more" branch.
     */
    private int totalPages;
    /**
     * Held by reference by the adapter as well: a refresh replaces it with the parsed list, a
     * load-more appends to it.
     */
    private List<Keys> datas = null;
    private ChildrenKnowledageListAdapter adapter = null;

    // 用来停止加载更多的动画
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which looks up the annotated views in
        // it. initViews then needs those views, and datas must exist before the adapter is given
        // it.
        setContentLayout(R.layout.classinvitation_layout);
        datas = new ArrayList<Keys>();

        nurid = getIntent().getStringExtra("nurid");
        ViewUtils.inject(this);
        setBaseMenuListener(this);

        initViews();
        setLoadVisible(1);
        getInfoList(true);
    }

    private void initViews() {
        getTv_title().setText("幼儿园");
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.GONE);

        listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        initListView();


        adapter = new ChildrenKnowledageListAdapter(this);
        adapter.setList(datas);
        listView.setAdapter(adapter);

        tv_search.setOnClickListener(this);
    }


    private void initListView() {
        // BOTH turns on pull-down to refresh and pull-up to load more; in the label calls, (false,
        // true) selects the pull-up footer and (true, false) the pull-down header.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
    }

    @Override
    public void clickLeft(Button btn_left) {
        finish();
    }

    @Override
    public void clickTitle(TextView tv_title) {
    }

    @Override
    public void clickToRight(Button btn_toright) {
    }

    @Override
    public void clickRight(TextView tv_right) {
    }

    // 停止加载更多的动画
    private void stopRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 1 and replaces the list instead of appending.
        page = 1;
        getInfoList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 3 and page 3, page becomes 4, which exceeds 3, so the toast
        // shows, page returns to 3 and the spinner is stopped through the handler; with page 2 it
        // would fetch page 3 and append it.
        page++;
        if (page > totalPages) {
            ToastUtil.getInstance().show(YeyListActivity.this, "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        } else {
            getInfoList(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas != null) {
            Intent intent = new Intent();
            // The refreshable ListView counts the pull-to-refresh header as position 0, so the
            // data index is one less than the row position.
            intent.putExtra("data", datas.get(position - 1));
            // The caller receives result code 1000 with the tapped Keys under the "data" extra.
            setResult(1000, intent);
            finish();
        }
    }

    private void getInfoList(final boolean isRefresh) {
        CenterModel model = new CenterModel();
        // The search text is read at call time, so load-more pages use whatever is in the box now,
        // not the text of the last search.
        model.center_yeyList(et_search.getText().toString(), page, new GsonHttpResponseHandler(YeyListActivity.this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                // Stopped first so the spinner ends whether or not the body holds usable data.
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<KeysBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<KeysBean>>() {
                }.getType());
                if (bean != null) {
                    KeysBean news = bean.getData();
                    if (news != null) {
                        totalPages = news.getTotalpage();
                        List<Keys> infodata = news.getPre();
                        if (infodata != null && infodata.size() > 0) {
                            // A refresh swaps in the new list and sets the adapter again; a
                            // load-more appends to the current list and only notifies.
                            if (isRefresh) {
                                datas = infodata;
                                adapter.setList(datas);
                                listView.setAdapter(adapter);
                            } else {
                                datas.addAll(infodata);
                                adapter.setList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or absent entry list empties the shown list in either mode,
                            // load-more included.
                            datas.clear();
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The same happens when data is missing; a null parsed bean leaves the
                        // list as it was.
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {
                stopRefresh();
                // Undoes the page++ from onPullUpToRefresh so the same page is asked for next
                // time; a refresh already sits at page 1.
                if (!isRefresh) {
                    page--;
                }
            }
        }, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_tv_search:
                // 新的搜索从第一页开始
                page = 1;
                getInfoList(true);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a list it holds by reference; setList only swaps that reference, so each caller must
     * notify or reset the adapter itself.
     */
    class ChildrenKnowledageListAdapter extends BaseAdapter {
        private List<Keys> datas = new ArrayList<Keys>();

        private LayoutInflater inflater = null;
        private Context conext;

        public ChildrenKnowledageListAdapter(Context context) {
            conext = context;
            inflater = LayoutInflater.from(context);
        }

        public void setList(List<Keys> datas) {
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

        /**
         * Inflates yc_item only when no recycled row is passed in, keeps the ViewHolder in the
         * row's tag for reuse, and shows each entry's name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Keys bean = datas.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.yc_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(bean.getName());
            return convertView;
        }
    }

    /**
     * Keeps the name TextView so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_name;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.yc_item_tv_name);
        }
    }
}
