/*
 * Connects MyWalletActivity's five bound view fields to views in a layout and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any given root. Each lookup finds the view by id and casts it to the field's type, throwing an
 * exception that names the field if the view is missing.
 */
package com.talrivel.jcyikao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    target.personAccountLayout = Utils.findRequiredViewAsType(source, R.id.personAccountLayout, "field 'personAccountLayout'", RelativeLayout.class);
    target.awardLayout = Utils.findRequiredViewAsType(source, R.id.awardLayout, "field 'awardLayout'", RelativeLayout.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.recordLayout, "field 'recordLayout'", RelativeLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the check above
    // and throw IllegalStateException.
    this.target = null;

    target.personAccountLayout = null;
    target.awardLayout = null;
    target.recordLayout = null;
    target.backLayout = null;
    target.titleText = null;
  }
}
