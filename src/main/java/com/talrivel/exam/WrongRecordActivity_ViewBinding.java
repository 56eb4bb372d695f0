/*
 * Finds each view the wrong-record screen uses under one root view and stores it in a field of the
 * activity, then sets those fields back to null on unbind. One binding holds its activity until
 * unbind, and unbind may run only once because a second call throws. Create the binding after the
 * activity's content view is set, since every lookup must succeed.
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

public class WrongRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already cleared.
   */
  private WrongRecordActivity target;

  public WrongRecordActivity_ViewBinding(WrongRecordActivity target) {
    // Searches from the window's decor view, so any view in the activity's whole hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public WrongRecordActivity_ViewBinding(WrongRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, bokecc.livesdk.R.id.title, "field 'title'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'totalNumber'", TextView.class);
    target.wrongRecordList = Utils.findRequiredViewAsType(source, R.id.wrongRecordList, "field 'wrongRecordList'", NoScrollListView.class);
    target.assessmentLayout = Utils.findRequiredViewAsType(source, R.id.assessment_layout, "field 'assessmentLayout'", LinearLayout.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'errorImage'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    target.refreshScrollView = Utils.findRequiredViewAsType(source, R.id.refreshScrollView, "field 'refreshScrollView'", PullToRefreshScrollView.class);
    target.nullText = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
    target.nullLayout = Utils.findRequiredViewAsType(source, R.id.null_layout, "field 'nullLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WrongRecordActivity target = this.target;
    // Rejects a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the activity before its fields are reset.
    this.target = null;

    // Nulling every field means the activity keeps no references to these views once unbound.
    target.sideMenu = null;
    target.leftLayout = null;
    target.title = null;
    target.totalNumber = null;
    target.wrongRecordList = null;
    target.assessmentLayout = null;
    target.recordLayout = null;
    target.errorImage = null;
    target.errorText = null;
    target.collectionLayout = null;
    target.refreshScrollView = null;
    target.nullText = null;
    target.nullLayout = null;
  }
}
