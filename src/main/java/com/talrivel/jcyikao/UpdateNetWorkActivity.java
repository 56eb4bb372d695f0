/*
 * Activity with no title bar whose only content is a dialog built in onCreate. The dialog's
 * confirm area closes the dialog and the activity, while its cancel area first opens the downloads
 * screen and then closes both.
 */
package com.talrivel.jcyikao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @ClassName: UpdateNetWorkActivity
 */
public class UpdateNetWorkActivity extends Activity {
    private LayoutInflater inflater;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        showNoNetWorkDiaLog();
    }

    public void showNoNetWorkDiaLog() {
        View myView = LayoutInflater.from(this).inflate(R.layout.dialog_show_network, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Two thirds of the screen width, divided before multiplying: a 1000-pixel screen gives
        // 333 * 2 = 666.
        int dialogWidth = (width / 3) * 2;
        // The view is inflated without a parent, so its width is set here through explicit layout
        // params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = dialogWidth;
        myView.setLayoutParams(params);
        dialog = new Dialog(UpdateNetWorkActivity.this, R.style.custom_dialog);
        dialog.setContentView(myView);
        // The back key cannot close the dialog; only the two click areas below call cancel.
        dialog.setCancelable(false);
        dialog.show();
        LinearLayout linear_sure = (LinearLayout) myView.findViewById(R.id.dialognet_linear_sure);
        linear_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        TextView btnCalcle = (TextView) myView.findViewById(R.id.dialogbtncancle);

        LinearLayout linear_cancle = (LinearLayout) myView.findViewById(R.id.dialognet_linear_cancle);
        linear_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the downloads screen without the extra, so it shows the finished tab, then
                // closes this screen.
                Intent intent = new Intent(UpdateNetWorkActivity.this, DownloadsActivity.class);
                startActivity(intent);
                dialog.cancel();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
