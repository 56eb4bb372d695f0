/*
 * Builds the side menu from shared preferences. initView reads the stored user id, where 0 means
 * nobody is logged in: the name then reads 点击登录 and logout is hidden; otherwise getMessage posts
 * the id to Address.MY_MESSAGE and fills in nickname and avatar when the answer succeeds. Tapping
 * the name opens LoginActivity only while logged out. Logout writes 0 back, resets the views and
 * broadcasts exitApp and close_sliding to the host screen.
 */
package com.talrivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 侧滑菜单: the user's avatar and name, or a login prompt when nobody is logged in, and logout.
 * Logout forgets the user and tells the main screen ("exitApp", "close_sliding").
 */
public class MySlidingMenuFragment extends BaseFragment {

    private View view;
    private ImageView headImage;
    private TextView nameText;
    private TextView logoutText;
    /**
     * A copy of the id in the userId preferences file, with 0 meaning none; onClick reads this
     * copy, so logout clears both.
     */
    private int userId;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Reads the same file and key that logout writes, and defaults to 0 when nothing is
        // stored.
        userId = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        headImage = (ImageView) view.findViewById(R.id.menu_head);
        nameText = (TextView) view.findViewById(R.id.menu_name);
        logoutText = (TextView) view.findViewById(R.id.menu_logout);
        if (userId == 0) {
            nameText.setText("点击登录");
            logoutText.setVisibility(View.GONE);
        } else {
            // The request is asynchronous, so the name and image keep their layout defaults until
            // the answer arrives.
            getMessage(userId);
        }
    }

    @Override
    public void addOnClick() {
        nameText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.menu_name:
                if (userId == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.menu_logout:
                // commit writes synchronously, so the cleared id is stored before the broadcasts
                // below go out.
                getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 0).commit();
                userId = 0;
                nameText.setText("点击登录");
                // Puts back the default head_bg image in place of any loaded avatar.
                headImage.setImageResource(R.drawable.head_bg);
                logoutText.setVisibility(View.GONE);
                // Both broadcasts carry no extras; receivers match them only by these action
                // strings.
                getActivity().sendBroadcast(new Intent("exitApp"));
                getActivity().sendBroadcast(new Intent("close_sliding"));
                break;
            default:
                break;
        }
    }

    private void getMessage(int userId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        new AsyncHttpClient().post(Address.MY_MESSAGE, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body is ignored, and the menu keeps its current text.
                if (TextUtils.isEmpty(responseString)) {
                    return;
                }
                PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
                if (publicEntity.isSuccess()) {
                    // The user data sits two levels down, in entity and then userExpandDto, so a
                    // successful answer must include both.
                    EntityPublic user = publicEntity.getEntity().getUserExpandDto();
                    nameText.setText(user.getNickname());
                    // The avatar path is appended to Address.IMAGE_NET to form the full address,
                    // and HttpUtils.getDisPlay supplies the display options.
                    ImageLoader.getInstance().displayImage(Address.IMAGE_NET + user.getAvatar(), headImage,
                            HttpUtils.getDisPlay());
                }
            }

            // A failed request leaves the menu as initView set it.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
