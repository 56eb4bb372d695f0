/*
 * Fills PhoneOrEmailActivity's back layout, title, content text and binding button from a root
 * view, by default the window's decor view. Each view is looked up by id and cast to its field's
 * type, with an exception naming the field when it is absent. unbind sets those four fields to
 * null and works only once; a second call throws IllegalStateException because target has already
 * been cleared.
 */
package com.talrivel.jcyikao;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhoneOrEmailActivity_ViewBinding implements Unbinder {
  private PhoneOrEmailActivity target;

  public PhoneOrEmailActivity_ViewBinding(PhoneOrEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneOrEmailActivity_ViewBinding(PhoneOrEmailActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.bindingButton = Utils.findRequiredViewAsType(source, R.id.binding_button, "field 'bindingButton'", Button.class);
  }

  @Override
  public void unbind() {
    PhoneOrEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleText = null;
    target.content = null;
    target.bindingButton = null;
  }
}
