/*
 * Binds fifteen views of a BeginExamPaperActivity to its fields, including a ViewPager and two
 * GridViews. The constructor finds each one by id under a root view and throws when one is absent
 * or has the wrong type. Unlike the exam-activity binding, it has no nullText or nullLayout
 * fields. unbind nulls the fields once, and a second call throws.
 */
package com.talrivel.exam;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrivel.jcyikao.R;

public class BeginExamPaperActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, which then marks the binding as cleared.
   */
  private BeginExamPaperActivity target;

  /**
   * The decor view root makes every lookup cover the full activity window.
   */
  public BeginExamPaperActivity_ViewBinding(BeginExamPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required, so a layout lacking any of these ids fails here with the quoted field
   * named in the exception.
   */
  public BeginExamPaperActivity_ViewBinding(BeginExamPaperActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.gridViewOne = Utils.findRequiredViewAsType(source, R.id.gridView_one, "field 'gridViewOne'", GridView.class);
    target.gridViewTwo = Utils.findRequiredViewAsType(source, R.id.gridView_two, "field 'gridViewTwo'", GridView.class);
    target.gridViewLayout = Utils.findRequiredViewAsType(source, R.id.gridView_Layout, "field 'gridViewLayout'", LinearLayout.class);
    target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    // This id is taken from a different R class than the other lookups, yet the view must still be
    // present in this layout.
    target.title = Utils.findRequiredViewAsType(source, bokecc.livesdk.R.id.title, "field 'title'", TextView.class);
    target.examType = Utils.findRequiredViewAsType(source, R.id.exam_type, "field 'examType'", TextView.class);
    target.currentNumber = Utils.findRequiredViewAsType(source, R.id.currentNumber, "field 'currentNumber'", TextView.class);
    target.allNumber = Utils.findRequiredViewAsType(source, R.id.allNumber, "field 'allNumber'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.typeNumber = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'typeNumber'", TextView.class);
    target.typeAllnumber = Utils.findRequiredViewAsType(source, R.id.typeAllnumber, "field 'typeAllnumber'", TextView.class);
    target.bracketText = Utils.findRequiredViewAsType(source, R.id.bracket_text, "field 'bracketText'", TextView.class);
  }

  /**
   * Clears target before anything else, so calling unbind again throws, then nulls the fifteen
   * bound fields.
   */
  @Override
  public void unbind() {
    BeginExamPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.gridViewOne = null;
    target.gridViewTwo = null;
    target.gridViewLayout = null;
    target.sideMenu = null;
    target.leftLayout = null;
    target.title = null;
    target.examType = null;
    target.currentNumber = null;
    target.allNumber = null;
    target.timeText = null;
    target.timeLayout = null;
    target.typeNumber = null;
    target.typeAllnumber = null;
    target.bracketText = null;
  }
}
