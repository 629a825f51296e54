/*
 * Shows the personal-center menu as a grid. onCreate builds seven Index entries once, initViews
 * hands that same list to IndexAdapter for the GridView, and onItemClick reads the tapped entry's
 * getType value to open the matching activity; a type with no case is ignored.
 */
package com.cybeno.teacher.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Index;
import com.cybeno.teacher.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */


public class CenterTeacherFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;
    @ViewInject(R.id.index_gridview)
    GridView gridView;
    @ViewInject(R.id.index_iv_news)
    ImageView iv_news;
    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;
    /**
     * Built once in onCreate and passed to the adapter by reference, so grid positions map
     * straight onto this list.
     */
    private List<Index> datas=new ArrayList<>();
    private IndexAdapter adapter=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the list in onCreate rather than onCreateView keeps it from gaining duplicate
        // entries when the view is rebuilt for the same fragment instance.
        initData();
    }

    private void initData(){
        Index index=new Index("修改姓名",R.drawable.ic_launcher,1,1);
        Index index2=new Index("修改密码",R.drawable.ic_launcher,2,1);
        Index index3=new Index("积分兑换",R.drawable.ic_launcher,3,1);
        Index index4=new Index("问题反馈",R.drawable.ic_launcher,4,1);
        Index index5=new Index("清空缓存",R.drawable.ic_launcher,5,1);
        Index index6=new Index("关于我们",R.drawable.ic_launcher,6,1);
        Index index7=new Index("系统退出",R.drawable.ic_launcher,7,1);
        datas.add(index);
        datas.add(index2);
        datas.add(index3);
        datas.add(index4);
        datas.add(index5);
        datas.add(index6);
        datas.add(index7);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        View view=inflater.inflate(R.layout.index_fragment,container,false);
        ViewUtils.inject(this,view);
        initViews(view);

        return view;
    }


    private void initViews(View view){
        tv_title.setText("个人中心");
        tv_loginuser.setOnClickListener(this);
        adapter=new IndexAdapter(getActivity());
        // setList runs before setAdapter, so the first layout already sees all seven entries
        // without a notify call.
        adapter.setList(datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(datas!=null){
            // position indexes datas directly, valid because the adapter draws this same list in
            // the same order.
            Index bean=datas.get(position);
            switch (bean.getType()){
                case 1:
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyNameActivity.class);
                    break;
                case 2:
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyPasswordActivity.class);
                    break;
                case 3://积分兑换
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), IntegralActivity.class);
                    break;
                case 4://问题反馈
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), FeedBackActivity.class);
                    break;
                case 6://关于我们
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), AboutUsActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    /**适配器**/
    class IndexAdapter extends BaseAdapter{
        /**
         * IndexAdapter turns each Index into an index_item row, reusing inflated rows through
         * ViewHolder tags; context is kept alongside the inflater built from it.
         */
        private Context context;
        private LayoutInflater inflater;
        /**
         * Starts empty so getCount returns 0 until setList is called.
         */
        private List<Index> datas=new ArrayList<>();
        public IndexAdapter(Context context){
            this.context=context;
            inflater=LayoutInflater.from(context);
        }

        public void setList(List<Index> datas) {
            // Stores the caller's list itself, not a copy, and triggers no refresh; later changes
            // show only after the grid redraws.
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
            // Row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Index p=datas.get(position);
            ViewHolder holder=null;
            // A new row is inflated and tagged with its holder; a recycled row returns the holder
            // stored earlier, so findViewById runs once per row.
            if(convertView==null){
                // Inflated with a null parent, so the root's layout params from index_item are not
                // applied.
                convertView=inflater.inflate(R.layout.index_item,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(p.getTitle());
            return convertView;
        }
        class ViewHolder{
            public ImageView iv_icon;
            public TextView tv_title;
            /**
             * Looks up both child views once per inflated row.
             */
            public ViewHolder(View view){
                this.iv_icon=(ImageView)view.findViewById(R.id.index_item_iv_icon);
                this.tv_title=(TextView)view.findViewById(R.id.index_item_tv_title);
            }

        }
    }
}
