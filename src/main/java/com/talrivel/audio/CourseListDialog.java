/*
 * Shows a course's sections in a dialog list and lets the user play one section, play all, or
 * switch to one chapter's sections through a popup grid. Each choice is announced by broadcasting
 * a "ListDialog" intent. setEntityCourse must run before the dialog is shown, because onCreate
 * builds the list from childList straight away. The list starts as childList; picking a chapter
 * replaces it with that chapter's sections in list. The flags tabIsAll and isChaptersPlay then
 * tell getDeliverMessage which list and index to send. The playing section is read from the
 * "KPOINTID_PLAY" preferences and highlighted whenever a list is built and on each "refresh"
 * broadcast.
 */
package com.talrivel.audio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrivel.audio.adapter.CourseAudioGridAdapter;
import com.talrivel.audio.adapter.CourseAudioListAdapter;
import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;

import java.io.Serializable;
import java.util.List;

public class CourseListDialog extends Dialog implements AdapterView.OnItemClickListener ,View.OnClickListener{

	public CourseListDialog(Context context) {
		super(context);
	}
	private ListView listview;
	private TextView listNum;
	private LinearLayout select;
	/**
	 * Chapters; each entry's getChildKpoints gives its sections, and the popup grid lists these
	 * entries.
	 */
	private List<EntityCourse> groupList;
	/**
	 * Sections shown when the dialog opens, before any chapter is picked in the popup.
	 */
	private List<EntityCourse> childList;
	/**
	 * Sections of the chapter picked in the popup; null until getChaptersNum runs, and onItemClick
	 * uses that null check to set isChaptersPlay.
	 */
	private List<EntityCourse> list;
	private EntityCourse courseList;
	private CourseAudioListAdapter adapter;
	/**
	 * isChaptersPlay marks that the current rows come from list rather than childList; tabIsAll
	 * marks that the last action was play all rather than a row tap.
	 */
	private boolean isChaptersPlay,tabIsAll;
	private LinearLayout audioList_allPlay;
	private PopupWindow popupWindow;
	private GridView pop_grid;
	private CourseAudioGridAdapter gridAdapter;
	/**
	 * Row index of the last tapped section, read by getDeliverMessage only when tabIsAll is false.
	 */
	private int posotionSelect;
	private SharedPreferences sharedPreferences;
	private int userId;
	private Context context;
    private ChanageReceiver receiver;
	private TextView exit;


	public CourseListDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	/**
	 * The lists are stored as given and only read later, when onCreate builds the views.
	 */
	public void setEntityCourse(List<EntityCourse> groupList, List<EntityCourse> childList,EntityCourse courseList){
		this.groupList=groupList;
		this.childList=childList;
		this.courseList=courseList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_audio_list);
		initView();
		addOnClick();
	}

	/**
	 * The receiver is registered on the outer context while the dialog shows, and unregistered
	 * when it is dismissed or cancelled.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The null check stops a repeated onStart from registering a second receiver; onStop sets
		// it back to null so the next start registers again.
		if(receiver==null){
			receiver=new ChanageReceiver();
			IntentFilter filter=new IntentFilter();
			filter.addAction("refresh");
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	public void initView(){
		userId = context.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
		listview = (ListView) findViewById(R.id.audio_list_listview);
		listNum = (TextView) findViewById(R.id.dialog_listNum);
		select = (LinearLayout) findViewById(R.id.dialog_select);
		audioList_allPlay = (LinearLayout) findViewById(R.id.audioList_allPlay);
		exit=(TextView) findViewById(R.id.audioDialog_exit);
		// Runs after the views are bound, since getListInfo writes to listNum and listview.
		getListInfo();
	}
	public void addOnClick(){
		select.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		audioList_allPlay.setOnClickListener(this);
		exit.setOnClickListener(this);
	}
	public void getListInfo() {
		listNum.setText("共" + childList.size() + "小节");
		adapter = new CourseAudioListAdapter(context, childList, courseList,
				groupList);
		// With no stored id the value is 0, so no row is marked unless a section has id 0; if
		// several rows match, the last one wins because the loop never stops early.
		int playKpointId=context.getSharedPreferences("KPOINTID_PLAY", Context.MODE_PRIVATE).getInt("kpointidPlay", 0);
		for(int i=0;i<childList.size();i++){
			if(childList.get(i).getId()==playKpointId){
				adapter.setParentPosition(i);
				adapter.notifyDataSetChanged();
			}
		}
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_select:// 选择章节
			getPopupWindow();
			// getPopupWindow builds the popup on the first click; once built it is only dismissed
			// there, and this line shows it again below the select button.
			popupWindow.showAsDropDown(v);
			break;
		case R.id.audioList_allPlay:// 播放全部
			// A chapter without sections has nothing to play.
			if (adapter.getCount() == 0) {
				break;
			}
			tabIsAll = true;
			adapter.setParentPosition(0);
			adapter.notifyDataSetChanged();
			getDeliverMessage();
			break;
		case R.id.audioDialog_exit://关闭
			cancel();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap leaves play-all mode, and the index is paired with list if a chapter was ever
		// picked, otherwise with childList, matching what the adapter shows.
		tabIsAll = false;
		posotionSelect = position;
		if (list != null) {
			isChaptersPlay = true;
		} else {
			isChaptersPlay = false;
		}
		getDeliverMessage();
	}

	/**
	 * 初始化pops
	 */
	private void getPopupWindow() {
		// popupWindow goes back to null only when the outside-touch listener closes it, so the
		// next click after that builds a fresh grid.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 初始化pops(章节列表)
	 */
	private void initPopuptWindow() {
		// 获取自定义布局文件pop_audio.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.pop_audio, null,
				false);
		pop_grid = (GridView) customView.findViewById(R.id.pop_grid);
		gridAdapter = new CourseAudioGridAdapter(context, groupList);
		pop_grid.setAdapter(gridAdapter);
		pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gridAdapter.setParentPosition(position);
				gridAdapter.notifyDataSetChanged();
				getChaptersNum(position);
			}
		});
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(customView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 点击外部popueWindow消失
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the field makes getPopupWindow rebuild the popup next time; returning
				// false leaves the touch unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

	}

	/**
	 * 获取某章下的所有小节
	 * 
	 * @param groupPosition 章的位置
	 */
	public void getChaptersNum(int groupPosition) {
		// From here on list replaces childList as the source for playback, the count label and
		// the refresh highlight until the dialog is rebuilt.
		list = groupList.get(groupPosition).getChildKpoints();
		// Set here as well as in onItemClick so the refresh receiver searches list from now on.
		isChaptersPlay = true;
		listNum.setText("共" + list.size() + "小节");
		adapter = new CourseAudioListAdapter(context, list, courseList,
				groupList);
		int playKpointId=context.getSharedPreferences("KPOINTID_PLAY", Context.MODE_PRIVATE).getInt("kpointidPlay", 0);
		for(int i=0;i<list.size();i++){
			if(list.get(i).getId()==playKpointId){
				adapter.setParentPosition(i);
				adapter.notifyDataSetChanged();
			}
		}
		listview.setAdapter(adapter);
		// Dismissed but not cleared, so reopening reuses this grid with the picked chapter still
		// marked.
		popupWindow.dismiss();
	}
	/**
	 * Kpoint id of the section most recently broadcast by getDeliverMessage.
	 */
	private int id;

	public void getDeliverMessage() {
		Intent intent = new Intent();
		intent.setAction("ListDialog");
		// "Play all" always starts at index 0; onClick lets it run only for a list with sections.
		if (tabIsAll) {
			if (list != null) {
				id = list.get(0).getId();
				// The cast needs the list's runtime class to be Serializable, otherwise it throws
				// ClassCastException.
				intent.putExtra("audio_list", (Serializable) list);
			} else {
				id = childList.get(0).getId();
				intent.putExtra("audio_list", (Serializable) childList);
			}
			adapter.setParentPosition(0);
			adapter.notifyDataSetChanged();
		} else {
			if (isChaptersPlay) {
				// After a chapter pick, tapping row 2 sends kpointId = list.get(2).getId()
				// together with the whole chapter list.
				id = list.get(posotionSelect).getId();
				intent.putExtra("audio_list", (Serializable) list);
			} else {
				id = childList.get(posotionSelect).getId();
				intent.putExtra("audio_list", (Serializable) childList);
			}
			adapter.setParentPosition(posotionSelect);
			adapter.notifyDataSetChanged();
		}
		// In play-all mode this flag keeps its last value: true once a chapter was picked,
		// otherwise whatever the last tap or the initial false left.
		intent.putExtra("isChaptersPlay", isChaptersPlay);
		intent.putExtra("kpointId", id);
		context.sendBroadcast(intent);
	}
	class ChanageReceiver extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both loops move the highlight to the row whose id equals the stored playing id; if
			// no row matches, the previous highlight stays.
			if (intent.getAction().equals("refresh")){
				int playKpointId=context.getSharedPreferences("KPOINTID_PLAY", Context.MODE_PRIVATE).getInt("kpointidPlay", 0);
				if(isChaptersPlay){
					for(int i=0;i<list.size();i++){
						if(list.get(i).getId()==playKpointId){
							adapter.setParentPosition(i);
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					for(int i=0;i<childList.size();i++){
						if(childList.get(i).getId()==playKpointId){
							adapter.setParentPosition(i);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

		}
	}



}
