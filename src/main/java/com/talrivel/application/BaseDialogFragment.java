/*
 * Base class for dialog fragments, with hooks for theme, enter and exit animation with gravity,
 * the back key and outside-touch cancel. Subclasses supply the layout through setContentView and
 * set up views in initComponent. onCreate picks the style, and onCreateDialog builds a Dialog
 * whose back press asks onKeyBack. onCreateView makes the window transparent, applies any
 * animation, inflates the layout and binds ButterKnife. onViewCreated runs initComponent and then
 * applies the outside-touch rule, and onDestroyView releases the binding.
 */
package com.talrivel.application;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrivel.jcyikao.R;

/**
 * dialog基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * A setStyle() result equal to STYLE_DEFAULT selects BaseDialogTheme in onCreate.
     */
    protected static final int STYLE_DEFAULT = 0;           //默认样式, 普通Dialog
    protected static final int ANIMATION_DEFAULT = 0;       //默认动画
    protected static final int ANIMATION_TOP = 1;           //顶部弹出动画
    protected static final int ANIMATION_BOTTOM = 2;        //底部弹出动画

    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is always untitled. A setStyle() result of 0 selects BaseDialogTheme, and any
        // other value is used directly as the theme resource id.
        setStyle(DialogFragment.STYLE_NO_TITLE, setStyle() == STYLE_DEFAULT ? R.style.BaseDialogTheme : setStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window dialogwindow = getDialog().getWindow();

        // With no window, neither the transparent background nor the animation is applied; only
        // inflation and binding run.
        if (dialogwindow != null) {
            // 设置背景为透明
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Values other than ANIMATION_TOP and ANIMATION_BOTTOM leave the default animation and
            // gravity.
            switch (setAnimation()) {
                case ANIMATION_DEFAULT:
                    break;
                case ANIMATION_TOP:
                    dialogwindow.setWindowAnimations(R.style.TopDialogAnimations);
                    // Gravity is written straight into the window's attributes, so the dialog is
                    // anchored to the top edge, where the top animation enters.
                    dialogwindow.getAttributes().gravity = Gravity.TOP;
                    break;
                case ANIMATION_BOTTOM:
                    dialogwindow.setWindowAnimations(R.style.BottomDialogAnimations);
                    dialogwindow.getAttributes().gravity = Gravity.BOTTOM;
                    break;
            }
        }
        // The layout is inflated into container without attaching to it.
        View view = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent runs after ButterKnife binding in onCreateView, so bound fields are
        // already set.
        initComponent(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(setCanceledOnTouchOutside());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Builds the dialog with getTheme(), the theme chosen in onCreate. Back dismisses only
            // when onKeyBack() returns true; false leaves the dialog open.
            return new Dialog(getActivity(), getTheme()) {
                @Override
                public void onBackPressed() {
                    if (onKeyBack()) {
                        dismiss();
                    }
                }
            };
        }
        // Without an activity, the superclass builds the dialog, and the onKeyBack hook does not
        // apply.
        return super.onCreateDialog(savedInstanceState);
    }

    /***
     * 设置 dialog样式
     *
     * @return 样式
     */
    protected int setStyle() {
        return STYLE_DEFAULT;
    }

    /***
     * 点击返回键是否取消弹窗，一般不需要设置
     *
     * @return 默认是true
     */
    protected boolean onKeyBack() {
        return true;
    }

    /***
     * 设置 dialog 进出动画
     *
     * @return 默认没有
     */
    protected int setAnimation() {
        return ANIMATION_DEFAULT;
    }

    /***
     * 设置点击外部是否可取消弹窗
     *
     * @return 默认可以
     */
    protected boolean setCanceledOnTouchOutside() {
        return true;
    }

    /***
     * 取消弹窗
     */
    public void cancel() {
        // Only dismisses while the host activity is alive and the dialog is visible.
        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Called from onViewCreated after binding, before the outside-touch setting is applied.
     */
    protected abstract void initComponent(View view, Bundle savedInstanceState);

    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    protected abstract int setContentView();
}
