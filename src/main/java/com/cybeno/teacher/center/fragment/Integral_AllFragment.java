/*
 * Shows a paged, pull-to-refresh list of point records fetched through
 * CenterModel.center_IntegralExchange. Gson parses each response into IntegralBean, which supplies
 * three things. Its total page count limits pull-up, its point total goes to IntegralQueryActivity
 * through that class's static instance, and its point list fills datas. The inner adapter shows
 * each record's type, signed amount and date. Pull-down resets to page 1 and replaces the list,
 * while pull-up moves page on and appends; the first request starts in onCreate, before
 * onCreateView has built the list view.
 */
package com.cybeno.teacher.center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Integral;
import com.cybeno.teacher.bean.IntegralBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.center.IntegralQueryActivity;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Integral_AllFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bound by ViewUtils.inject in onCreateView, so it is null before that runs.
     */
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    private IntegralAdapter adapter;

    /**
     * 1-based page for the next request; pull-up moves it ahead first and back again on "no more"
     * or on failure.
     */
    private int page = 1;
    /**
     * Page count from the latest successful response, 0 until one arrives.
     */
    private int totalPages;
    /**
     * Held by reference by the adapter too; a refresh replaces it with the parsed list rather than
     * filling this one.
     */
    private List<Integral> datas = new ArrayList<>();
    /**
     * Sent as the first request argument; nothing here reassigns it, so every request uses 0.
     */
    private int type=0;
    /**
     * Posts stopRefresh to a later pass of the main loop instead of calling it inside the pull-up
     * callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the views exist, and its onSuccess uses listView and adapter,
        // so it relies on onCreateView having run before the response comes back.
        getInfoList(true);
    }

    /**
     * Appends ten default-built Integral objects to datas.
     */
    private void testData() {
        for (int i = 0; i < 10; i++) {
            Integral bean = new Integral();

            datas.add(bean);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.integral_allfragment, container, false);

        // Injection is given the inflated root, because a fragment's views live in that tree
        // rather than in an activity layout.
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        initListView();

        adapter = new IntegralAdapter(getActivity());
        adapter.setList(datas);
        listView.setAdapter(adapter);

    }

    private void initListView() {
        // BOTH enables pull-down refresh and pull-up load-more; (false, true) sets the footer
        // labels and (true, false) the header labels.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
    }

    // 停止刷新
    private void stopRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getInfoList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 2 and page 2, page becomes 3, which exceeds 2, so the toast
        // shows, page goes back to 2 and the spinner stops through the handler.
        page++;
        if (page > totalPages) {
            ToastUtil.getInstance().show(getActivity(), "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        } else {
            getInfoList(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void getInfoList(final boolean isRefresh) {
        CenterModel model = new CenterModel();
        model.center_IntegralExchange(type,page, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                // Stopped first so the spinner ends even when the body holds no data.
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<IntegralBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<IntegralBean>>() {
                }.getType());
                if (bean != null) {
                    IntegralBean news = bean.getData();
                    if (news != null) {
                        totalPages = news.getTotalpage();
                        // The point total is pushed on every successful response that has data,
                        // load-more as well as refresh.
                        IntegralQueryActivity.instance.updateUI(news.getMyPoint());
                        List<Integral> infodata = news.getPointList();
                        // An empty or absent point list clears the shown list in either mode; a
                        // null parsed bean leaves it unchanged.
                        if (infodata != null && infodata.size() > 0) {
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
                // Undoes the page++ from onPullUpToRefresh so the same page is requested next
                // time.
                if (!isRefresh) {
                    page--;
                }
            }
        }, true));

    }

    /**
     * Shows a list it holds by reference; setList only swaps the reference, so callers notify or
     * reset the adapter themselves.
     */
    class IntegralAdapter extends BaseAdapter {
        private List<Integral> datas = new ArrayList<>();

        private LayoutInflater inflater = null;
        private Context conext;

        public IntegralAdapter(Context context) {
            conext = context;
            inflater = LayoutInflater.from(context);
        }

        public void setList(List<Integral> datas) {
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
         * Reuses a passed-in row and its tagged ViewHolder, inflating integral_get_item only when
         * there is none.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Integral bean = datas.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.integral_get_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_date.setText(bean.getOrderTime());
            // A commodityId of "0" shows the amount with a plus and any other value, null included
            // since "0".equals(null) is false, with a minus; for example deleteId "20" gives "+
            // 20" or "- 20".
            if ("0".equals(bean.getCommodityId())) {
                holder.tv_integral.setText("+ " + bean.getDeleteId());
            } else {
                holder.tv_integral.setText("- " + bean.getDeleteId());
            }
            holder.tv_type.setText(bean.getSpare());

            return convertView;
        }
    }

    /**
     * Keeps the three row TextViews so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_type;
        public TextView tv_integral;
        public TextView tv_date;

        public ViewHolder(View view) {
            tv_type = (TextView) view.findViewById(R.id.integral_item_tv_type);
            tv_integral = (TextView) view.findViewById(R.id.integral_item_tv_integral);
            tv_date = (TextView) view.findViewById(R.id.integral_item_tv_date);
        }
    }

}
