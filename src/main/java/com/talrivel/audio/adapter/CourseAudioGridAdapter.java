package com.talrivel.audio.adapter;

import android.content.Context;

import com.talrivel.adapter.CourseParentContentsAdapter;
import com.talrivel.entity.EntityCourse;

import java.util.List;

/**
 * Grid of a course's chapters in the audio list dialog; the chosen one is highlighted.
 */
public class CourseAudioGridAdapter extends CourseParentContentsAdapter {

    /**
     * All the behaviour comes from CourseParentContentsAdapter. The chosen chapter is set through
     * setParentPosition.
     */
    public CourseAudioGridAdapter(Context context, List<EntityCourse> groupList) {
        super(context, groupList);
    }
}
