/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list that a status menu can
 * filter. Each load goes through getOrderList. Its success handler appends that page of orders to
 * orderList and then calls getAudioOrderList for the same page, which appends audio orders and
 * only then rebuilds the adapter over the combined list. currentPage, trxStatus and orderList are
 * shared by the resume, pull-down, pull-up and status-menu paths. All of these except pull-up
 * reset the page to 1 and clear the list before loading, while pull-up only advances the page so
 * new rows are appended.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.CourseSortAdapter;
import com.talrivel.adapter.MyOrderAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.OrderEntity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**我的订单
 */
public class MyVideoOrderFragment extends BaseFragment{
	/**
	 * Shared instance handed out by getInstence; initView also overwrites it with whichever
	 * instance built its views last.
	 */
	private static MyVideoOrderFragment instance;
	private View view;
	private TextView order_status;
	private AsyncHttpClient httpClient;
	private PullToRefreshScrollView refreshScrollView;
	private LinearLayout back_layout,selectStatucLayout,statucLayout,kongLayout,order_null_layout;
	/**
	 * currentPage starts at 1 and holds the page last requested; userId is read from shared
	 * preferences in initView and is 0 when none is stored.
	 */
	private int currentPage=1,userId;
	/**
	 * orderList accumulates video and audio orders across pages and is the list the order adapter
	 * is built over.
	 */
	private List<OrderEntity> orderList,orderTypeList,audioOrderList;
	private NoScrollListView order_listView;
	private OrderEntity audioEntity,orderEntity;
	private MyOrderAdapter orderAdapter;
	private ImageView order_status_image;
	/**
	 * True while the status menu is shown; showLayout and hintLayout keep it in step with the
	 * visibility of statucLayout.
	 */
	private boolean isSelect;
	private Animation animationIn,animationOut;
	private ProgressDialog progressDialog;
	private NoScrollListView statucListView;
	/**
	 * The menu labels here and the server status codes below line up by index, so one clicked
	 * position picks both; the empty code at index 0 sends no status filter.
	 */
	private String[] statusList={"全部订单","待处理订单","待支付订单","已完成订单","已取消订单","已退款订单",};
	private String[] orderStatus={"","APPROVE","INIT","SUCCESS","CANCEL","REFUND"};
	private CourseSortAdapter statucAdapter;
	/**
	 * Status code of the current filter, null until a menu item is picked, which getOrderList
	 * treats the same as the empty code: no filter is sent.
	 */
	private String trxStatus;
	private Intent intent;
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video_order,null);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1 into an emptied list; orderList is null until initView
		// creates it, hence the guard.
		currentPage = 1;
		if(orderList!=null){
			orderList.clear();
		}
		getOrderList(currentPage, userId,trxStatus);
	}
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static MyVideoOrderFragment getInstence(){
		if (instance==null){
			instance=new MyVideoOrderFragment();
		}
		return instance;
	}
    @Override
    public void initView() {
		instance=this;
		// With no stored preference the default 0 is used and is still sent as the query's user
		// id.
		userId=getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        progressDialog=new ProgressDialog(getActivity());
        httpClient = new AsyncHttpClient();
        orderList=new ArrayList<OrderEntity>();
        audioOrderList=new ArrayList<OrderEntity>();
        orderTypeList=new ArrayList<OrderEntity>();
		intent= new Intent();
        order_status=(TextView) view.findViewById(R.id.order_status);
        order_status_image=(ImageView) view.findViewById(R.id.order_status_image);
        order_status_image.setBackgroundResource(R.drawable.btn_open);
        refreshScrollView=(PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
		// BOTH allows pull-down to reload and pull-up to fetch the next page; the success handlers
		// narrow it once the last page or an empty list is reached.
		refreshScrollView.setMode(Mode.BOTH);//设置刷新模式
        order_listView=(NoScrollListView) view.findViewById(R.id.order_listView);
        back_layout=(LinearLayout) view.findViewById(R.id.back_layout);
        statucLayout=(LinearLayout) view.findViewById(R.id.statucLayout);
        selectStatucLayout=(LinearLayout) view.findViewById(R.id.selectStatucLayout);
        statucListView=(NoScrollListView) view.findViewById(R.id.statucListView);
        kongLayout=(LinearLayout) view.findViewById(R.id.kongLayout);
        order_null_layout=(LinearLayout) view.findViewById(R.id.order_null_layout);
        statucAdapter=new CourseSortAdapter(getActivity(), statusList);
        statucListView.setAdapter(statucAdapter);
    }

    @Override
    public void addOnClick() {
        back_layout.setOnClickListener(this);
        refreshScrollView.setOnRefreshListener(this);
        selectStatucLayout.setOnClickListener(this);
        statucListView.setOnItemClickListener(this);
        kongLayout.setOnClickListener(this);
    }
    /**
     * @description
     * 获取服务器上面的订单数据
     */
    private void getOrderList(final int currentPage,final int userId,String trxStatus) {
        // The parameters shadow the fields of the same name, so the request uses the values passed
        // in; the status key is added only for a non-empty code, so null or the all-orders entry
        // asks for every status.
        RequestParams params=new RequestParams();
        params.put("page.currentPage", currentPage);
        params.put("queryTrxorder.userId", userId);
        if(!TextUtils.isEmpty(trxStatus))
        	params.put("queryTrxorder.trxStatus", trxStatus);
        Log.i("lala", Address.MY_ORDER_LIST+params);
        httpClient.post(Address.MY_ORDER_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                HttpUtils.exitProgressDialog(progressDialog);
                try {
                    if(!TextUtils.isEmpty(responseBody)){
                        PublicEntity publicEntity=JSON.parseObject(responseBody, PublicEntity.class);
                        String message=publicEntity.getMessage();
                        if(publicEntity.isSuccess()){
                            // Once the requested page reaches the reported total, pull-up is
                            // turned off: with totalPageSize 3, the answer for page 3 leaves only
                            // pull-down.
                            if(publicEntity.getEntity().getPage().getTotalPageSize()<=currentPage){
                            	refreshScrollView.setMode(Mode.PULL_FROM_START);
                            }
                            List<OrderEntity> orders=publicEntity.getEntity().getOrderList();
                            if(orders!=null&&orders.size()>0){
                                for (int i = 0; i <orders.size(); i++) {
                                    orderEntity=orders.get(i);
                                    orderList.add(orderEntity);
                                }
                            }
                            // The audio request is chained here rather than run alongside, so
                            // audio orders follow the video orders of the same page and the
                            // adapter is built once both are in; it carries no status filter.
                            getAudioOrderList(userId, currentPage);
                            refreshScrollView.onRefreshComplete();
                        }else{
                            // A server-side failure shows its message and requests no audio
                            // orders.
                            ConstantUtils.showMsg(getActivity(),message);
                        }
                    }
                } catch (Exception e) {
                    // A parse error or a missing entity or page lands here; the pull indicator is
                    // still released so the view can be pulled again.
                    refreshScrollView.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A network failure only dismisses the dialog and ends the refresh, leaving
                // orderList as it was.
                HttpUtils.exitProgressDialog(progressDialog);
                refreshScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * @description
     * 获取音频订单信息
     */
    public void getAudioOrderList(int userId,int currentPage){
    	// No progress dialog is shown for this request; the one from getOrderList is already
    	// dismissed by the time this runs.
    	RequestParams params=new RequestParams();
    	params.put("userId", userId);
    	params.put("page.currentPage", currentPage);
    	Log.i("lala", Address.AUDIO_ORDERLIST+"?"+params+"--------------------");
    	httpClient.post(Address.AUDIO_ORDERLIST, params, new TextHttpResponseHandler() {
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				String responseBody) {
    			try {
    				if(!TextUtils.isEmpty(responseBody)){
    					PublicEntity publicEntity=JSON.parseObject(responseBody, PublicEntity.class);
    					List<OrderEntity> orders=publicEntity.getEntity().getOrderList();
    					// An answer without a list adds no audio orders; the video orders still show.
    					if (orders != null) {
    						for (int i = 0; i < orders.size(); i++) {
    							audioEntity=orders.get(i);
    							orderList.add(audioEntity);
    						}
    					}
						// A fresh adapter over the whole accumulated list is set on each load, so
						// the newly added video and audio rows appear together.
						orderAdapter=new MyOrderAdapter(getActivity(), orderList);
    					order_listView.setAdapter(orderAdapter);
    					if(orderList.isEmpty()){
    						order_null_layout.setVisibility(View.VISIBLE);
    						// An empty combined list shows the empty-state layout and disables
    						// pulling entirely until a status pick sets BOTH again.
    						refreshScrollView.setMode(Mode.DISABLED);
    					}else{
    						order_null_layout.setVisibility(View.GONE);
    					}
    					refreshScrollView.onRefreshComplete();
    				}
    			} catch (Exception e) {
    				refreshScrollView.onRefreshComplete();
    			}
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				String responseString, Throwable throwable) {
    			refreshScrollView.onRefreshComplete();
    		}
    	});;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout://返回
			getActivity().finish();
			break;
		case R.id.selectStatucLayout://点击状态选择
			// isSelect decides whether this click opens or closes the status menu, and the arrow
			// image is switched to match.
			if(isSelect){
				hintLayout();
				order_status_image.setBackgroundResource(R.drawable.btn_open);
			}else{
				showLayout();
				order_status_image.setBackgroundResource(R.drawable.btn_withdrawn);
			}
			break;
		// Taps on kongLayout close the menu; the case has no break and falls into default, which
		// only breaks.
		case R.id.kongLayout:
			hintLayout();
			order_status_image.setBackgroundResource(R.drawable.btn_withdrawn);
		default:
			break;
		}
	}
	/**
	 * @description
	 * 展示选择类型布局
	 */
	private void showLayout(){
		// The animation is attached before the visibility change so the menu slides in as it
		// appears.
		animationIn=AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		statucLayout.setAnimation(animationIn);
		statucLayout.setVisibility(View.VISIBLE);
		isSelect=true;
    }
	/**
	 * @description
	 * 隐藏选择类型布局
	 */
	private void hintLayout(){
		// The animation is attached before the layout is hidden so it slides out rather than
		// vanishing.
		animationOut=AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_out);
		statucLayout.setAnimation(animationOut);
		statucLayout.setVisibility(View.GONE);
		isSelect=false;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		super.onItemClick(parent, itemView, position, id);
		switch (parent.getId()) {
		case R.id.statucListView:
			// position indexes both arrays: picking position 2 sets trxStatus to INIT and shows
			// the matching label, then the list is cleared and reloaded from page 1 with BOTH
			// restored.
			trxStatus=orderStatus[position];
			order_status.setText(statusList[position]);
			currentPage=1;
			orderList.clear();
			refreshScrollView.setMode(Mode.BOTH);
			// Marks the picked row in the menu adapter so it redraws as selected.
			statucAdapter.setPostion(position);
			statucAdapter.notifyDataSetChanged();
			hintLayout();
			order_status_image.setBackgroundResource(R.drawable.btn_withdrawn);
			getOrderList(currentPage, userId,trxStatus);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		currentPage = 1;
		orderList.clear();
		// BOTH is restored because an earlier last-page result may have narrowed the mode.
		refreshScrollView.setMode(Mode.BOTH);
		// 音频订单在订单列表加载成功后获取
		getOrderList(currentPage, userId,trxStatus);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// The page advances before the request, and the new rows are appended to orderList because
		// nothing clears it on this path.
		currentPage=currentPage+1;
		getOrderList(currentPage, userId,trxStatus);
	}
}
