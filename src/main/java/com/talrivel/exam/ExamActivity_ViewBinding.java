/*
 * Binds the views of ExamActivity's layout to its fields, then clears them again. A constructor
 * finds each view by resource id inside a source view, casts it to the field's widget type and
 * assigns it on the activity. Unbind then sets each of those fields, and the stored target, to
 * null. Construction must come after the activity's content view is set, and unbind can succeed
 * only once per binding object.
 */
package com.talrivel.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrivel.jcyikao.R;

public class ExamActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. Null after unbind marks this binding as cleared.
   */
  private ExamActivity target;

  public ExamActivity_ViewBinding(ExamActivity target) {
    // Uses the window's decor view as the search root, so each id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ExamActivity_ViewBinding(ExamActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error message.
    target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
    target.classification = Utils.findRequiredViewAsType(source, R.id.classification, "field 'classification'", ListView.class);
    target.setImage = Utils.findRequiredViewAsType(source, R.id.set_image, "field 'setImage'", ImageView.class);
    target.assessment = Utils.findRequiredViewAsType(source, R.id.assessment_layout, "field 'assessment'", LinearLayout.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'record'", LinearLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.shequ_text = Utils.findRequiredViewAsType(source, R.id.right_layout_tv, "field 'shequ_text'", TextView.class);
    target.school_layout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'school_layout'", LinearLayout.class);
    target.school_text = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'school_text'", TextView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    target.lastTimeText = Utils.findRequiredViewAsType(source, R.id.last_time_text, "field 'lastTimeText'", TextView.class);
    target.head_exal = Utils.findRequiredViewAsType(source, R.id.head_exal, "field 'head_exal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    // A second call to unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind hits the check above.
    this.target = null;

    // Drops the activity's references to each bound view, matching the fifteen assignments in the
    // constructor.
    target.sideMenu = null;
    target.classification = null;
    target.setImage = null;
    target.assessment = null;
    target.record = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.shequ_text = null;
    target.school_layout = null;
    target.school_text = null;
    target.leftText = null;
    target.errorLayout = null;
    target.collectionLayout = null;
    target.lastTimeText = null;
    target.head_exal = null;
  }
}
