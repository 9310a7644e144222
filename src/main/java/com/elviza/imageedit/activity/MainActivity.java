/*
 * Sets up the main screen's two tabs, HomeFragment and MineFragment, and refreshes integer values
 * kept in SPUtil. After building EasyNavigationBar from label and icon arrays and the fragment
 * list, onCreate starts getJinDouNum. Its worker thread fetches JSON, maps it onto JinDouBean and
 * saves the thirteen counters under keys spelled like the bean fields. Any failure, from a non-200
 * status to a parse error, saves the constants in setDefaultJinDouNum instead.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.imageedit.R;
import com.elviza.imageedit.bean.JinDouBean;
import com.elviza.imageedit.fragment.HomeFragment;
import com.elviza.imageedit.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Read by position alongside fragments: slot 0 pairs with HomeFragment and slot 1 with
     * MineFragment, so a change to one array needs matching changes to the others.
     */
    private String[] tabText = {"照片修复", "我的"};
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_mine};
    private int[] normalIcon = {R.drawable.icon_main_unselect_no, R.drawable.icon_main_mine_no};
    private List<Fragment> fragments = new ArrayList<>();
    EasyNavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        navigationBar = findViewById(R.id.navigationBar);

        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());

        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        // Asynchronous: onCreate does not wait, and SPUtil holds the previous values until the
        // background request completes or fails.
        getJinDouNum();
    }

    /**
     * 网络获取金豆数量
     */
    public void getJinDouNum() {
        // Connect, write and read each time out after 5 seconds, so a stalled request ends in an
        // exception and then the defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        // The URL is SPUtil's SERVER_HOST, or the fallback host when none is stored, followed by
        // /Oldimages/2.
        final Call call = okHttpClient.newCall(new Request.Builder()
                .url(SPUtil.get("SERVER_HOST", "http://203.0.113.10:1337") + "/Oldimages/2").build());
        new Thread() {
            @Override
            public void run() {
                try {
                    final Response response = call.execute();
                    // The unread response is closed before writing defaults so its connection is
                    // released.
                    if (response.code() != 200) {
                        response.close();
                        setDefaultJinDouNum();
                        return;
                    }
                    // The body text is read in full, which also closes it. If it parses to null
                    // (empty input or a literal null), reading jinDouBean.heibaishangse throws
                    // into the catch; a field missing from the JSON stays 0 and overwrites the
                    // stored value with 0.
                    String respon = response.body().string();
                    Gson gson = new Gson();
                    JinDouBean jinDouBean = gson.fromJson(respon, JinDouBean.class);
                    SPUtil.put("heibaishangse", jinDouBean.heibaishangse);
                    SPUtil.put("zhaopianquwu", jinDouBean.zhaopianquwu);
                    SPUtil.put("guopuxiufu", jinDouBean.guopuxiufu);
                    SPUtil.put("qingxiduzhengqiang", jinDouBean.qingxiduzhengqiang);
                    SPUtil.put("fenggezhuanhuan", jinDouBean.fenggezhuanhuan);
                    SPUtil.put("secaizhengqiang", jinDouBean.secaizhengqiang);
                    SPUtil.put("zhinengkoutu", jinDouBean.zhinengkoutu);
                    SPUtil.put("katongmanhualian", jinDouBean.katongmanhualian);
                    SPUtil.put("lashentuxiangxiufu", jinDouBean.lashentuxiangxiufu);
                    SPUtil.put("wushunfangda", jinDouBean.wushunfangda);
                    SPUtil.put("zhinengmeiyan", jinDouBean.zhinengmeiyan);
                    SPUtil.put("laozhaopianxiufu", jinDouBean.laozhaopianxiufu);
                    SPUtil.put("renxiangshumiao", jinDouBean.renxiangshumiao);
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>jinDouBean    " + jinDouBean.toString());
                } catch (Exception e) {
                    setDefaultJinDouNum();
                }
            }
        }.start();
    }

    private void setDefaultJinDouNum() {
        SPUtil.put("heibaishangse", 0);
        SPUtil.put("zhaopianquwu", 0);
        SPUtil.put("guopuxiufu", 0);
        SPUtil.put("qingxiduzhengqiang", 30);
        SPUtil.put("fenggezhuanhuan", 60);
        SPUtil.put("secaizhengqiang", 60);
        SPUtil.put("zhinengkoutu", 0);
        SPUtil.put("katongmanhualian", 60);
        SPUtil.put("lashentuxiangxiufu", 0);
        SPUtil.put("wushunfangda", 0);
        SPUtil.put("zhinengmeiyan", 60);
        SPUtil.put("laozhaopianxiufu", 300);
        SPUtil.put("renxiangshumiao", 60);
    }

    /**
     * Overrides back without calling super, so pressing back does not finish the activity by
     * itself; it only shows UtilDialog's exit dialog.
     */
    @Override
    public void onBackPressed() {
        UtilDialog.showExitAppDialog(this);
    }
}
