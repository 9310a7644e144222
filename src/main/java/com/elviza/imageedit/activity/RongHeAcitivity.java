/*
 * Lets a logged-in user pick two face images from the gallery and merges them in two chained
 * AliImageUtil.dealImage calls. The first image is sent with code 61, then the second is sent with
 * code 62 together with the first call's result. The merged image is cached on a worker thread,
 * displayed, paid for in gold and can then be saved into the phone's gallery. The picker callback
 * fills selectModlePath and selectImagePath. upLoadModle and rongHe read them, rongHe's final step
 * sets after, and the save button reads it. Calls must run in that order: pick, confirm,
 * upLoadModle, rongHe, then save. promptDialog is created at the start of each run and dismissed
 * on every exit of the chain.
 */
package com.elviza.imageedit.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ImageUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.elviza.imageedit.R;
import com.elviza.imageedit.util.AliImageUtil;
import com.elviza.imageedit.util.ImageCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class RongHeAcitivity extends FragmentActivity {

    ImageView showImage;
    /**
     * Path of the first picked image, sent in the first processing step.
     */
    String selectModlePath;
    /**
     * Path of the second picked image, sent in the second step.
     */
    String selectImagePath;
    /**
     * Absolute path of the cached merged image; null until a run succeeds. btn_save is made
     * visible in the same step that sets it.
     */
    String after;
    View ll_mengban;
    View btn_save;
    /**
     * Recreated by every upLoadModle call and dismissed once on each success or failure path.
     */
    PromptDialog promptDialog;
    TextView tv_choose_image;

    /**
     * Cost per run in gold. A value of 0 means nothing is deducted and no gold log is written, but
     * login is still required before the gallery opens.
     */
    int needJinDouNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronghe);
        Titlebar.initTitleBar(this);

        // Cost is read from preferences under key "secaizhengqiang", defaulting to 0. The cast
        // requires that the stored value is an Integer.
        needJinDouNum = (int) SPUtil.get("secaizhengqiang", 0);

        tv_choose_image = findViewById(R.id.tv_choose_image);
        // Shows the per-run cost on the gallery button, e.g. a cost of 5 reads "从相册选择5金豆".
        tv_choose_image.setText("从相册选择" + needJinDouNum + "金豆");


        showImage = findViewById(R.id.showImage);
        ll_mengban = findViewById(R.id.ll_mengban);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilDialog.showWarningDialog(RongHeAcitivity.this, "取消", "确定", "是否保存图片？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        // Saving tries showInPicture first. If that throws, it falls back to
                        // MediaStore.Images.Media.insertImage with a generated title of
                        // "beibangxiufu" plus the current milliseconds plus ".jpeg".
                        try {
                            showInPicture();
                        } catch (Exception e) {
                            LOG.e(Log.getStackTraceString(e));
                            try {
                                String title = "beibangxiufu" + System.currentTimeMillis() + ".jpeg";
                                MediaStore.Images.Media.insertImage(getContentResolver(), after, title, null);
                                ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
                            } catch (FileNotFoundException e1) {
                                LOG.e(Log.getStackTraceString(e1));
                            }
                        }
                    }
                });
            }
        });

        tv_choose_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is required even when the cost is 0.
                if (!UserUtil.isLogin()) {
                    ToastUtil.toast("请先登录获取金币");
                    return;
                }
                if (needJinDouNum > 0) {
                    if (!UserUtil.isLogin()) {
                        ToastUtil.toast("金豆不足，请先登录获取金币");
                        return;
                    }
                }
                // Balance is checked here and again after the confirm dialog. Gold is only
                // deducted once a result arrives, so a failed run costs nothing.
                if (UserUtil.getGetNewGoldNum() < needJinDouNum) {
                    ToastUtil.toast("金豆不足，请先获取金币");
                    return;
                }
                // Gallery for images only, with no camera entry, at most two selections and
                // compression quality 60.
                PictureSelector.create(RongHeAcitivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(2)
                        .isCamera(false)
                        .compressQuality(60)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Exactly two images are required. The first pick becomes
                                // selectModlePath and the second becomes selectImagePath, so the
                                // order of picking decides which image goes into which processing
                                // step.
                                if (result.size() != 2) {
                                    ToastUtil.toast("请选择两张人脸图片");
                                    return;
                                }
                                selectModlePath = ImageUtil.getImagePath(result.get(0));
                                selectImagePath = ImageUtil.getImagePath(result.get(1));
                                UtilDialog.showWarningDialog(RongHeAcitivity.this, "取消", "确定", "确定继续？", new OnDialogOnclikListener() {
                                    @Override
                                    public void confirm() {

                                        if (needJinDouNum > 0) {
                                            if (!UserUtil.isLogin()) {
                                                ToastUtil.toast("请先登录");
                                                return;
                                            }
                                        }

                                        // The balance is re-checked because it can change while
                                        // the gallery and confirm dialog are open. Equality is
                                        // enough to proceed.
                                        if (UserUtil.getGetNewGoldNum() >= needJinDouNum) {
                                            upLoadModle();
                                        } else {
                                            ToastUtil.toast("金豆不足请前先获取金豆");
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    /**
     * Publishes the merged file to the gallery. On Android Q and later it inserts a MediaStore row
     * under DCIM with the file's name and MIME type, then copies the bytes into it. On earlier
     * versions the file is not copied; it is only scanned at its current path.
     */
    public void showInPicture() {
        File file = new File(after);
        String fileFormat = ImageDealAfterShowActivity.getMimeType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String displayName = file.getName();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, fileFormat);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver resolver = getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // resolver.insert returns null when the row cannot be created, so nothing is written
            // and a failure toast is shown.
            if (insertUri == null) {
                ToastUtil.toast("图片保存失败");
                return;
            }
            // try-with-resources closes both streams whether or not the copy succeeds.
            try (OutputStream outputStream = resolver.openOutputStream(insertUri);
                 FileInputStream fileInputStream = new FileInputStream(file)) {
                FileUtils.copy(fileInputStream, outputStream);
                ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.toast("图片保存失败");
            }
        } else {
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{fileFormat}, (path, uri) -> {
                ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
            });
        }
    }


    /**
     * First processing step: sends the first image with code 61 and empty extra arguments. A
     * non-empty returned path is passed on to rongHe. An empty one ends the run with the dialog
     * dismissed and no gold spent.
     */
    private void upLoadModle() {
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在融合图片");
        // The output name includes the current milliseconds, so each run requests a distinct file
        // name.
        AliImageUtil.dealImage(RongHeAcitivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectModlePath,
                61, "", "", new AliImageUtil.OnDataBackListener() {
                    @Override
                    public void onDataBack(String originImagePath, String modlePath) {
                        if (TextUtils.isEmpty(modlePath)) {
                            promptDialog.dismiss();
                            ToastUtil.toast("图片处理失败");
                            return;
                        }
                        rongHe(modlePath);
                    }
                });
    }

    /**
     * Second processing step: sends the second image with code 62 and the first step's result as
     * an extra argument. On success it caches the returned file before updating the screen.
     */
    private void rongHe(String modlePath) {
        AliImageUtil.dealImage(RongHeAcitivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectImagePath,
                62, modlePath, "", new AliImageUtil.OnDataBackListener() {
                    @Override
                    public void onDataBack(String originImagePath, String fileurl) {
                        if (TextUtils.isEmpty(fileurl)) {
                            promptDialog.dismiss();
                            ToastUtil.toast("图片处理失败");
                            return;
                        }
                        // The cache call runs on a new thread, and the results are applied through
                        // runOnUiThread because views, Glide loading and the dialog must be
                        // handled on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File file = ImageCacheUtils.getCacheFileTo4x(RongHeAcitivity.this, fileurl);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null cache file counts as a failure: the overlay
                                        // stays, the save button stays as it was, and no gold is
                                        // deducted.
                                        if (file == null) {
                                            promptDialog.dismiss();
                                            ToastUtil.toast("图片处理失败");
                                            return;
                                        }
                                        UiUtil.visible(btn_save);
                                        UiUtil.gone(ll_mengban);
                                        after = file.getAbsolutePath();
                                        GlideUtils.loadImageView(RongHeAcitivity.this, after, showImage);
                                        // Gold is deducted only here, after a displayable result
                                        // exists. With a cost of 5, the balance changes by -5 and
                                        // a log entry labelled "人脸融合" records the source path and
                                        // the result URL.
                                        if (needJinDouNum > 0) {
                                            MyUtil.updateUserGoldNum(-needJinDouNum);
                                            MyUtil.saveUseGoldLog("人脸融合", -needJinDouNum, originImagePath, fileurl);
                                        }

                                        // Dismissing last means the dialog stays up until the
                                        // screen has been updated and gold has been charged.
                                        promptDialog.dismiss();
                                    }
                                });

                            }
                        }).start();


                    }
                });
    }
}
