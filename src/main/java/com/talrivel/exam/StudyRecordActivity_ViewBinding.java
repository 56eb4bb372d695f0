/*
 * Finds each required view of a StudyRecordActivity by resource id, casts it to the expected
 * widget class and stores it in the matching activity field, then sets those fields back to null
 * on unbind. Binding has to happen after the activity's layout is set, because the lookup searches
 * from the view passed in. Calling unbind a second time throws.
 */
package com.talrivel.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talrivel.jcyikao.R;
import com.talrivel.view.NoScrollListView;

public class StudyRecordActivity_ViewBinding implements Unbinder {
    private StudyRecordActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or every required lookup below fails.
     */
    public StudyRecordActivity_ViewBinding(StudyRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StudyRecordActivity_ViewBinding(StudyRecordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the tree or the view is not of the given
        // class; the quoted field name is used in that error message.
        target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        // This id comes from the bokecc.livesdk R class rather than the app's own R, so the
        // inflated layout must contain a view with that id.
        target.title = Utils.findRequiredViewAsType(source, bokecc.livesdk.R.id.title, "field 'title'", TextView.class);
        target.studyRecordList = Utils.findRequiredViewAsType(source, R.id.studyRecordList, "field 'studyRecordList'", NoScrollListView.class);
        target.assessmentLayout = Utils.findRequiredViewAsType(source, R.id.assessment_layout, "field 'assessmentLayout'", LinearLayout.class);
        target.recordImage = Utils.findRequiredViewAsType(source, R.id.record_image, "field 'recordImage'", ImageView.class);
        target.recordText = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'recordText'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
        target.refreshScrollView = Utils.findRequiredViewAsType(source, R.id.refreshScrollView, "field 'refreshScrollView'", PullToRefreshScrollView.class);
        target.nullText = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
        target.nullLayout = Utils.findRequiredViewAsType(source, R.id.null_layout, "field 'nullLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The reference is copied and the field cleared first, so a repeated unbind sees null and
        // throws IllegalStateException instead of clearing again.
        StudyRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sideMenu = null;
        target.leftLayout = null;
        target.title = null;
        target.studyRecordList = null;
        target.assessmentLayout = null;
        target.recordImage = null;
        target.recordText = null;
        target.errorLayout = null;
        target.collectionLayout = null;
        target.refreshScrollView = null;
        target.nullText = null;
        target.nullLayout = null;
    }
}
