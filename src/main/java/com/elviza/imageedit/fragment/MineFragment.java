/*
 * Profile-style page that shows a stored count and links out to other screens and apps. bindView
 * captures the views and the host activity, onLazyLoad fills the count and the rl_vip visibility
 * and attaches one anonymous listener per entry, and onPageVisible and onResume read the count
 * again so the text is refreshed each time the page is shown. Taps open JinDouActivity,
 * TermsActivity or PrivacyPolicyActivity, call joinQQGroup, or show a dialog whose confirm button
 * opens this app's market page. The count is read through SPUtil under JinDouActivity.JIN_DOU_NUM
 * with 0 as the default.
 */
package com.elviza.imageedit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.privacy.PrivacyPolicyActivity;
import com.galtefen.basemoudle.privacy.TermsActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UiUtil;
import com.elviza.imageedit.R;
import com.elviza.imageedit.activity.JinDouActivity;

public class MineFragment extends BaseFragment {

    LinearLayout kds, kefu, user, yingshi, haoping;
    TextView text_num;
    View tv_btn_get, rl_vip;
    /**
     * Host activity taken in bindView; the rating dialog uses it for the display width and the
     * package name, so bindView must have run before that tap.
     */
    Activity activity;

    @Override
    protected void bindView(View view) {
        kds = view.findViewById(R.id.kds);
        kefu = view.findViewById(R.id.kefu);
        user = view.findViewById(R.id.user);
        yingshi = view.findViewById(R.id.yingshi);
        haoping = view.findViewById(R.id.haoping);
        text_num = view.findViewById(R.id.text_num);
        tv_btn_get = view.findViewById(R.id.tv_btn_get);
        rl_vip = view.findViewById(R.id.rl_vip);
        activity = getActivity();
    }

    @Override
    protected void onLazyLoad() {
        // Shows rl_vip according to BaseSplashActivity.isApplyQuanXian as it stands when this
        // runs; the onPageVisible and onResume refreshes do not apply the flag again.
        UiUtil.setVisible(rl_vip, BaseSplashActivity.isApplyQuanXian);
        // Appending "" turns the stored number into a String, so setText takes the text overload
        // instead of the int resource-id overload; with nothing stored the text reads 0.
        text_num.setText(SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0) + "");

        tv_btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JinDouActivity.class);
                startActivity(intent);
            }
        });


        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TermsActivity.class);
                startActivity(intent);
            }
        });
        yingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // joinQQGroup shows its own toast and returns false when no app handles the link;
                // the result is not used here.
                joinQQGroup("YOUR_QQ_GROUP_KEY");
            }
        });

        haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示评论
                final PrivacyDialog dialog = new PrivacyDialog(mContext);
                TextView tipsText = dialog.findViewById(R.id.tv_privacy_tips);
                tipsText.setText("软件定期更新...期待您的好评,大家有想需要的功能，可以在应用市场评论留言哦，只要看到了，我们会立马新添加功能的哦！");
                TextView cancel_btn = dialog.findViewById(R.id.btn_exit);
                cancel_btn.setText("下次再说");
                TextView agree_btn = dialog.findViewById(R.id.btn_enter);
                agree_btn.setText("前往评论鼓励");
                Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // For example a display 1080 pixels wide gives a dialog width of 864; the int cast
                // drops any fraction.
                p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的0.8
                dialog.getWindow().setAttributes(p);     //设置生效
                dialog.show();
                // Listeners are attached after show(); both buttons dismiss the dialog before
                // doing anything else.
                agree_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        try {
                            // The market scheme asks an installed app store to open this package's
                            // page; if no app handles it, startActivity throws and the catch shows
                            // a toast instead of crashing.
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            toast("您的手机没有安装对应的应用市场");
                            e.printStackTrace();
                        }
                    }
                });
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }


    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The null check skips the refresh when bindView has not yet assigned text_num, so the
        // read happens only once the view exists.
        if (text_num != null) {
            text_num.setText(SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0) + "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh as onPageVisible, repeated on resume so the count is read again whenever
        // the fragment returns to the foreground.
        if (text_num != null) {
            text_num.setText(SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0) + "");
        }
    }

    @Override
    public void initParmers(Bundle bundle) {

    }

    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of a link that is already percent-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

        // Success means only that startActivity did not throw, that is, some app accepted the
        // link; any exception leads to the toast and false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            toast("请先安装手机QQ哦");
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
