/*
 * Page fragment that inflates fragment_page and writes getTitleText into its page_title view; it
 * adds no listeners.
 */
package com.talrivel.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.jcyikao.R;

/**
 * A page that shows its title.
 */
public abstract class TitleFragment extends BaseFragment {

    private View view;

    protected abstract String getTitleText();

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the field because BaseFragment calls initView after this method, and initView
        // looks the title view up in it.
        view = inflater.inflate(R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void initView() {
        ((TextView) view.findViewById(R.id.page_title)).setText(getTitleText());
    }

    @Override
    public void addOnClick() {
    }
}
