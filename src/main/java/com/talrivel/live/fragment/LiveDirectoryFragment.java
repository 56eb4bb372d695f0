/*
 * Shows the lesson directory of a live course from the LiveEntity passed in the "publicEntity"
 * argument. It shows a progress bar of finished lessons against the lesson count and a list of the
 * lessons. Tapping a lesson plays its first replay video in PlayerActivity when it has one.
 * Otherwise the lesson's class id is checked, and the live room is entered through
 * RoomEntryHelper, opening LivePlayActivity on success.
 */
package com.talrivel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.livemodule.LivePlayActivity;
import com.talrivel.application.BaseFragment;
import com.talrivel.download.PlayerActivity;
import com.talrivel.entity.EntityLive;
import com.talrivel.entity.LiveEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.adapter.LiveDirectoryAdapter;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.RoomEntryHelper;
import com.talrivel.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述：直播目录
 */
public class LiveDirectoryFragment extends BaseFragment {

    private View inflat;
    private ProgressBar progressbar_view;
    private TextView one_text;
    private TextView two_text;
    private LiveEntity publicEntity;
    private NoScrollListView list_view;
    private LiveDirectoryAdapter adapter;
    /**
     * Copy of the entity's lesson list that backs the adapter and is indexed directly by
     * onItemClick positions.
     */
    private List<EntityLive> list;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflat = inflater.inflate(R.layout.fragment_live_directory, null);
        publicEntity = (LiveEntity) getArguments().getSerializable("publicEntity");
        return inflat;
    }

    @Override
    public void initView() {
        progressbar_view = (ProgressBar) inflat.findViewById(R.id.progressbar_view);
        one_text = (TextView) inflat.findViewById(R.id.one_text);
        two_text = (TextView) inflat.findViewById(R.id.two_text);
        list_view = (NoScrollListView) inflat.findViewById(R.id.list_view);
        list = new ArrayList<EntityLive>();

        EntityLive entity = publicEntity.getEntity();
        // The empty catch swallows any exception in this block, including the one getTowList
        // raises when the entity is null; the list is then left with no adapter.
        try {
            if (entity != null) {
                one_text.setText(entity.getEndCount() + "");
                two_text.setText("/" + entity.getLessionnum());
                // Example: 3 finished out of 10 lessons shows "3" and "/10", with the bar filled
                // to 3 of a maximum of 10.
                progressbar_view.setMax(entity.getLessionnum());
                progressbar_view.setProgress(entity.getEndCount());
            }
            List<EntityLive> towList = entity.getTowList();
            if (towList != null && towList.size() > 0) {
                list.addAll(towList);
            }
            adapter = new LiveDirectoryAdapter(getActivity(), list);
            list_view.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void addOnClick() {
        list_view.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position indexes list with no offset.
        EntityLive entityLive = list.get(position);
        //如果有回放课件，直接播放
        if (entityLive.getVideo() != null && !entityLive.getVideo().isEmpty()) {
            Intent intent = new Intent(requireActivity(),PlayerActivity.class);
            // Only the first video of the lesson is played, under the lesson's name.
            intent.putExtra("URL",entityLive.getVideo().get(0).getVideo_src());
            intent.putExtra("Name",entityLive.getTowLiveName());
            startActivity(intent);
        }else {
            // Without a class id there is no room to enter, so a toast is shown instead.
            if (TextUtils.isEmpty(entityLive.getClassId())) {
                Toast.makeText(getActivity(), "没有直播视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // The lesson's getExpires_in and getSafeKey values reach openRoom as cc_userRole and
            // cc_nickName.
            openRoom(entityLive.getClassId(), entityLive.getUserId(), entityLive.getExpires_in(), entityLive.getSafeKey(), entityLive.getTimeStamp());
        }
    }

    //进入房间
    private void openRoom(String liveId, String userId, String cc_userRole, String cc_nickName, String roomId) {
        // enterLiveRoom receives cc_nickName, cc_userRole, liveId and userId in that order. The
        // listener opens LivePlayActivity with false on success and shows the helper's message on
        // failure.
        RoomEntryHelper helper = new RoomEntryHelper();
        // The room is the lesson's class id and the viewer is its CC user.
        helper.enterLiveRoom(cc_nickName, cc_userRole, liveId, userId, new RoomEntryHelper.OnRoomEntryListener() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onSuccess(String msg) {
                LivePlayActivity.openActivity(requireActivity(),false);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Messages with what -1 or -2 both show msg.obj as text, and it must be a String or the cast
     * throws; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    String errorInfo = (String) msg.obj;
                    ConstantUtils.showMsg(getActivity(), errorInfo);
                    break;
                case -2:
                    String error2Info = (String) msg.obj;
                    ConstantUtils.showMsg(getActivity(), error2Info);
                    break;
            }
        }
    };

    /**
     * 校验字符串是否为数字
     */
    private boolean isNumeric(String values) {
        // The pattern must match the whole string: "123" passes, while "12a", "-5" and an empty or
        // null string fail.
        if (TextUtils.isEmpty(values))
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(values).matches();
    }

    /**
     * 字符串转long
     */
    private long toLong(String values) {
        long value = 0;
        // Non-numeric input gives 0. A digit string beyond the long range still passes isNumeric,
        // and parseLong then throws NumberFormatException.
        if (isNumeric(values))
            value = Long.parseLong(values);
        return value;
    }

    /**
     * 字符串转int
     */
    private int toInt(String values) {
        int value = 0;
        // Non-numeric input gives 0. "3000000000" passes isNumeric but is above Integer.MAX_VALUE,
        // so parseInt throws NumberFormatException.
        if (isNumeric(values))
            value = Integer.parseInt(values);
        return value;
    }
}
