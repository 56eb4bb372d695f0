package com.talrivel.live.adapter;

import android.content.Context;

import com.talrivel.entity.EntityCourse;

import java.util.List;

/**
 * Adapter for the live courses the user joined; a row shows what a reserved course's row shows.
 */
public class MyToReviewAdapter extends MyLivePreviewAdapter {

    /**
     * Adds nothing. Rows are built by MyLivePreviewAdapter from the given list.
     */
    public MyToReviewAdapter(Context context, List<EntityCourse> myToReview) {
        super(context, myToReview);
    }
}
