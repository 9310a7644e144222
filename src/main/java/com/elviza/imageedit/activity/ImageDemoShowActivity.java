/*
 * Shows a before/after sample for one image operation chosen by the "from" intent extra, lets the
 * user pick a photo, and checks a stored jin dou balance against a price. It then hands the photo
 * to a processing utility and opens ImageDealAfterShowActivity with both paths. onCreate reads
 * from, and setDemoImage sets the title, the sample images and the price in needJinDouNum. The
 * select button runs the gallery, a confirm dialog and the balance check, in that order, before
 * dealImage. dealImage sends codes 7, 8, 11, 12 and 13 to toAliImageDeal and all others to
 * BaiDuImageUtil with option, which tag clicks change only when from is 4.
 */
package com.elviza.imageedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ImageUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.elviza.imageedit.R;
import com.elviza.imageedit.bean.BaiduAIImageBean;
import com.elviza.imageedit.util.AliImageUtil;
import com.elviza.imageedit.util.BaiDuImageUtil;
import com.elviza.imageedit.util.ImageCacheUtils;
import com.elviza.imageedit.view.DragView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class ImageDemoShowActivity extends FragmentActivity {
    /**
     * Container of the before sample; its right edge follows the dragview position, which sets how
     * much of it is laid out.
     */
    RelativeLayout rl_before;
    ImageView image_after;
    ImageView image_before;
    DragView dragview;
    View back_btn;
    TextView title;
    PromptDialog promptDialog;
    /**
     * Path of the picked image. It is set in the gallery callback, read by both processing routes,
     * and passed on as the "before" extra.
     */
    String selectPath ;
    /**
     * Operation code from the launching intent; it picks the demo images, the price key and the
     * processing route.
     */
    int from ;
    TextView btn_select;
    /**
     * Style key passed to BaiDuImageUtil. It stays empty unless from is 4, where it starts as
     * cartoon and tag clicks change it.
     */
    String option = "";
    /**
     * Last drag position reported by dragview, kept so the before clip can be reapplied after a
     * tag click reloads the images; it is 0 until the first drag.
     */
    int newLeft ;
    TagFlowLayout id_flowlayout;
    /**
     * Price of one run. setDemoImage sets it, the confirm handler checks it, and it is subtracted
     * from the stored balance only after a result file exists; codes with no case in setDemoImage
     * keep this 0.
     */
    int needJinDouNum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_imge_show);
        Titlebar.initTitleBar(this);
        rl_before = findViewById(R.id.rl_before);
        image_after = findViewById(R.id.image_after);
        image_before = findViewById(R.id.image_before);
        dragview = findViewById(R.id.dragview);
        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        btn_select = findViewById(R.id.btn_select);
        id_flowlayout = findViewById(R.id.id_flowlayout);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before setDemoImage, which switches on it; a missing extra gives 0, the colourise
        // case.
        from = getIntent().getIntExtra("from",0);
        setDemoImage();

        dragview.setOnMovePaddingLeftListener(new DragView.OnMovePaddingLeftListener() {
            @Override
            public void onMove(int newLeft) {
                ImageDemoShowActivity.this.newLeft = newLeft;
               // Lays rl_before from x 0 to newLeft plus 13dp at its layout-params height, e.g.
               // newLeft 200 gives a right edge of 200 + dp2px(13). A later layout pass can
               // restore the XML bounds, so initFlow reapplies this after a delay.
               rl_before.layout(0,0,newLeft+ DensityUtil.dp2px(13),rl_before.getLayoutParams().height);
            }
        });
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-image gallery with quality 60 compression. The chosen path then
                // goes through a confirm dialog before any charge or processing.
                PictureSelector.create(ImageDemoShowActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .compressQuality(60)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // PictureConfig.SINGLE limits the pick to one image, so the first
                                // entry is the chosen one. This relies on the callback never
                                // delivering an empty list.
                                selectPath = ImageUtil.getImagePath(result.get(0));
                                UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "确定", "确定继续？", new OnDialogOnclikListener() {
                                    @Override
                                    public void confirm() {
                                        // The balance is read when the user confirms, so jin dou
                                        // earned in JinDouActivity after the pick still count. A
                                        // price of 0 passes whenever the stored balance is not
                                        // negative.
                                        int jinDouNum = (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0);
                                        if(jinDouNum >= needJinDouNum){
                                            dealImage();
                                        }else{
                                            // With too few jin dou, this only offers
                                            // JinDouActivity. selectPath keeps the picked image,
                                            // but processing starts only after the user picks and
                                            // confirms again.
                                            UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "获取", "金豆不足，请前往获取金豆", new OnDialogOnclikListener() {
                                                @Override
                                                public void confirm() {
                                                    startActivity(new Intent(ImageDemoShowActivity.this,JinDouActivity.class));
                                                }
                                            });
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
        // Only style-transfer code 4 shows the tag row. option starts at cartoon to match tag 0's
        // highlighted background and the cartoon sample loaded by setDemoImage.
        if(from == 4){
            id_flowlayout.setVisibility(View.VISIBLE);
            option = "cartoon";
            initFlow();
        }else{
            option = "";
            id_flowlayout.setVisibility(View.GONE);

        }
    }

    /**
     * Shows a loading dialog, then routes by from: codes 7, 8, 11, 12 and 13 map to AliImageUtil
     * types 0, 3, 1, 2 and 4, and every other code goes to BaiDuImageUtil with from and option.
     * The output name uses the current time in millis, so runs in different milliseconds get
     * different names.
     */
    private void dealImage() {
        // A new dialog is created for each run; both result routes dismiss this instance.
        promptDialog = new PromptDialog(ImageDemoShowActivity.this);
        promptDialog.showLoading("正在处理图片");
        if(from == 7){
            toAliImageDeal(0);
            return;
        }
        if(from == 8){
            toAliImageDeal(3);
            return;
        }
        if(from == 11){
            toAliImageDeal(1);
            return;
        }
        if(from == 12){
            toAliImageDeal(2);
            return;
        }
        if(from == 13){
            toAliImageDeal(4);
            return;
        }

        BaiDuImageUtil.dealImage(ImageDemoShowActivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectPath, from, option, new BaiDuImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(BaiduAIImageBean baiduAIImageBean) {
                // The dialog is dismissed on every callback. A null bean, or a bean without an
                // image, ends with no charge and no message.
                promptDialog.dismiss();
                if(baiduAIImageBean != null){

                    if(baiduAIImageBean.getImage() != null){
                        // The only charge on this route, made once a result file exists: balance
                        // minus price, e.g. 100 - 60 = 40.
                        SPUtil.put(JinDouActivity.JIN_DOU_NUM, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0) - needJinDouNum);
                        // The result screen receives the original path, the operation code and the
                        // result file path.
                        Intent intent = new Intent(ImageDemoShowActivity.this, ImageDealAfterShowActivity.class);
                        intent.putExtra("before",selectPath);
                        intent.putExtra("from",from);
                        intent.putExtra("after",baiduAIImageBean.getImage().getAbsolutePath());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Sends selectPath with the given type to AliImageUtil. An empty returned path fails at once.
     * Otherwise a new thread passes the path to ImageCacheUtils.getCacheFileTo4x, and a null file
     * also counts as a failure.
     */
    private void toAliImageDeal(int fromType) {
        AliImageUtil.dealImage(ImageDemoShowActivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectPath, fromType,  new AliImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(String imagePath) {
                if(TextUtils.isEmpty(imagePath)){
                    promptDialog.dismiss();
                    ToastUtil.toast("图片处理失败");
                }else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread, so the dialog and toast calls are posted
                            // back with runOnUiThread.
                            File cacheFileTo4x = ImageCacheUtils.getCacheFileTo4x(ImageDemoShowActivity.this, imagePath);
                            if (cacheFileTo4x == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        promptDialog.dismiss();
                                        ToastUtil.toast("图片处理失败");
                                    }
                                });
                                return;
                            }
                            // The next screen gets the cached file's path, not the imagePath
                            // returned by AliImageUtil.
                            Intent intent = new Intent(ImageDemoShowActivity.this, ImageDealAfterShowActivity.class);
                            intent.putExtra("before",selectPath);
                            intent.putExtra("from",from);
                            intent.putExtra("after",cacheFileTo4x.getAbsolutePath());
                            startActivity(intent);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The balance update and the dismiss run on the UI thread
                                    // after the launch. The charge uses whatever needJinDouNum
                                    // holds at that moment.
                                    SPUtil.put(JinDouActivity.JIN_DOU_NUM, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0) - needJinDouNum);
                                    promptDialog.dismiss();
                                }
                            });
                        }
                    }).start();

                }

            }
        });

    }


    /**
     * Builds nine style tags whose positions 0 to 8 match the cases in the click listener. A tag
     * with no matching case would leave option and image_after unchanged.
     */
    private void initFlow(){
        final List<String> strs = new ArrayList<>();
        strs.add("卡通画");
        strs.add("铅笔");
        strs.add("彩色铅笔画风格");
        strs.add("彩色糖块油画风格");
        strs.add("神奈川冲浪里油画风格");
        strs.add("薰衣草油画风格");
        strs.add("奇异油画风格");
        strs.add("呐喊油画风格");
        strs.add("哥特油画风格");
        id_flowlayout.setAdapter(new TagAdapter<String>(strs) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) LayoutInflater.from(ImageDemoShowActivity.this)
                        .inflate(R.layout.flowlayout_textview, id_flowlayout, false);
                view.setText(s);
                // Tag 0 starts highlighted because onCreate presets option to cartoon.
                if (position == 0){
                    view.setBackgroundResource(R.drawable.show_item_bg2);
                }else{
                    view.setBackgroundResource(R.drawable.show_item_bg);
                }
                return view;
            }
        });

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Rehighlights by index, which requires child i of the parent to be tag i and to
                // contain a flowlayout_tv view.
                for(int i = 0;i < strs.size();i++){
                    TextView tv_view = parent.getChildAt(i).findViewById(R.id.flowlayout_tv);
                    if(i == position){
                        tv_view.setBackgroundResource(R.drawable.show_item_bg2);
                    }else{
                        tv_view.setBackgroundResource(R.drawable.show_item_bg);
                    }
                }
                // Every style shares this before sample; the switch below loads only the chosen
                // style's after sample.
                GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.fengge_before,image_before);
                switch (position){
                    case 0 :
                        option = "cartoon";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_katong_after,image_after);
                        break;
                    case 1 :
                        option = "pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_qianbi_after,image_after);
                        break;
                    case 2 :
                        option = "color_pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_caiqian_after,image_after);
                        break;
                    case 3 :
                        option = "warm";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_caitang_after,image_after);
                        break;
                    case 4 :
                        option = "wave";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_shennai_after,image_after);
                        break;
                    case 5 :
                        option = "lavender";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_xunyicao_after,image_after);
                        break;
                    case 6 :
                        option = "mononoke";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_qiyi_after,image_after);
                        break;
                    case 7 :
                        option = "scream";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_nahan_after,image_after);
                        break;
                    case 8 :
                        option = "gothic";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this,R.drawable.style_gete_after,image_after);
                        break;
                }
                // Reapplies the drag clip 500 ms later so the split stays at newLeft after the
                // images reload. Before any drag, newLeft is 0, which gives a 13dp-wide before
                // area.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_before.layout(0,0,newLeft+ DensityUtil.dp2px(13),rl_before.getLayoutParams().height);
                    }
                },500);
                return true;
            }

        });
    }
    /**
     * For each known code, reads the price from SPUtil under a key for that operation, with a
     * fallback default of 0, 30, 60 or 300, then sets the title and loads the before and after
     * samples. Code 6, and any code below 0 or above 13, matches no case, so the layout's title
     * and images stay and the price stays 0.
     */
    private void setDemoImage() {

        switch (from){
            case 0:
                needJinDouNum = (int) SPUtil.get("heibaishangse", 0);
                title.setText("黑白照片上色");
                GlideUtils.loadImageView(this,R.drawable.black_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.black_after,image_after);
                break;
            case 1:
                needJinDouNum = (int) SPUtil.get("zhaopianquwu", 0);
                title.setText("照片去雾");
                GlideUtils.loadImageView(this,R.drawable.quwu_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.quwu_after,image_after);
                break;
            case 2:
                needJinDouNum = (int) SPUtil.get("guopuxiufu", 0);
                title.setText("过曝修复");
                GlideUtils.loadImageView(this,R.drawable.guobao_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.guobao_after,image_after);
                break;
            case 3:
                needJinDouNum = (int) SPUtil.get("qingxiduzhengqiang", 30);
                title.setText("清晰度增强");
                GlideUtils.loadImageView(this,R.drawable.qingxi_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.qinxi_after,image_after);
                break;
            case 4:
                needJinDouNum = (int) SPUtil.get("fenggezhuanhuan", 60);
                title.setText("风格转换");
                GlideUtils.loadImageView(this,R.drawable.fengge_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.style_katong_after,image_after);
                break;
            case 5:
                needJinDouNum = (int) SPUtil.get("secaizhengqiang", 60);
                title.setText("色彩增强");
                GlideUtils.loadImageView(this,R.drawable.secai_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.secai_after,image_after);
                break;
            case 7:
                needJinDouNum = (int) SPUtil.get("zhinengkoutu", 0);
                title.setText("智能抠图");
                GlideUtils.loadImageView(this,R.drawable.koutu_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.koutu_after,image_after);
                break;
            case 8:
                needJinDouNum = (int) SPUtil.get("katongmanhualian", 60);
                title.setText("卡通漫画脸");
                GlideUtils.loadImageView(this,R.drawable.katong_manhua_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.katong_manhua_after,image_after);
                break;
            case 9:
                needJinDouNum = (int) SPUtil.get("lashentuxiangxiufu", 0);
                title.setText("拉伸图像修复");
                GlideUtils.loadImageView(this,R.drawable.lashen_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.lashen_after,image_after);
                break;
            case 10:
                needJinDouNum = (int) SPUtil.get("wushunfangda", 0);
                title.setText("无损放大");
                GlideUtils.loadImageView(this,R.drawable.fangda_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.fangda_after,image_after);
                break;
            case 11:
                needJinDouNum = (int) SPUtil.get("zhinengmeiyan", 60);
                title.setText("智能美颜");
                GlideUtils.loadImageView(this,R.drawable.meiyan_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.meiyan_after,image_after);
                break;
            case 12:
                needJinDouNum = (int) SPUtil.get("laozhaopianxiufu", 300);
                title.setText("老照片修复");
                GlideUtils.loadImageView(this,R.drawable.old_fix_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.old_fix_after,image_after);
                break;
            case 13:
                needJinDouNum = (int) SPUtil.get("renxiangshumiao", 60);
                title.setText("人像素描");
                GlideUtils.loadImageView(this,R.drawable.sumiao_manhua_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.sumiao_manhua_after,image_after);
                break;
        }

        // When BaseSplashActivity.isApplyQuanXian is false, every operation is free. The label
        // shows the final price, e.g. 选择图片 (60金豆).
        if(!BaseSplashActivity.isApplyQuanXian){
            needJinDouNum = 0;
        }
        btn_select.setText("选择图片" + " (" + needJinDouNum + "金豆)");
    }
}
