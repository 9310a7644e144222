/*
 * Home screen that turns taps on fifteen feature tiles into navigation. bindView looks up each
 * tile by id, onLazyLoad makes this fragment the click listener of all fifteen, and onClick
 * dispatches on the tapped view's id. Thirteen tiles open ImageDemoShowActivity with a distinct
 * integer under the "from" extra, one opens RongHeAcitivity, and one hands a fixed package string
 * to LaunchAppUtil.launchapp.
 */
package com.dorronia.image.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtefen.basemoudle.base.BaseFragment;
import com.dorronia.image.R;
import com.elviza.imageedit.activity.ImageDemoShowActivity;
import com.elviza.imageedit.activity.RongHeAcitivity;
import com.elviza.imageedit.util.LaunchAppUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private and null until bindView assigns them; each must match an id present in the
     * inflated layout.
     */
    View rl_heibai,ll_quwu,ll_guobao,qingxi_plus,rl_style_change,color_plus,rl_dongman,old_fix,qushuiyin,rl_koutu
            ,rl_lashen,rl_fangda,rl_meiyan,rl_sumiao,rl_ronghe;


    /**
     * Arguments are ignored; the fragment needs no input to build its screen.
     */
    @Override
    public void initParmers(Bundle arguments) {

    }

    /**
     * The layout returned here must contain all fifteen tile ids, or findViewById in bindView
     * yields null for the missing one.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void bindView(View view) {
        //黑白上色
        rl_heibai = view.findViewById(R.id.rl_heibai);
        //照片去雾
        ll_quwu = view.findViewById(R.id.ll_quwu);
        //国普修复
        ll_guobao = view.findViewById(R.id.ll_guobao);
        //清晰度增强
        qingxi_plus = view.findViewById(R.id.qingxi_plus);
        //风格转换
        rl_style_change = view.findViewById(R.id.rl_style_change);
        //色彩增强
        color_plus = view.findViewById(R.id.color_plus);
        //动漫卡通
        rl_dongman = view.findViewById(R.id.rl_dongman);
        //老图像修复
        old_fix = view.findViewById(R.id.old_fix);
        //抠图
        rl_koutu = view.findViewById(R.id.rl_koutu);
        //去水印
        qushuiyin = view.findViewById(R.id.qushuiyin);
        //拉伸图像修复
        rl_lashen = view.findViewById(R.id.rl_lashen);
        //无损放大
        rl_fangda = view.findViewById(R.id.rl_fangda);
        //智能美颜
        rl_meiyan = view.findViewById(R.id.rl_meiyan);
        //人像素描
        rl_sumiao = view.findViewById(R.id.rl_sumiao);
        //人像融合
        rl_ronghe = view.findViewById(R.id.rl_ronghe);
    }

    /**
     * Dereferences every field set in bindView, so bindView must have run first; a null view here
     * throws a NullPointerException.
     */
    @Override
    protected void onLazyLoad() {
        rl_heibai.setOnClickListener(this);
        ll_quwu.setOnClickListener(this);
        ll_guobao.setOnClickListener(this);
        qingxi_plus.setOnClickListener(this);
        rl_style_change.setOnClickListener(this);
        color_plus.setOnClickListener(this);
        old_fix.setOnClickListener(this);
        rl_koutu.setOnClickListener(this);
        rl_dongman.setOnClickListener(this);
        qushuiyin.setOnClickListener(this);
        rl_lashen.setOnClickListener(this);
        rl_fangda.setOnClickListener(this);
        rl_meiyan.setOnClickListener(this);
        rl_sumiao.setOnClickListener(this);

        // rl_ronghe gets the same listener, but onClick sends it down a different path from the
        // numbered tiles.
        rl_ronghe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built before the switch for every tap, though the last two cases use their own route and
        // leave it unsent.
        Intent intent=new Intent(getContext(), ImageDemoShowActivity.class);
        // Each case maps one tile id to one launch; an id with no case does nothing. Example:
        // tapping rl_fangda starts ImageDemoShowActivity with from=10.
        switch (v.getId()){
            // The from value is the only data that differs between these launches, so each must
            // stay unique for the receiving screen to tell the tiles apart.
            case R.id.rl_heibai://黑白上色
                intent.putExtra("from",0);
                startActivity(intent);
                break;
            case R.id.ll_quwu://照片去雾
                intent.putExtra("from",1);
                startActivity(intent);
                break;
            case R.id.ll_guobao://国普修复
                intent.putExtra("from",2);
                startActivity(intent);
                break;
            case R.id.qingxi_plus://清晰度增强
                intent.putExtra("from",3);
                startActivity(intent);
                break;

            case R.id.rl_style_change://风格转换
                intent.putExtra("from",4);
                startActivity(intent);
                break;
            case R.id.color_plus://色彩增强
                intent.putExtra("from",5);
                startActivity(intent);
                break;

            case R.id.rl_koutu://智能抠图
                intent.putExtra("from",7);
                startActivity(intent);
                break;
            case R.id.rl_dongman://动漫卡通
                intent.putExtra("from",8);
                startActivity(intent);
                break;
            case R.id.rl_lashen://拉伸图像修复
                intent.putExtra("from",9);
                startActivity(intent);
                break;
            case R.id.rl_fangda://无损放大
                intent.putExtra("from",10);
                startActivity(intent);
                break;

            case R.id.rl_meiyan://智能美颜
                intent.putExtra("from",11);
                startActivity(intent);
                break;
            case R.id.old_fix://老图像修复
                intent.putExtra("from",12);
                startActivity(intent);
                break;
            case R.id.rl_sumiao://人像素描
                intent.putExtra("from",13);
                startActivity(intent);
                break;

            case R.id.rl_ronghe://人像融合
                // Starts its own screen with no extras, unlike the numbered tiles.
                startActivity(new Intent(getContext(), RongHeAcitivity.class));
                break;
            case R.id.qushuiyin://去水印
                // Leaves this screen through LaunchAppUtil with a fixed package string rather than
                // an Intent built here.
                LaunchAppUtil.launchapp(getContext(),"com.elviza");
                break;
        }
    }
}
