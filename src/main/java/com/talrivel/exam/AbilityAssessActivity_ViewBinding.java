/*
 * Binds seventeen views of an AbilityAssessActivity to its fields under the ButterKnife Unbinder
 * contract and clears them again. The constructor looks each view up by id under a root view and
 * fails if any view is absent or of another type. unbind nulls the same fields so the activity no
 * longer holds its views, and it works once per binding object. A second call finds target null
 * and throws.
 */
package com.talrivel.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrivel.jcyikao.R;

public class AbilityAssessActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the binding as cleared.
   */
  private AbilityAssessActivity target;

  /**
   * Takes the window's decor view as root, so every id is searched across the whole activity
   * window.
   */
  public AbilityAssessActivity_ViewBinding(AbilityAssessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. findRequiredViewAsType throws when the id is missing or the view has
   * another type, and the quoted field description goes into the error message.
   */
  public AbilityAssessActivity_ViewBinding(AbilityAssessActivity target, View source) {
    this.target = target;

    target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    // The id for title comes from a different R class than the other ids, so a view with that id
    // must exist in this layout.
    target.title = Utils.findRequiredViewAsType(source, bokecc.livesdk.R.id.title, "field 'title'", TextView.class);
    target.setImage = Utils.findRequiredViewAsType(source, R.id.set_image, "field 'setImage'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.rightLayoutTv = Utils.findRequiredViewAsType(source, R.id.right_layout_tv, "field 'rightLayoutTv'", TextView.class);
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'totalNumber'", TextView.class);
    target.rightNumber = Utils.findRequiredViewAsType(source, R.id.right_number, "field 'rightNumber'", TextView.class);
    target.wrongNumber = Utils.findRequiredViewAsType(source, R.id.wrong_number, "field 'wrongNumber'", TextView.class);
    target.averageScoreNumber = Utils.findRequiredViewAsType(source, R.id.average_score_number, "field 'averageScoreNumber'", TextView.class);
    target.assessmentImage = Utils.findRequiredViewAsType(source, R.id.assessment_image, "field 'assessmentImage'", ImageView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    target.assessmentText = Utils.findRequiredViewAsType(source, R.id.assessment_text, "field 'assessmentText'", TextView.class);
  }

  /**
   * Clears this.target before touching the fields, so a repeat call throws at the check instead of
   * nulling twice. It then drops each view reference set in the constructor.
   */
  @Override
  public void unbind() {
    AbilityAssessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideMenu = null;
    target.leftLayout = null;
    target.title = null;
    target.setImage = null;
    target.rightLayout = null;
    target.leftText = null;
    target.rightLayoutTv = null;
    target.ranking = null;
    target.totalNumber = null;
    target.rightNumber = null;
    target.wrongNumber = null;
    target.averageScoreNumber = null;
    target.assessmentImage = null;
    target.recordLayout = null;
    target.errorLayout = null;
    target.collectionLayout = null;
    target.assessmentText = null;
  }
}
