/*
 * Runs the app's main screen: a bottom tab bar whose tabs swap fragments in fragment_layout, a
 * left sliding menu, and a title bar with search, history, community and exam shortcuts. The home
 * tab goes through a FragmentNavigator built from the fragments list. The article, me and live
 * tabs, and the course page reached from HomeFragment's onSelectPage callback, are switched by
 * hand with hide/add/show transactions on the same container. userId is read from the "userId"
 * preferences, with 0 meaning no user, and gates the login-only actions. Broadcast receivers
 * registered in onResume open or close the menu or reset the avatar. HTTP calls post a usage
 * record, load the avatar, and open the latest played course.
 */
package com.talrivel.jcyikao;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.talrivel.application.BaseActivity;
import com.talrivel.application.DemoApplication;
import com.talrivel.community.GroupMainActivity;
import com.talrivel.course96k.activity.Downloads268Fragment;
import com.talrivel.coursels.CourseDetailsLSVideo;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.exam.ExamActivity;
import com.talrivel.fragment.ArticleFragment;
import com.talrivel.fragment.CopyOfCourseFragment;
import com.talrivel.fragment.HomeFragment;
import com.talrivel.fragment.MyLiveFragment;
import com.talrivel.fragment.MySlidingMenuFragment;
import com.talrivel.fragment.PlayHistoryFragment;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.utils.PhoneUtils;
import com.talrivel.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 课程主页面
 */
public class CopyOfMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		HomeFragment.OnSelectPageLisenner {

	/**
	 * The coupon and voucher layouts form a two-sided switch; setCouponOrVoucher paints one side
	 * selected and the other unselected.
	 */
	private RelativeLayout coupon_layout;// 券外层layout 优惠券和兑换券
	private RelativeLayout voucher_layout;
	private TextView coupon_text; // 优惠券信息字体
	private TextView voucher_text;
	private CircleImageView img;
	private TextView goto_sns; // 跳转到社区(论坛main)
	private TextView gallery;// 相册主页入口
	// eidt 编辑
	private TextView edit_text;// 编辑切换textView
	private TextView title_text;
	private LinearLayout title_coupon_layout;// 包含优惠券 cuoponLayout
	// 标题
	private LinearLayout toHistory_layout;
	private LinearLayout search_layout;
	private LinearLayout slidingMenuLayout;
	private RelativeLayout title_layout;
	private LinearLayout homeLayout;
	private LinearLayout courseLayout;
	private LinearLayout articleLayout;
	private LinearLayout meLayout;
	private LinearLayout my_live;
	private TextView live_text;
	private ImageView live_image;
	// 四个按钮的图片<backgroud>
	private ImageView homeImage;
	private ImageView courseImage;
	private ImageView articleImage;
	private ImageView meImage;
	// 四个按钮的文字<textColor>
	private TextView homeText;
	private TextView courseText;
	private TextView articleText;
	private TextView meText;
	private ImageLoader imageLoader;
	// sliding
	private SlidingMenu slidingMenu;
	// intent
	private Intent intent;
	// FragmentNavigator
	private FragmentNavigator mFragmentNavigator;
	// 优惠券 折扣券切换按钮
	private boolean isCoupon = true;
	/**
	 * Works with isCoupon to pick the highlighted side in setCouponOrVoucher; isVoucher is tested
	 * first, so if both are true the voucher side wins.
	 */
	private boolean isVoucher = false;
	// 选项卡切换第一个fragment
	private List<Fragment> fragments;
	// 课程列表的Fragment
	private Fragment courseFragment;
	/**
	 * 体验课程fragment
	 */
	private Fragment homeFragment;
	/**
	 * 收藏fragment
	 */
	private Fragment playHistorFragment;
	/**
	 * 中级考点
	 */
	private Downloads268Fragment downloads268Fragment;
	// 课程播放记录
	private Fragment myFragment;
	// 判断是否是编辑状态
	private boolean isEdit = true;

	private boolean loading = true;
	/**
	 * loadingSize and loadSize only decide, through their setters, whether the edit button reads
	 * 完成 or 编辑.
	 */
	private boolean loadingSize;
	private boolean loadSize;

	/**
	 * Whatever value is passed, this resets the edit button to 编辑 and isEdit to true.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		edit_text.setText("编辑");
		isEdit = true;
	}

	/**
	 * Shows 完成 only when loadingSize is true and isEdit is false; for example (true, isEdit true)
	 * gives 编辑 and (true, isEdit false) gives 完成.
	 */
	public void setLoadingSize(boolean loadingSize) {
		this.loadingSize = loadingSize;
		if (loadingSize && !isEdit) {
			edit_text.setText("完成");
		} else {
			edit_text.setText("编辑");
		}
	}

	/**
	 * Same labelling rule as setLoadingSize, driven by loadSize instead.
	 */
	public void setLoadSize(boolean loadSize) {
		this.loadSize = loadSize;
		if (loadSize && !isEdit) {
			edit_text.setText("完成");
		} else {
			edit_text.setText("编辑");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate runs, so it is already in place for the
		// base class's own onCreate work.
		setContentView(R.layout.activity_main);
		// Sets the application-wide network flag to true whenever this screen is created.
		DemoApplication.isNetWork = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// userId is re-read on every resume, so a login or logout made on another screen is seen
		// by the click handlers that test userId == 0.
		userId = this.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
		// The null checks register each receiver at most once per activity instance, even though
		// onResume runs on every return to the screen.
		if (broadCast == null) {
			broadCast = new BroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("close_sliding");
			registerReceiver(broadCast, intentFilter);
		}
		if (informExit == null) {
			informExit = new InformExit();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("exitApp");
			registerReceiver(informExit, intentFilter);
		}
		if (informExit == null) {
			informExit = new InformExit();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("exitApp");
			registerReceiver(informExit, intentFilter);
		}
		// Show listens for "show" broadcasts and opens the sliding menu from outside this
		// activity.
		if (show == null) {
			show = new Show();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("show");
			registerReceiver(show, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadCast != null) {
			unregisterReceiver(broadCast);
		}

	}

	/** 广播接收器 */
	private BroadCast broadCast;
	private InformExit informExit;
	private Show show;

	/**
	 * On "exitApp" it puts the default head drawable back into the avatar view.
	 */
	class InformExit extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("exitApp")) {
				img.setImageResource(R.drawable.head_bg);
			}
			if (action.equals("show")) {
				slidingMenu.toggle(true);
			}

		}
	}

	/**
	 * Opens the sliding menu with animation when a "show" broadcast arrives.
	 */
	class Show extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("show")) {
				slidingMenu.toggle(true);
			}

		}
	}

	/**
	 * Closes the sliding menu with animation on "close_sliding"; comparing the constant against
	 * the action keeps a null action from throwing.
	 */
	class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("close_sliding".equals(intent.getAction())) {
				slidingMenu.toggle(false);
			}
		}
	};
	private ImageView recordPlay;

	/** 用来返回对象 */
	private static CopyOfMainActivity mainActivity;

	/**
	 * Returns the instance stored by initView; if none is stored yet, it constructs one with new
	 * and caches it.
	 */
	public static CopyOfMainActivity getIntence() {
		if (mainActivity == null) {
			mainActivity = new CopyOfMainActivity();
		}
		return mainActivity;
	}

	private ProgressDialog progressDialog;
	private AsyncHttpClient httpClient;
	/**
	 * 0 is both the "not logged in" value and the default when the preference is absent.
	 */
	private int userId; // 判断用户登录
	// 手机工具类
	private PhoneUtils phoneUtils;

	/**
	 * 控件初始化
	 */
	@Override
	public void initView() {
		// Publishes this activity so getIntence returns the live screen.
		mainActivity = this;
		progressDialog = new ProgressDialog(CopyOfMainActivity.this);
		httpClient = new AsyncHttpClient();
		phoneUtils = new PhoneUtils(CopyOfMainActivity.this);
		// fragmentManager and the transaction field serve the tabs that are switched by hand
		// rather than through the navigator.
		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		// One shared Intent is reused by the search, history and gallery clicks; each sets its
		// target class before starting, and any extra put on it, such as "type" in the gallery
		// branch, stays for later clicks.
		intent = new Intent();
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		toHistory_layout = (LinearLayout) findViewById(R.id.toHistory_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.GONE);
		slidingMenuLayout = (LinearLayout) findViewById(R.id.slidingMenuLayout);
		slidingMenuLayout.setVisibility(View.VISIBLE);
		homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
		// 第二个按钮
		courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
		// 第三个按钮
		articleLayout = (LinearLayout) findViewById(R.id.articleLayout);
		// 第四个按钮
		meLayout = (LinearLayout) findViewById(R.id.me_Layout);
		my_live = (LinearLayout) findViewById(R.id.my_live);
		live_text = (TextView) findViewById(R.id.live_text);
		live_image = (ImageView) findViewById(R.id.live_image);
		// homeLayout
		homeImage = (ImageView) findViewById(R.id.homeImage);
		// courseLayout
		courseImage = (ImageView) findViewById(R.id.courseImage);
		// articleLayout
		articleImage = (ImageView) findViewById(R.id.articleImage);
		// meLayout
		meImage = (ImageView) findViewById(R.id.meImage);
		// homeLayout
		homeText = (TextView) findViewById(R.id.homeText);
		// courseLayout
		courseText = (TextView) findViewById(R.id.courseText);
		// articleLayout
		articleText = (TextView) findViewById(R.id.articleText);
		// meLayout
		meText = (TextView) findViewById(R.id.meText);
		recordPlay = (ImageView) findViewById(R.id.main_recordPlay);
		img = (CircleImageView) findViewById(R.id.main_img);
		imageLoader = ImageLoader.getInstance();
		// Created here so the play-history click can clear and refill it before any request
		// completes.
		historyList = new ArrayList<EntityCourse>();
		// sliding
		initSlidingMenu();

		userId = this.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
		// Posts a usage record with state 1 only for a logged-in user; onKeyUp posts state 2 on
		// exit.
		if (userId != 0) {
			addApplyRecord(userId,1);
		}
		
		// The navigator shows the tabs of addFragment in fragment_layout; the default position
		// must be set before showFragment reads getCurrentPosition, so the first tab shown is
		// position 0.
		addFragment();
		// The adapter reads the fragments list, so addFragment must fill it before the navigator
		// is built; tags follow "main" plus position, e.g. "main2".
		mFragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), new FragmentNavigatorAdapter() {
			@Override
			public Fragment onCreateFragment(int position) {
				return fragments.get(position);
			}

			@Override
			public String getTag(int position) {
				return "main" + position;
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		}, R.id.fragment_layout);
		mFragmentNavigator.setDefaultPosition(0);
		
		mFragmentNavigator.showFragment(mFragmentNavigator.getCurrentPosition());

		goto_sns = (TextView) findViewById(R.id.goto_sns);
		// The community shortcut uses its own fresh Intent, not the shared field.
		goto_sns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(CopyOfMainActivity.this, GroupMainActivity.class);
				startActivity(intent);
			}
		});
		title_coupon_layout = (LinearLayout) findViewById(R.id.title_coupon_layout);
		edit_text = (TextView) findViewById(R.id.edit_text);
		gallery = (TextView) findViewById(R.id.gallery);
		coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
		voucher_layout = (RelativeLayout) findViewById(R.id.voucher_layout);
		coupon_text = (TextView) findViewById(R.id.coupon_text);
		voucher_text = (TextView) findViewById(R.id.voucher_text);
		// Called whatever userId holds, including 0, to load the avatar.
		getMy_Message(userId);
	}

	/**
	 * Sends device data (IP, brand, model, size) with userId and state as form fields; both
	 * callbacks are empty, so the outcome, including failure, is ignored.
	 */
	private void addApplyRecord(int userId, int state) {
		RequestParams params = new RequestParams();
		params.put("websiteInstall.ip", PhoneUtils.GetHostIp());
		params.put("websiteInstall.brand", phoneUtils.getPhoneBrand());
		params.put("websiteInstall.modelNumber", phoneUtils.getPhoneModel());
		params.put("websiteInstall.size", phoneUtils.getPhoneSize());
		params.put("websiteUse.userId", userId);
		params.put("websiteUse.state", state);
		params.put("websiteLogin.type", "android");
		httpClient.post(Address.ADD_APPLY_RECORD, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}

	/**
	 * sliding 初始化
	 */
	private void initSlidingMenu() {
		// Left menu attached over the activity content; its panel is filled with
		// MySlidingMenuFragment at the end of this method.
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);// 设置sliding的样式
		// TOUCHMODE_NONE turns off swiping on the content, so the menu opens and closes only
		// through toggle calls from the menu button and the broadcasts.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setBehindScrollScale(0.35f); // 设置sliding菜单滑动的距离
		slidingMenu.setBehindOffsetRes(R.dimen.menu_offset_with);
		// Integer division: on a 1080 px wide display the shadow is 1080 / 50 = 21 px.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 50);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeEnabled(true); // 设置将侧边栏划出时渐变
		slidingMenu.setFadeDegree(0.3F);
		// The menu width comes from the display height: 1920 / 2.3 ≈ 834.78, truncated to 834 px
		// by the int cast.
		slidingMenu.setBehindWidth((int) (getWindowManager().getDefaultDisplay().getHeight() / 2.3));
		slidingMenu.setMenu(R.layout.menu_sliding);
		slidingMenu.attachToActivity(CopyOfMainActivity.this, SlidingMenu.SLIDING_CONTENT);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.slidingMenu_layout, new MySlidingMenuFragment());
		transaction.commit();
	}

	/**
	 * 创建Fragment的方法
	 */
	private void addFragment() {
		// Order fixes the navigator positions: 0 home, 1 course, 2 article, 3 the myFragment field
		// as it stands when this runs.
		fragments.add(new HomeFragment());
		fragments.add(new CopyOfCourseFragment());
		fragments.add(new ArticleFragment());
		fragments.add(myFragment);
	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void addOnClick() {
		// Together with the "show" broadcast, this button is the way to open the menu, since
		// swiping is off.
		slidingMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle(true);
			}
		});
		// 搜索按钮的点击事件
		search_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(CopyOfMainActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		// 播放记录按钮
		toHistory_layout.setOnClickListener(new View.OnClickListener() {
			// Logged-out users are sent to login instead of the history screen.
			@Override
			public void onClick(View v) {
				if (userId == 0) {
					intent.setClass(CopyOfMainActivity.this, LoginActivity.class);
				} else {
					intent.setClass(CopyOfMainActivity.this, PlayHistoryActivity.class);
				}
				startActivity(intent);
			}
		});
		// 首页
		homeLayout.setOnClickListener(this);
		// 课程
		courseLayout.setOnClickListener(this);
		// 文章
		articleLayout.setOnClickListener(this);
		// me
		meLayout.setOnClickListener(this);
		// Lets HomeFragment's shared instance call onSelectPage, which brings up the course page.
		HomeFragment.getInstance().setOnSelectPageLisenner(this);
		coupon_layout.setOnClickListener(this);
		voucher_layout.setOnClickListener(this);
		edit_text.setOnClickListener(this);
		gallery.setOnClickListener(this);
		recordPlay.setOnClickListener(this);
		my_live.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then routes by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homeLayout:
			// Home shows navigator position 0, unlike the tabs below, which add or show their
			// fragment by hand in the same container.
			mFragmentNavigator.showFragment(0);
			break;
		case R.id.articleLayout:
			// Hand-switch pattern: hide every tracked fragment, reset all tab icons, add the
			// fragment on first visit and only show it afterwards, highlight this tab, then
			// commit.
			transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			setResources();
			goto_sns.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			title_coupon_layout.setVisibility(View.GONE);
			if (playHistorFragment == null) {
				// The article tab hosts PlayHistoryFragment's shared instance.
				playHistorFragment = PlayHistoryFragment.getInstance();
				transaction.add(R.id.fragment_layout, playHistorFragment);
			} else {
				transaction.show(playHistorFragment);
			}
			articleImage.setBackgroundResource(R.drawable.btn_home_record_s);
			articleText.setTextColor(getResources().getColor(R.color.color_83E6));
			transaction.commit();
			break;
		case R.id.me_Layout:
			transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			setResources();
			// Opening the me tab always selects the voucher side of the switch.
			isVoucher = true;
			isCoupon = false;
			setCouponOrVoucher();
			goto_sns.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			title_coupon_layout.setVisibility(View.GONE);
			if (downloads268Fragment == null) {
				downloads268Fragment = Downloads268Fragment.getInstance();
				transaction.add(R.id.fragment_layout, downloads268Fragment);
			} else {
				transaction.show(downloads268Fragment);
			}
			meImage.setBackgroundResource(R.drawable.btn_home_download_s);
			meText.setTextColor(getResources().getColor(R.color.color_83E6));
			transaction.commit();
			break;
		case R.id.gallery:
			// Logged-out users go to login with type "exam"; otherwise ExamActivity opens
			// directly.
			if (userId == 0) {
				intent.setClass(CopyOfMainActivity.this, LoginActivity.class);
				intent.putExtra("type", "exam");
				startActivity(intent);
			} else {
				intent.setClass(CopyOfMainActivity.this, ExamActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.my_live:

			transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			setResources();
			goto_sns.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			title_coupon_layout.setVisibility(View.GONE);
			if (myLiveFragment == null) {
				myLiveFragment = MyLiveFragment.getInstance();
				transaction.add(R.id.fragment_layout, myLiveFragment);
			} else {
				transaction.show(myLiveFragment);
			}
			live_image.setBackgroundResource(R.drawable.live_image_choice);
			live_text.setTextColor(getResources().getColor(R.color.color_83E6));
			transaction.commit();

			break;
		case R.id.main_recordPlay:
			if (userId != 0) {
				// Clearing first means index 0 after the response is the first item of this
				// request, not an entry left from an earlier click.
				if (historyList != null) {
					historyList.clear();
				}
				getPlayHistoryByUserId(1, userId);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	private List<EntityCourse> historyList;

	/**
	 * 返回学过的历史数据
	 *
	 */
	private void getPlayHistoryByUserId(int currentPage, int userId) {
		// Requests page 1 of the user's study list and opens CourseDetailsLSVideo for its first
		// course.
		RequestParams params = new RequestParams();
		params.put("page.currentPage", currentPage);// 当前第几页
		params.put("userId", userId);// 用户id
		Log.i("lala", Address.PLAY_HISTORY + "?" + params.toString() + "---获取播放记录的方法--");
		httpClient.get(Address.PLAY_HISTORY, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog is shown on start and dismissed in both onSuccess and
				// onFailure.
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(responseString)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
						if (publicEntity.isSuccess()) {
							publicEntity.getEntity().getPage();
							List<EntityCourse> tempList = publicEntity.getEntity().getStudyList();
							// A null or empty study list shows the "还没有播放记录" toast and opens
							// nothing.
							if (tempList != null && tempList.size() > 0) {
								for (int i = 0; i < tempList.size(); i++) {
									historyList.add(tempList.get(i));
								}
								Intent intent = new Intent(CopyOfMainActivity.this, CourseDetailsLSVideo.class);
								intent.putExtra("courseId", historyList.get(0).getCourseId());
								startActivity(intent);
							} else {
								Toast.makeText(CopyOfMainActivity.this, "还没有播放记录", Toast.LENGTH_SHORT).show();
							}

						}
					} catch (Exception e) {
						return;
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});

	}

	// 电子券 兑换券 切换
	private void setCouponOrVoucher() {
		// The selected side gets a "yes" background and blue text, the other a "no" background and
		// white text.
		if (isVoucher) {
			voucher_layout.setBackgroundResource(R.drawable.left_yes);
			coupon_layout.setBackgroundResource(R.drawable.right_no);
			voucher_text.setTextColor(getResources().getColor(R.color.Blue));
			coupon_text.setTextColor(getResources().getColor(R.color.White));
		} else if (isCoupon) {
			coupon_layout.setBackgroundResource(R.drawable.right_yes);
			voucher_layout.setBackgroundResource(R.drawable.left_no);
			coupon_text.setTextColor(getResources().getColor(R.color.Blue));
			voucher_text.setTextColor(getResources().getColor(R.color.White));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only position 3 hides the title bar; positions 0 to 2 show it.
		switch (position) {
		case 0:
			title_layout.setVisibility(View.VISIBLE);
			break;
		case 1:
			title_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			title_layout.setVisibility(View.VISIBLE);
			break;
		case 3:
			title_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * FragmentPagerAdapter 适配器类
	 *
	 */

	class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Wraps the list passed in; getItem and getCount read that list directly.
		 */
		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	private FragmentManager fragmentManager;
	/**
	 * Reassigned by each click branch with a new beginTransaction, so one transaction is never
	 * committed twice.
	 */
	private FragmentTransaction transaction;

	/**
	 * 初始化
	 */
	private void setResources() {
		// Puts all five tabs, the live tab included, in the unselected state before the caller
		// highlights one.
		homeImage.setBackgroundResource(R.drawable.btn_home_home_n);
		courseImage.setBackgroundResource(R.drawable.btn_home_find_n);
		articleImage.setBackgroundResource(R.drawable.btn_home_record_n);
		meImage.setBackgroundResource(R.drawable.btn_home_download_n);
		live_image.setBackgroundResource(R.drawable.live_image);
		homeText.setTextColor(getResources().getColor(R.color.color_7f));
		courseText.setTextColor(getResources().getColor(R.color.color_7f));
		articleText.setTextColor(getResources().getColor(R.color.color_7f));
		meText.setTextColor(getResources().getColor(R.color.color_7f));
		live_text.setTextColor(getResources().getColor(R.color.color_7f));
	}

	/**
	 * 将所有的fragment都隐藏
	 * 
	 * @param fragmentTransaction
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		// Only fragments held in these fields are hidden; null ones are skipped because they have
		// not been added yet.
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (courseFragment != null) {
			fragmentTransaction.hide(courseFragment);
		}
		if (playHistorFragment != null) {
			fragmentTransaction.hide(playHistorFragment);
		}
		if (myLiveFragment != null) {
			fragmentTransaction.hide(myLiveFragment);
		}

		if (downloads268Fragment != null) {
			fragmentTransaction.hide(downloads268Fragment);
		}
	}

	private MyLiveFragment myLiveFragment;

	@Override
	public void onSelectPage(int item) {
		// The item argument is not read; the course fragment is added on first call and shown
		// afterwards, the course tab is highlighted and the home tab is reset.
		FragmentTransaction transaction1 = fragmentManager.beginTransaction();
		hideFragments(transaction1);
		title_layout.setVisibility(View.VISIBLE);
		if (courseFragment == null) {
			courseFragment = CopyOfCourseFragment.getInstance();
			transaction1.add(R.id.fragment_layout, courseFragment);
		} else {
			transaction1.show(courseFragment);
		}
		transaction1.commit();
		courseImage.setBackgroundResource(R.drawable.btn_home_find_s);
		courseText.setTextColor(getResources().getColor(R.color.color_83E6));

		homeImage.setBackgroundResource(R.drawable.btn_home_home_n);
		homeText.setTextColor(getResources().getColor(R.color.color_7f));
	}


	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. Pressing at 10000 ms gives 10000 - 0 > 2000,
			// so the toast shows and firstTime becomes 10000; a press at 11500 gives 1500, which
			// exits; a press at 12500 gives 2500, so the toast shows again.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(CopyOfMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				if (userId != 0) {
					addApplyRecord(userId,2);
				}
				// Exit path: posts usage state 2 for a logged-in user, brings up the home screen,
				// calls the application's exit, then ends the process.
				Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
				mHomeIntent.addCategory(Intent.CATEGORY_HOME);
				mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mHomeIntent);
				DemoApplication.getInstance().exit();
				System.exit(0);
			}
		}
		// Reached only for keys other than back, because both back branches return or end the
		// process.
		return super.onKeyUp(keyCode, event);
	}

	// 获得个人信息
	private EntityPublic userExpandDto;

	/**
	 * Posts userId and, on success, loads the avatar from Address.IMAGE_NET plus the returned
	 * path; a null path shows the default head image.
	 */
	private void getMy_Message(int userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Log.i("lala", Address.MY_MESSAGE + "?" + params.toString());
		httpClient.post(Address.MY_MESSAGE, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(responseString)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
						if (publicEntity.isSuccess()) {
							userExpandDto = publicEntity.getEntity().getUserExpandDto();
							// A null userExpandDto throws here and is caught below, so the avatar
							// stays as it was.
							if (userExpandDto.getAvatar() != null) {
								imageLoader.displayImage(Address.IMAGE_NET + userExpandDto.getAvatar(), img, HttpUtils.getUserHeadDisPlay());
							} else {
								img.setImageResource(R.drawable.head_bg);
							}
						}
					} catch (Exception e) {
						return;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}

}
