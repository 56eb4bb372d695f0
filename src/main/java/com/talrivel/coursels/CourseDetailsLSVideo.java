/*
 * Course-details screen that posts the course id and the stored user id to the course-details
 * address, then fills the page from the reply. The reply is parsed with fastjson into a
 * PublicEntity. On success the course name goes into the header text, and the chapter list feeds
 * an expandable list whose groups are all opened.
 */
package com.talrivel.coursels;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.DownloadListAdapter;
import com.talrivel.application.TitleActivity;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 课程详情页面, opened with the course's "courseId": the course's name and its chapters with their
 * sections.
 */
public class CourseDetailsLSVideo extends TitleActivity {

    private TextView courseName;
    private ExpandableListView chapters;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details;
    }

    @Override
    protected String getTitleText() {
        return "课程详情";
    }

    @Override
    public void initView() {
        super.initView();
        courseName = (TextView) findViewById(R.id.course_name);
        chapters = (ExpandableListView) findViewById(R.id.download_expandablelist);
        // Reads the int stored under key userId in the preferences file of the same name; the
        // value is 0 when nothing was saved.
        int userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        // A missing courseId extra is sent as 0.
        getCourseDetails(getIntent().getIntExtra("courseId", 0), userId);
    }

    /**
     * 获取课程详情
     */
    private void getCourseDetails(int courseId, int userId) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("userId", userId);
        // The request is asynchronous: initView returns at once, and the views stay empty until a
        // reply arrives.
        new AsyncHttpClient().post(Address.COURSE_DETAILS, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Any exception while parsing or binding, such as a missing entity or course, is
                // caught and dropped, leaving the page blank.
                try {
                    PublicEntity publicEntity = JSON.parseObject(response, PublicEntity.class);
                    // A reply flagged unsuccessful shows its message and leaves the views
                    // untouched.
                    if (!publicEntity.isSuccess()) {
                        ConstantUtils.showMsg(CourseDetailsLSVideo.this, publicEntity.getMessage());
                        return;
                    }
                    courseName.setText(publicEntity.getEntity().getCourse().getName());
                    List<EntityCourse> courseKpoints = publicEntity.getEntity().getCourseKpoints();
                    // The third argument is a new empty list, so the adapter receives nothing in
                    // it.
                    chapters.setAdapter(new DownloadListAdapter(CourseDetailsLSVideo.this, courseKpoints,
                            new ArrayList<EntityCourse>()));
                    // Expands group i for each chapter index, so every chapter opens with its rows
                    // visible.
                    for (int i = 0; i < courseKpoints.size(); i++) {
                        chapters.expandGroup(i);
                    }
                } catch (Exception e) {
                }
            }

            // A network or HTTP failure shows nothing and leaves the page empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
