/*
 * Binds views from a CorrectErrorActivity layout to that activity's fields, and later clears them.
 * The one-argument constructor searches the activity window's decor view. Each lookup must find a
 * view of the stated type. unbind may run only once.
 */
package com.talrivel.exam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrivel.jcyikao.R;

public class CorrectErrorActivity_ViewBinding implements Unbinder {
    private CorrectErrorActivity target;

    public CorrectErrorActivity_ViewBinding(CorrectErrorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CorrectErrorActivity_ViewBinding(CorrectErrorActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup throws if the id is absent or the view has another type;
        // the quoted text names the field in that error.
        target.sideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenu'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        // This id comes from the live SDK's R class, not the app's.
        target.title = Utils.findRequiredViewAsType(source, bokecc.livesdk.R.id.title, "field 'title'", TextView.class);
        target.rightLayoutTv = Utils.findRequiredViewAsType(source, R.id.right_layout_tv, "field 'rightLayoutTv'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.correctEidt = Utils.findRequiredViewAsType(source, R.id.correct_eidt, "field 'correctEidt'", EditText.class);
    }

    @Override
    public void unbind() {
        CorrectErrorActivity target = this.target;
        // A second unbind call lands here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sideMenu = null;
        target.leftLayout = null;
        target.title = null;
        target.rightLayoutTv = null;
        target.rightLayout = null;
        target.correctEidt = null;
    }
}
