/*
 * Shows a paged list of medical-expert posts with pull-down refresh and pull-up loading of more
 * pages, plus like, favorite, comment and publish actions. getInfoList fetches one page for
 * category "4" and either replaces or extends datas, the list that StatusAdapter holds by
 * reference. page and totalPages hold the paging state. A refresh flag in GApplication is set in
 * onCreate and before opening the comment or publish screens, and onResume reloads page 1 while
 * the flag is true. Like and favorite replies update the matching posts in place and redraw the
 * list.
 */
package com.cybeno.teacher.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.bean.MicroBlogBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.bean.Zan;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoAudioActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoVideoActivity;
import com.cybeno.teacher.comon.StatusAdapter;
import com.cybeno.teacher.comon.TestData;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.ExpertModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.MediaDialog;

import java.util.ArrayList;
import java.util.List;

public class MedicalExpertActivity extends BaseActivity implements BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback, MediaDialog.MediaDialogInterface {
    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    private StatusAdapter adapter = null;
    private List<MicroBlog> datas = new ArrayList<>();
    /**
     * Taken from the last successful reply and 0 before one arrives, so a pull-up at that point
     * moves page to 2, finds 2 > 0, and stops at once.
     */
    private int totalPages;
    /**
     * One-based number of the last page requested.
     */
    private int page = 1;
    @ViewInject(R.id.weibo_tv_empty)
    TextView tv_empty;


    private MediaDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.customerweibo_layout);
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        // Setting the flag here makes the first onResume load the list.
        GApplication.getInstance().setRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The publish button is checked on every resume, so a change of login or user applies when
        // the screen returns.
        isVisible();
        if (GApplication.getInstance().isRefresh()){
            getInfoList(true);
        }
    }
    /**
     * The publish button stays visible only for users of department type 2. If no one is logged in
     * or no user is stored, the button keeps the visibility set in initViews.
     */
    private void isVisible(){
        if (IsloginUtil.getInstance().isLogin()) {
            User user = GApplication.getInstance().userdb.getUserInfo();
            if (user != null) {
                if (user.getDepartmentType() == 2) {
                    getBtn_right().setVisibility(View.VISIBLE);
                    getBtn_right().setText("发布");
                }else {
                    getBtn_right().setVisibility(View.GONE);
                    getBtn_right().setText("发布");
                }
            }
        }
    }
    private void initData() {
        datas = TestData.getBlogDatas();
    }
    /**
     * Any message ends the pull animation; sending a message delays onRefreshComplete until the
     * current callback has returned.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        };
    };

    private void initViews() {
        getTv_title().setText("医疗专家");
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.VISIBLE);
        getBtn_right().setText("发布");
        dialog = new MediaDialog(this);
        dialog.setMediaDialogInterface(this);
        init();
    }

    private void init() {
        adapter = new StatusAdapter(this,1);
        adapter.setCommentCallback(this);
        adapter.setClickCallback(this);
        // The adapter gets the same list object, so later addAll and clear calls on datas change
        // what it shows.
        adapter.setList(datas);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        initListView();
    }

    @Override
    public void onClick(View v) {

    }

    private void initListView() {
        // BOTH enables pull-down and pull-up. The proxy for (true, false) labels the header used
        // by pull-down, and the proxy for (false, true) labels the footer used by pull-up.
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
        getInfoList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised first and rolled back when it passes the total; with page 3
        // and totalPages 3 it becomes 4, which is over 3, so a tip is shown and page returns to 3
        // without a request.
        page++;
        if (page>totalPages){
            ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        }else {
            getInfoList(false);
        }
    }

    @Override
    public void comment(MicroBlog status) {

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
        // Showing only when the dialog is not already visible keeps a second tap from showing it
        // again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void getInfoList(final boolean isRefresh) {
        // Forcing page 1 here also covers the reload from onResume, which does not reset page
        // itself.
        if (isRefresh) page = 1;
        ExpertModel model = new ExpertModel();
        model.expert_List("4", page, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
                }.getType());
                if (bean != null) {
                    MicroBlogBean blogBean = bean.getData();
                    if (blogBean != null) {
                        totalPages = blogBean.getTotalpage();
                        List<MicroBlog> infodata = blogBean.getPre();
                        if (infodata != null && infodata.size() > 0) {
                            tv_empty.setVisibility(View.GONE);
                            // A refresh replaces the list and sets the adapter again, which
                            // redraws the list from the top. A load-more appends to the same list
                            // and only notifies the adapter.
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
                            // A reply with no posts, even on a load-more, clears the whole list
                            // and shows the empty text.
                            tv_empty.setVisibility(View.VISIBLE);
                            datas.clear();
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {
                stopRefresh();
                // A failed load-more rolls page back so the next pull-up asks for the same page
                // again; a failed refresh leaves page at 1.
                if (!isRefresh) {
                    page--;
                }
                tv_empty.setVisibility(View.VISIBLE);
            }
        }, false));
    }

    @Override
    public void comment(String id) {
        // Setting the flag makes onResume reload the list after the comment screen closes.
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // Uses the same type code 9 that zan sends with its like request.
        intent.putExtra("type", 9);
        intent.setClass(this, CommentListDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void zan(final String id) {
        CommonModel model = new CommonModel();
        model.zan(9, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>() {
                }.getType());
                // Nothing changes unless the reply reports success; then every post whose id
                // matches gets the count returned by the server.
                if (bean != null && bean.isStatus()) {
                    Zan zanData = bean.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        MicroBlog blog = datas.get(i);
                        if (blog.getId().equals(id)) {
                            datas.get(i).setCount(zanData.getCountId());
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(MedicalExpertActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        }, true));
    }

    @Override
    public void store(final String id, String communityId) {
        CommonModel model = new CommonModel();
        model.store(id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>() {
                }.getType());
                if (bean != null && bean.isStatus()) {
                    for (int i = 0; i < datas.size(); i++) {
                        MicroBlog blog = datas.get(i);
                        if (blog.getId().equals(id)) {
                            // The favorite state comes from the reply text: only this exact
                            // message sets isAlbum to true, and any other successful reply sets it
                            // to false.
                            if (bean.getMessage().equals("收藏成功")) {
                                datas.get(i).setIsAlbum(true);
                            } else {
                                datas.get(i).setIsAlbum(false);
                            }
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(MedicalExpertActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        }, true));
    }

    @Override
    public void photo() {
        // The three publish actions send the same type 3 and typeid 4, differ only in ftype (0
        // photo, 1 audio, 2 video) and in the activity they open, and each sets the refresh flag
        // so a new post appears when the screen returns.
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("typeid", 4);
        intent.putExtra("ftype", 0);
        intent.setClass(this, ReleaseWeiBoActivity.class);
        startActivity(intent);
    }

    @Override
    public void audio() {
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("typeid", 4);
        intent.putExtra("ftype", 1);
        intent.setClass(this, ReleaseWeiBoAudioActivity.class);
        startActivity(intent);
    }

    @Override
    public void video() {
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("typeid", 4);
        intent.putExtra("ftype", 2);
        intent.setClass(this, ReleaseWeiBoVideoActivity.class);
        startActivity(intent);
    }
}
