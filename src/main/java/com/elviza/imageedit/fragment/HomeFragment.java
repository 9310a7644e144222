/*
 * Home screen fragment that turns taps on its tool entries into screen launches. bindView looks up
 * fourteen views from fragment_homepage, onLazyLoad registers the fragment itself as the click
 * listener on each, and onClick maps the tapped view's id to an action. Thirteen of those ids open
 * ImageDemoShowActivity with an integer "from" extra chosen per entry, while qushuiyin hands off
 * to LaunchAppUtil.launchapp instead. The view fields are state written by bindView and read by
 * onLazyLoad, so bindView must run first.
 */
package com.elviza.imageedit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtefen.basemoudle.base.BaseFragment;
import com.elviza.imageedit.R;
import com.elviza.imageedit.activity.ImageDemoShowActivity;
import com.elviza.imageedit.util.LaunchAppUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each field is null until bindView assigns it from the inflated layout, and each becomes a
     * click target in onLazyLoad.
     */
    View qushuiyin, rl_dongman, ll_quwu, ll_guobao, qingxi_plus, rl_style_change, rl_heibai, color_plus, old_fix, rl_koutu,
            rl_lashen, rl_fangda, rl_meiyan, rl_sumiao;

    @Override
    protected void bindView(View view) {
        rl_heibai = view.findViewById(R.id.rl_heibai);
        ll_quwu = view.findViewById(R.id.ll_quwu);
        ll_guobao = view.findViewById(R.id.ll_guobao);
        qingxi_plus = view.findViewById(R.id.qingxi_plus);
        rl_style_change = view.findViewById(R.id.rl_style_change);
        color_plus = view.findViewById(R.id.color_plus);
        rl_dongman = view.findViewById(R.id.rl_dongman);
        old_fix = view.findViewById(R.id.old_fix);
        rl_koutu = view.findViewById(R.id.rl_koutu);
        qushuiyin = view.findViewById(R.id.qushuiyin);
        rl_lashen = view.findViewById(R.id.rl_lashen);
        rl_fangda = view.findViewById(R.id.rl_fangda);
        rl_meiyan = view.findViewById(R.id.rl_meiyan);
        rl_sumiao = view.findViewById(R.id.rl_sumiao);
    }

    /**
     * Relies on bindView having already filled every field; a field still null here would make
     * setOnClickListener throw a NullPointerException. All fourteen views share one listener, this
     * fragment, so onClick must tell them apart by id.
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
    }

    @Override
    public void onClick(View v) {
        // Built before the switch so each branch only has to add its extra; the qushuiyin branch
        // leaves it unused. A tap on a view whose id is not listed falls through the switch and
        // does nothing.
        Intent intent = new Intent(getContext(), ImageDemoShowActivity.class);
        switch (v.getId()) {
            // Passes the package name "com.elviza" to LaunchAppUtil.launchapp rather
            // than opening ImageDemoShowActivity.
            case R.id.qushuiyin:
                LaunchAppUtil.launchapp(getContext(), "com.elviza");
                break;
            // Each case tags the intent with that entry's "from" value and starts the activity;
            // for example a tap on rl_koutu starts ImageDemoShowActivity with from=7. The thirteen
            // values in this switch are all distinct and are not in layout or id order.
            case R.id.rl_heibai:
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.rl_koutu:
                intent.putExtra("from", 7);
                startActivity(intent);
                break;
            case R.id.rl_sumiao:
                intent.putExtra("from", 13);
                startActivity(intent);
                break;
            case R.id.rl_dongman:
                intent.putExtra("from", 8);
                startActivity(intent);
                break;
            case R.id.rl_fangda:
                intent.putExtra("from", 10);
                startActivity(intent);
                break;
            case R.id.rl_meiyan:
                intent.putExtra("from", 11);
                startActivity(intent);
                break;
            case R.id.old_fix:
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            case R.id.rl_lashen:
                intent.putExtra("from", 9);
                startActivity(intent);
                break;

            case R.id.rl_style_change:
                intent.putExtra("from", 4);
                startActivity(intent);
                break;
            case R.id.color_plus:
                intent.putExtra("from", 5);
                startActivity(intent);
                break;
            case R.id.ll_quwu:
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.ll_guobao:
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.qingxi_plus:
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that bindView searches; an id missing from it makes findViewById
        // return null and the later setOnClickListener call fail.
        return R.layout.fragment_homepage;
    }

    @Override
    public void initParmers(Bundle bundle) {

    }


}
