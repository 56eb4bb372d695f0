/*
 * Hosts two child fragments, one for finished downloads and one for downloads in progress, stacked
 * in one container and switched by two tabs. getLayoutView inflates the layout and keeps its root.
 * initView then looks up the tab views in that root, so it must run after getLayoutView. Both
 * children are added once and afterwards only shown or hidden, so each keeps its state while the
 * user switches tabs.
 */
package com.talrivel.course96k.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.fragment.DownloadedFragment;
import com.talrivel.fragment.DownloadingFragment;
import com.talrivel.jcyikao.R;

public class Downloads268Fragment extends BaseFragment {

    private static Downloads268Fragment downloads268Fragment;

    private ImageView view_success, view_ing;
    private DownloadingFragment downloading;
    private DownloadedFragment downloaded;
    private LinearLayout download_linear, downloading_linear;

    /**
     * Root view kept by getLayoutView; every findViewById in initView goes through it.
     */
    private View inflate;
    private TextView download_success, download_ing;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_video_download, container, false);
        return inflate;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Downloads268Fragment getInstance(){
        if (downloads268Fragment==null){
            downloads268Fragment = new Downloads268Fragment();
        }
        return downloads268Fragment ;
    }

    @Override
    public void initView() {
        view_success = (ImageView) inflate.findViewById(R.id.view_success);
        view_ing = (ImageView) inflate.findViewById(R.id.view_ing);
        download_success = (TextView) inflate.findViewById(R.id.download_success);
        download_ing = (TextView) inflate.findViewById(R.id.download_ing);
        download_linear = (LinearLayout) inflate.findViewById(R.id.download_linear);
        downloading_linear = (LinearLayout) inflate.findViewById(R.id.downloading_linear);
        downloading = new DownloadingFragment();
        downloaded = new DownloadedFragment();
        // Both children go into the same container in separate transactions. The third transaction
        // makes the finished list the starting tab and hides the in-progress one.
        getChildFragmentManager().beginTransaction().add(R.id.download_fragmentLayout, downloading).commit();
        getChildFragmentManager().beginTransaction().add(R.id.download_fragmentLayout, downloaded).commit();
        getChildFragmentManager().beginTransaction().show(downloaded).hide(downloading).commit();
    }

    @Override
    public void addOnClick() {
        download_linear.setOnClickListener(this);
        downloading_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch first resets both labels to the neutral colour and then marks only the
        // chosen tab blue. It also swaps the indicator image, shows that tab's fragment and hides
        // the other.
        switch (view.getId()) {
            case R.id.download_linear://已下载
                setDownLoadLayout();
                view_ing.setVisibility(View.GONE);
                view_success.setVisibility(View.VISIBLE);
                download_success.setTextColor(getResources().getColor(R.color.Blue));
                getChildFragmentManager().beginTransaction().show(downloaded).hide(downloading).commit();
                break;
            case R.id.downloading_linear:
                setDownLoadLayout();
                view_success.setVisibility(View.GONE);
                view_ing.setVisibility(View.VISIBLE);
                download_ing.setTextColor(getResources().getColor(R.color.Blue));
                getChildFragmentManager().beginTransaction().show(downloading).hide(downloaded).commit();
                break;
        }
    }

    /**
     * Puts both tab labels back to the neutral colour; onClick calls it before highlighting the
     * selected tab, so at most one label is blue.
     */
    public void setDownLoadLayout() {
        download_success.setTextColor(getResources().getColor(R.color.color_67));
        download_ing.setTextColor(getResources().getColor(R.color.color_67));
    }
}
