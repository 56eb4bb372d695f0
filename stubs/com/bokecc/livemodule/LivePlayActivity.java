package com.bokecc.livemodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the CC live module's room screen (no registry serves it, and the live service
 * whose room it shows is not here): a plain screen that says it is the live room.
 */
public class LivePlayActivity extends Activity {

    public static void openActivity(Activity activity, boolean isVideoMain) {
        activity.startActivity(new Intent(activity, LivePlayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView room = new TextView(this);
        room.setGravity(Gravity.CENTER);
        room.setBackgroundColor(Color.BLACK);
        room.setTextColor(Color.WHITE);
        room.setText("直播间");
        setContentView(room);
    }
}
