/*
 * Filter screen for goods search, with two label grids for big and little categories, a name field
 * and a start/end range. Big categories load on create. Tapping one marks it as the only selected
 * item, records its id, clears the little selection and fetches the little categories for that id.
 * Submit returns the chosen ids, name and range to the caller with result code 200 and closes the
 * screen; reset clears every field and selection. The chosen ids are held in bigKey and littleKey,
 * where 0 means nothing is chosen.
 */
package com.cybeno.teacher.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.GoodsType;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.comon.GoodsTypeAdapter;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.view.LabelGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品搜索筛选
 * 
 */
public class ScreenGoodsActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.gridviewbig)
	LabelGridView gridView_big;
	@ViewInject(R.id.gridviewlittle)
	LabelGridView gridView_little;
	@ViewInject(R.id.search_et_goodsname)
	EditText et_name;
	@ViewInject(R.id.search_et_start)
	EditText et_start;
	@ViewInject(R.id.search_et_end)
	EditText et_end;
	@ViewInject(R.id.search_tv_submit)
	TextView tv_submit;
	@ViewInject(R.id.search_tv_reset)
	TextView tv_reset;
	/**
	 * Both lists start empty so the adapters have something to show before the requests return;
	 * the responses replace these references with new lists.
	 */
	private List<GoodsType> datasBig = new ArrayList<GoodsType>();
	private List<GoodsType> datasLittle = new ArrayList<GoodsType>();
	private GoodsTypeAdapter adapterBig;
	private GoodsTypeAdapter adapterLittle;
	/**
	 * Both stay 0 until a grid item is tapped and return to 0 on reset; a new big tap also sets
	 * littleKey back to 0.
	 */
	private int bigKey = 0, littleKey = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.screengoods_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getBityTypes();
	}

	private void initViews() {
		getTv_title().setText("筛选");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		tv_reset.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		adapterBig = new GoodsTypeAdapter(this);
		adapterBig.setList(datasBig);
		gridView_big.setAdapter(adapterBig);
		adapterLittle = new GoodsTypeAdapter(this);
		adapterLittle.setList(datasLittle);
		gridView_little.setAdapter(adapterLittle);
		gridView_big.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Selection is matched by id rather than by position, so every item sharing the
				// tapped id is marked and all the others are cleared.
				GoodsType bean=datasBig.get(position);
				for (int i = 0; i < datasBig.size(); i++) {
					if (bean.getId()==datasBig.get(i).getId()) {
						datasBig.get(i).setSelected(true);
					}else {
						datasBig.get(i).setSelected(false);
					}
				}
				adapterBig.setList(datasBig);
				adapterBig.notifyDataSetChanged();
				// Each big tap sends a new little-type request. The little key is reset because it
				// belonged to the previously chosen big category.
				getLittleTypes(datasBig.get(position).getId());
				bigKey=bean.getId();
				littleKey=0;
			}
		});
		gridView_little.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GoodsType bean=datasLittle.get(position);
				for (int i = 0; i < datasLittle.size(); i++) {
					if (bean.getId()==datasLittle.get(i).getId()) {
						datasLittle.get(i).setSelected(true);
					}else {
						datasLittle.get(i).setSelected(false);
					}
				}
				adapterLittle.setList(datasLittle);
				adapterLittle.notifyDataSetChanged();
				// littleKey is not checked against bigKey; it simply holds the last little item
				// tapped.
				littleKey=bean.getId();
			}
		});
	}

	@Override
	public void clickLeft(Button left) {
		// Leaving by the back control calls finish without setResult, so the caller gets no filter
		// extras.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv_reset:
			// 重置
			reset();
			break;
		case R.id.search_tv_submit: {
			// 提交
			Intent intent=new Intent();
			intent.putExtra("bigType", bigKey);
			intent.putExtra("littleType", littleKey);
			intent.putExtra("goodsName", et_name.getText().toString());
			String s=et_start.getText().toString();
			// Blank start or end fields are sent as 0; for example, start "10" with an empty end
			// gives start=10 and end=0.
			int start=0;
			if (s!=null&&!"".equals(s)) {
				start=Integer.parseInt(s);
			}
			String e=et_end.getText().toString();
			int end=0;
			if (e!=null&&!"".equals(e)) {
				end=Integer.parseInt(e);
			}
			intent.putExtra("start", start);
			intent.putExtra("end", end);
			// The caller must match result code 200 to read the bigType, littleType, goodsName,
			// start and end extras.
			setResult(200, intent);
			finish();
		}
			break;
		}
	}

	/**
	 * 重置
	 */
	private void reset() {
		bigKey = 0;
		littleKey = 0;
		et_end.setText("");
		et_name.setText("");
		et_start.setText("");
		// Selection flags are cleared on the existing items, so the grids redraw with nothing
		// highlighted but keep the loaded categories.
		if (datasBig!=null) {
			for (int i = 0; i < datasBig.size(); i++) {
				datasBig.get(i).setSelected(false);
			}
			adapterBig.setList(datasBig);
			adapterBig.notifyDataSetChanged();
		}
		if (datasLittle!=null) {
			for (int i = 0; i < datasLittle.size(); i++) {
				datasLittle.get(i).setSelected(false);
			}
			adapterLittle.setList(datasLittle);
			adapterLittle.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取大列表类型
	 */
	private void getBityTypes() {
		CenterModel model=new CenterModel();
		model.center_bigTypes(new GsonHttpResponseHandler(ScreenGoodsActivity.this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson=new Gson();
				ResponseListBeanUtils<GoodsType> bean=gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<GoodsType>>() {
				}.getType());
				if (bean!=null) {
					// The field is reassigned to the returned list, and the click listeners read
					// datasBig when tapped, so taps index into the new list; the adapter is set
					// again so the grid rebuilds from it.
					datasBig=bean.getData();
					if (datasBig!=null) {
						adapterBig.setList(datasBig);
						gridView_big.setAdapter(adapterBig);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
		}, true));
	}
	
	/**
	 * 获取小列表类型
	 */
	private void getLittleTypes(int key) {
		CenterModel model=new CenterModel();
		model.center_littleTypes(key,new GsonHttpResponseHandler(ScreenGoodsActivity.this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson=new Gson();
				ResponseListBeanUtils<GoodsType> bean=gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<GoodsType>>() {
				}.getType());
				if (bean!=null) {
					// Follows the same pattern as the big list; the new little list replaces the
					// old one, dropping any previous little selection flags.
					datasLittle=bean.getData();
					if (datasLittle!=null) {
						adapterLittle.setList(datasLittle);
						gridView_little.setAdapter(adapterLittle);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
		}, true));
	}
}
