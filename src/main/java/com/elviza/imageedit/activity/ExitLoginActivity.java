/*
 * Shows the current user's nickname and offers two ways to leave the account: cancelling it, which
 * deletes the user's UserInfo record on Bmob, and a plain logout through exit. Cancelling needs
 * two confirmations, first a warning dialog and then an AlertDialog listing the consequences. Both
 * paths end the same way on success: they overwrite the stored USER_INFO preference with the JSON
 * of an empty UserInfo, post event 10069 with an empty payload on RxBus, and finish the activity.
 */
package com.elviza.imageedit.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UserUtil;
import com.elviza.imageedit.R;

import me.leefeng.promptlibrary.PromptDialog;

public class ExitLoginActivity extends FragmentActivity {

    TextView tv_nick_name;
    TextView tv_zhuxiao;

    /**
     * Loading dialog created in onCreate; it is shown while the delete request runs and dismissed
     * on both success and failure.
     */
    PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_login);
        promptDialog = new PromptDialog(this);
        Titlebar.initTitleBar(this);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_zhuxiao = findViewById(R.id.tv_zhuxiao);

        // getNickName is called without a null check, so UserUtil.getUserInfo must return an
        // object when this screen opens.
        tv_nick_name.setText("用户名：" + UserUtil.getUserInfo().getNickName());

        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm branch continues to the second dialog. Cancelling here leaves
                // everything unchanged.
                UtilDialog.showWarningDialog(ExitLoginActivity.this, "取消", "确定", "你确定要注销账号吗？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        // Second confirmation listing what cancellation removes. Only its positive
                        // button starts the server delete.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExitLoginActivity.this);
                        builder.setIcon(android.R.drawable.alert_dark_frame);
                        builder.setTitle("温馨提示");
                        builder.setMessage("1、注销后将直接删除您的个人信息\n2、注销后将直接删除您的会员信息\n3、如已开通VIP将会停止正在享受的特权服务\n4、确认注销后无法恢复账号");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                promptDialog.showLoading("加载中...");
                                // Only the objectId is copied from the stored user into a fresh
                                // UserInfo, because that id is what identifies the record to
                                // delete.
                                UserInfo userInfo = new UserInfo();
                                userInfo.setObjectId(UserUtil.getUserInfo().getObjectId());
                                userInfo.delete(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            promptDialog.dismiss();
                                            Toast.makeText(ExitLoginActivity.this, "注销账号成功", Toast.LENGTH_SHORT).show();
                                            // Local session data is cleared only after the server
                                            // delete succeeds, so a failed request leaves the user
                                            // still logged in locally.
                                            SPUtil.put(SPContanstans.USER_INFO, GsonUtil.toJson(new UserInfo()));
                                            // notify listeners that the user has logged out
                                            RxBus.getDefault().post(10069, "");
                                            finish();
                                        } else {
                                            // On failure the activity stays open and stored user
                                            // data is untouched, so the user can retry.
                                            Toast.makeText(ExitLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                            promptDialog.dismiss();
                                        }
                                    }
                                });

                            }
                        });
                        // The empty listener just lets the dialog close. No state changes on this
                        // path.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();

                    }
                });

            }
        });
    }


    /**
     * Logs out locally without any server call, using the same clearing steps as a successful
     * cancellation. Its public (View) signature is the form used for layout click handlers.
     */
    public void exit(View view) {
        UtilDialog.showWarningDialog(ExitLoginActivity.this, "取消", "确定", "确定要退出吗？", new OnDialogOnclikListener() {
            @Override
            public void confirm() {
                SPUtil.put(SPContanstans.USER_INFO, GsonUtil.toJson(new UserInfo()));
                RxBus.getDefault().post(10069, "");
                finish();
            }
        });
    }
}
