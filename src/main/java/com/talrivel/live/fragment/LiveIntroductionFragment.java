/*
 * Shows the introduction of a live course from the serialized LiveEntity argument: its name, its
 * price, an HTML description in a WebView and the teacher list. The isIsOk flag decides whether a
 * buy button or an enter-room button is visible. Buying opens LiveConfirmOrderActivity with the
 * same LiveEntity. Entering uses the course's first lesson, playing its first replay video or,
 * when there is none, joining the live room through RoomEntryHelper. Both buttons open
 * LoginActivity when the stored user id is 0, and teacher taps open LecturerDetailsActivity.
 */
package com.talrivel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.livemodule.LivePlayActivity;
import com.talrivel.application.BaseFragment;
import com.talrivel.download.PlayerActivity;
import com.talrivel.entity.EntityLive;
import com.talrivel.entity.LiveEntity;
import com.talrivel.jcyikao.LecturerDetailsActivity;
import com.talrivel.jcyikao.LiveConfirmOrderActivity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.adapter.LiveTeacherAdapter;
import com.talrivel.utils.RoomEntryHelper;
import com.talrivel.view.NoScrollListView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述：简介Fragment
 */
public class LiveIntroductionFragment extends BaseFragment {

    private View inflat;
    private LiveEntity publicEntity;
    private TextView name;
    private TextView price;
    private WebView course_web_view;
    private LinearLayout immediately;
    private LinearLayout get_into;
    private NoScrollListView teacher_listview;
    private List<EntityLive> teacherList;
    private LiveTeacherAdapter adapter;
    /**
     * Copied from the entity in initView; true shows get_into and hides immediately, and false
     * does the reverse.
     */
    private boolean isok;
    private int userId;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflat = inflater.inflate(R.layout.fragment_live_introduction, null);
        publicEntity = (LiveEntity) getArguments().getSerializable("publicEntity");
        return inflat;
    }

    @Override
    public void initView() {
        // 0 is the default when no id is stored under "userId", and both click branches treat it
        // as the cue to open LoginActivity.
        userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE).getInt("userId", 0);
        name = (TextView) inflat.findViewById(R.id.name);
        price = (TextView) inflat.findViewById(R.id.price);
        immediately = (LinearLayout) inflat.findViewById(R.id.immediately);
        get_into = (LinearLayout) inflat.findViewById(R.id.get_into);
        course_web_view = (WebView) inflat.findViewById(R.id.course_web_view);
        teacher_listview = (NoScrollListView) inflat.findViewById(R.id.teacher_listview);

        EntityLive entity = publicEntity.getEntity();
        // Because the catch is empty, one failing step skips everything after it. For example, a
        // null entity fails at the first setText, so the buttons keep their layout visibility and
        // no teacher adapter is set.
        try {
            name.setText(entity.getName());
            // Prefixes the yuan sign to the string form of whatever getCurrentPrice returns.
            price.setText("￥" + entity.getCurrentPrice());
            isok = entity.isIsOk();
            if (isok) {
                get_into.setVisibility(View.VISIBLE);
                immediately.setVisibility(View.GONE);
            } else {
                get_into.setVisibility(View.GONE);
                immediately.setVisibility(View.VISIBLE);
            }

            course_web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            course_web_view.getSettings().setLoadWithOverviewMode(true);
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            course_web_view.setWebViewClient(new WebViewClient());
            // The entity's getContext text is loaded as UTF-8 HTML with a null base URL.
            course_web_view.loadDataWithBaseURL(null, entity.getContext(), "text/html", "utf-8", null);

            teacherList = entity.getTeacherList();
            // With no teachers no adapter is set, so the list stays empty and never calls
            // onItemClick.
            if (teacherList != null && teacherList.size() > 0) {
                adapter = new LiveTeacherAdapter(getActivity(), teacherList);
                teacher_listview.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void addOnClick() {
        teacher_listview.setOnItemClickListener(this);
        immediately.setOnClickListener(this);
        get_into.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position indexes teacherList with no offset.
        int teacherId = teacherList.get(position).getId();
        Intent intent = new Intent(getActivity(), LecturerDetailsActivity.class);
        intent.putExtra("teacherId", teacherId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.immediately://立即购买
                if (userId == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LiveConfirmOrderActivity.class);
                    // The whole LiveEntity is passed on under the same "publicEntity" key it
                    // arrived with.
                    intent.putExtra("publicEntity", publicEntity);
                    startActivity(intent);
                }
                break;
            case R.id.get_into://进入直播间
                if (userId == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Enters using the first lesson only; with no lessons there is nothing to open.
                    List<EntityLive> towList = publicEntity.getEntity().getTowList();
                    if (towList == null || towList.isEmpty()) {
                        Toast.makeText(getActivity(), "没有直播视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    EntityLive entityLive = towList.get(0);
                    //如果有回放课件，直接播放
                    if (entityLive.getVideo() != null && !entityLive.getVideo().isEmpty()) {
                        Intent intent = new Intent(requireActivity(),PlayerActivity.class);
                        // Only the lesson's first video is played, under the lesson's name.
                        intent.putExtra("URL",entityLive.getVideo().get(0).getVideo_src());
                        intent.putExtra("Name",entityLive.getTowLiveName());
                        startActivity(intent);
                    }else {
                        if (TextUtils.isEmpty(entityLive.getClassId())) {
                            Toast.makeText(getActivity(), "没有直播视频", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This uses the same mapping as the directory tab: getExpires_in and
                        // getSafeKey arrive as cc_userRole and cc_nickName.
                        openRoom(entityLive.getClassId(), entityLive.getUserId(), entityLive.getExpires_in(), entityLive.getSafeKey(), entityLive.getTimeStamp());
                    }
                }
                break;
        }
    }

    //进入房间
    private void openRoom(String liveId, String userId, String cc_userRole, String cc_nickName, String roomId) {
        // enterLiveRoom receives cc_nickName, cc_userRole, liveId and userId in that order. The
        // listener opens LivePlayActivity with false on success and shows the returned message on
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
     * 校验字符串是否为数字
     */
    private boolean isNumeric(String values) {
        // The pattern must match the whole string: "42" passes, while "4.2", "-1" and an empty or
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
        // Non-numeric input gives 0. A digit string longer than the long range passes isNumeric,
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
        // Non-numeric input gives 0. "3000000000" passes isNumeric but exceeds Integer.MAX_VALUE,
        // so parseInt throws NumberFormatException.
        if (isNumeric(values))
            value = Integer.parseInt(values);
        return value;
    }
}
