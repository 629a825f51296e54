/*
 * Shows a paged list of point records that can be pulled in both directions, loaded through
 * CenterModel.center_IntegralExchange with first argument 2, and reports each response's point
 * total to IntegralQueryActivity.instance. A load runs in onCreate and again on each pull. A
 * pull-down resets page to 1 and replaces the list, while a pull-up requests the next page and
 * appends it unless totalPages is exceeded. IntegralAdapter reads the fragment's datas list by
 * reference and fills rows from the integral_post_item layout through a ViewHolder kept in each
 * row's tag.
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

/**
 * 积分兑换
 */
public class Integral_PostFragment extends Fragment  implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Set by ViewUtils.inject in onCreateView, so stopRefresh needs the view to exist.
     */
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;

    /**
     * Number of the page last requested, starting at 1; a load-more raises it first and lowers it
     * again when the request fails or would pass totalPages.
     */
    private int page = 1;
    /**
     * Page count from the latest successful response; it is 0 until then, so a pull-up before any
     * data (page 2 > 0) reports no more data.
     */
    private int totalPages;

    private List<Integral> datas = new ArrayList<Integral>();
    private IntegralAdapter adapter;

    /**
     * Bound to the thread that creates the fragment, it ends the pull indicator on a later pass of
     * the message loop instead of inside the pull callback; any message does this.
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
        // Requests page 1 as a refresh at creation time, before the view is built.
        getInfoList(true);
    }

    private void testData() {
        for(int i=0;i<10;i++){
            datas.add(new Integral());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.integral_postfragment, container, false);
        // Fills the @ViewInject fields, so it must run before initViews uses listView.
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView.getRefreshableView().setCacheColorHint(android.R.color.transparent); //设置拖拽的时候背景颜色
        listView.getRefreshableView().setBackgroundResource(android.R.color.transparent); //设置listview的背景颜色
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        initListView();

        // The adapter shares datas rather than copying it, so appends show after
        // notifyDataSetChanged.
        adapter = new IntegralAdapter(getActivity());
        adapter.setList(datas);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        // In getLoadingLayoutProxy the first flag selects the pull-down (start) layouts and the
        // second the pull-up (end) ones.
        listView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉都可以
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");// 下拉达到一定距离时，显示的提示
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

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
        // Example: with totalPages 2 and page 2, page becomes 3, nothing is requested, a toast
        // appears and page drops back to 2 while the handler ends the indicator.
        page++;
        if(page > totalPages){
            ToastUtil.getInstance().show(getActivity(), "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        }else{
            getInfoList(false);
        }
    }

    /**
     * With isRefresh true a non-empty result replaces datas; with false it is appended; page must
     * already hold the page wanted.
     */
    private void getInfoList(final boolean isRefresh) {
        CenterModel model = new CenterModel();
        model.center_IntegralExchange(2, page, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
            // 成功
            @Override
            public void onSuccess(int statusCode, String successJson) {
                // Stopping the indicator up front covers the null body and null data cases too.
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<IntegralBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<IntegralBean>>(){}.getType());
                if (bean != null) {
                    IntegralBean news = bean.getData();
                    if(news != null){
                        totalPages = news.getTotalpage();

                        // Sends the user's point total to the host screen through its static
                        // instance whenever the response carries data.
                        IntegralQueryActivity.instance.updateUI(news.getMyPoint());

                        List<Integral> infodata = news.getPointList();
                        if(infodata!= null && infodata.size()>0){
                            if(isRefresh){
                                // datas becomes the response's own list, and setAdapter rebinds
                                // the list view to the adapter.
                                datas = infodata;
                                adapter.setList(datas);
                                listView.setAdapter(adapter);
                            }else{
                                datas.addAll(infodata);
                                adapter.setList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty or missing record list clears everything shown, on
                            // load-more as well as refresh, and page is left as it is.
                            datas.clear();
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            // 失败
            @Override
            public void onFailure(int statusCode, String errJson) {
                stopRefresh();
                if (!isRefresh) {
                    // Only a failed load-more returns its page, so the next pull-up retries it; a
                    // failed refresh keeps page at 1.
                    page--;
                }
            }
        }, true));
    }

    /**
     * Draws a list it does not own: setList only replaces the reference, and callers must follow
     * it with notifyDataSetChanged or setAdapter.
     */
    class IntegralAdapter extends BaseAdapter {
        private List<Integral> datas = new ArrayList<Integral>();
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
            // Ids equal positions, so they shift when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Integral bean = datas.get(position);

            ViewHolder holder;
            // Only new rows are inflated and given a holder; recycled rows take the holder from
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.integral_post_item, null);
                holder = new ViewHolder(convertView); //根据自己定义的布局得到ViewHolder
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tv_date.setText(bean.getOrderTime());
            // Commodity id "0" gets a plus sign, any other value including null a minus; e.g.
            // commodity id "5" with delete id 20 shows "- 20".
            if("0".equals(bean.getCommodityId())){// 收入
                holder.tv_integral.setText("+ "+bean.getDeleteId());
            }else{
                holder.tv_integral.setText("- "+bean.getDeleteId());
            }
            holder.tv_type.setText(bean.getSpare());

            return convertView;
        }
    }

    /**
     * Keeps a row's three TextViews, found once when the row is inflated.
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
