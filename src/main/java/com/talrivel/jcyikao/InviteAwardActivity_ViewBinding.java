/*
 * Fills InviteAwardActivity's three annotated view fields from a view tree and clears them in
 * unbind. The one-argument constructor uses the window's decor view as that tree.
 */
package com.talrivel.jcyikao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteAwardActivity_ViewBinding implements Unbinder {
  private InviteAwardActivity target;

  public InviteAwardActivity_ViewBinding(InviteAwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteAwardActivity_ViewBinding(InviteAwardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    InviteAwardActivity target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleText = null;
    target.listView = null;
  }
}
