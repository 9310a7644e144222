/*
 * Shows the stored JIN_DOU_NUM balance and lets the user watch a reward ad for 30 more, up to
 * defalNum (15) times per calendar day. getNum keeps the daily counter by storing today's
 * formatted date; when the date changes, it resets LOOK_VIDEO_NUM to 15 before returning it.
 * onResume refreshes both labels from storage.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.RwardManager;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.elviza.imageedit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JinDouActivity extends FragmentActivity {
    TextView tv_num;
    TextView tv_look;
    TextView tv_video_num;
    private String LOOK_VIDEO_NUM = "look_video_num";
    private String OLD_TIME = "look_video_old_time";
    /**
     * The same key is read and reduced by ImageDemoShowActivity.
     */
    public static final String JIN_DOU_NUM = "jin_dou_num";
    /**
     * Daily ad allowance, restored by the first getNum call on each new day.
     */
    int defalNum = 15;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jindou);
        tv_num = findViewById(R.id.tv_num);
        tv_look = findViewById(R.id.tv_look);
        tv_video_num = findViewById(R.id.tv_video_num);
        Titlebar.initTitleBar(this);

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked before the ad loads and again in the reward callback, so
                // rewards stop once it reaches 0.
                if(getNum() <= 0){
                    ToastUtil.toast("当日任务次数已用完,请明天再来哦~");
                }else{
                    ToastUtil.toast("正在拉取广告请稍后...");
                    RwardManager.showAD(JinDouActivity.this, new OnADRewardListener() {
                        @Override
                        public void onAdReward() {
                            if (getNum() > 0) {
                                ToastUtil.toast("金豆+30");
                                // Decrement, then credit, e.g. a count of 15 becomes 14 and a
                                // balance of 40 becomes 70.
                                SPUtil.put(LOOK_VIDEO_NUM, getNum() - 1);
                                SPUtil.put(JIN_DOU_NUM, (int) SPUtil.get(JIN_DOU_NUM, 0) + 30);
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_video_num.setText("当日剩余次数:"+getNum() );
        tv_num.setText(SPUtil.get(JIN_DOU_NUM, 0) + "");
    }

    private int getNum() {
        // A day is the formatted local date string, so the count resets when that string changes.
        // On the very first call only the date is stored, and the read below falls back to
        // defalNum.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String time = format.format(new Date(System.currentTimeMillis()));
        String old_time = (String) SPUtil.get(OLD_TIME, "");
        if (old_time.equals("")) {
            SPUtil.put(OLD_TIME, time);
        } else {
            if (!time.equals(old_time)) {
                SPUtil.put(OLD_TIME, time);
                SPUtil.put(LOOK_VIDEO_NUM, defalNum);
            }
        }
        return (Integer) SPUtil.get(LOOK_VIDEO_NUM, defalNum);
    }
}
