/*
 * Hosts two child fragments, one listing finished downloads and one listing downloads in progress,
 * in a shared container and switches between them from two tab rows. A single instance is kept in
 * a static field and handed out by getInstance. getLayoutView must run before initView, which
 * creates both children and shows the finished list. onClick then swaps the visible child,
 * recolours the tabs and reports the choice to MainActivity, and setShow passes the edit flag on
 * to whichever child is current.
 */
package com.talrivel.coursecc.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.fragment.DownloadedFragment;
import com.talrivel.fragment.DownloadingFragment;
import com.talrivel.jcyikao.MainActivity;
import com.talrivel.jcyikao.R;

public class VideoDownloadFragment extends BaseFragment{
    private LinearLayout download_linear;
    private LinearLayout downloading_linear;
    private View inflate;
    private ImageView view_success, view_ing;
    private TextView download_success, download_ing;
    /**
     * Filled lazily by getInstance and never cleared here, so every caller of getInstance gets the
     * same fragment object.
     */
    private static VideoDownloadFragment video_download;
    private DownloadedFragment downloaded;
    private DownloadingFragment downloading;
    /**
     * True while the finished-downloads child is the visible one; setShow and the
     * MainActivity.setLoading calls both read it.
     */
    private boolean isDownload;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_video_download, container, false);
        return inflate;
    }

    /**
     * Both branches forward the flag unchanged to the current child. It needs initView to have run
     * first, since downloaded and downloading stay null until then.
     */
    public void setShow(boolean is_edit) {
        Log.i("lala", "isEdit=" + is_edit);
        if (is_edit) {//显示编辑
            if (isDownload) {
                downloaded.setShow(is_edit);
            } else {
                downloading.setShow(is_edit);
            }
        } else {//隐藏编辑
            if (isDownload) {
                downloaded.setShow(is_edit);
            } else {
                downloading.setShow(is_edit);
            }
        }
    }

    public static VideoDownloadFragment getInstance() {
        if (video_download == null) {
            video_download = new VideoDownloadFragment();
        }
        return video_download;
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

        isDownload = true;

        // Both children go into the same container in separate transactions, and one further
        // transaction makes the finished list visible, matching isDownload = true set above.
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
    public void onClick(View v) {
        // Each tab follows the same order: record the choice, reset both labels to the neutral
        // colour through setDownLoadLayout, then highlight only the chosen label and indicator.
        // After any click, exactly one label is blue.
        switch (v.getId()) {
            case R.id.download_linear:
                isDownload = true;
                MainActivity.getIntence().setLoading(isDownload);
                setDownLoadLayout();
                view_ing.setVisibility(View.GONE);
                view_success.setVisibility(View.VISIBLE);
                download_success.setTextColor(getResources().getColor(R.color.Blue));

                getChildFragmentManager().beginTransaction().show(downloaded).hide(downloading).commit();
                MainActivity.getIntence().setLoading(isDownload);

                break;
            case R.id.downloading_linear:
                isDownload = false;
                MainActivity.getIntence().setLoading(isDownload);
                setDownLoadLayout();
                view_success.setVisibility(View.GONE);
                view_ing.setVisibility(View.VISIBLE);
                download_ing.setTextColor(getResources().getColor(R.color.Blue));

                getChildFragmentManager().beginTransaction().show(downloading).hide(downloaded).commit();
                MainActivity.getIntence().setLoading(isDownload);
                break;
        }
    }

    /**
     * Resets both tab labels to the neutral colour; onClick calls it before highlighting the
     * chosen one.
     */
    public void setDownLoadLayout() {
        download_success.setTextColor(getResources().getColor(R.color.color_67));
        download_ing.setTextColor(getResources().getColor(R.color.color_67));
    }
}
