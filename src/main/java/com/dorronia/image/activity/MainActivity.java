/*
 * Hosts the two-tab navigation and drives WeChat login, payment checks and a refresh of server
 * values. onCreate builds the tabs, starts getJinDouNum and registers three RxBus subscriptions:
 * 10066 shows a payment-success toast, 10067 passes a login code to LoginTools.getLoginInfo, and
 * 10068 hands a WXUserInfoBean to queryUser. queryUser finds the Bmob UserInfo by unionid, then
 * either saves a new record or updates the one it found. On success the record is cached as JSON
 * under USER_INFO and event 10069 is posted. onResume checks the trade state of the order code
 * stored in preferences and passes a paid order to MyUtil.queryOrder.
 */
package com.dorronia.image.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.galtefen.basemoudle.wxlogin.WXUserInfoBean;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.google.gson.Gson;
import com.dorronia.image.R;
import com.dorronia.image.bean.JinDouBean;
import com.dorronia.image.fragment.MaJiaHomeFragment;
import com.elviza.imageedit.fragment.MineFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    EasyNavigationBar navigationBar;
    private String[] tabText = {"照片修复", "我的"};
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_mine};
    private int[] normalIcon = {R.drawable.icon_main_unselect_no, R.drawable.icon_main_mine_no};
    private List<Fragment> fragments = new ArrayList<>();

    PromptDialog promptDialog;
    /**
     * Holds all three RxBus subscriptions from initWX so onDestroy can end them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        promptDialog = new PromptDialog(this);
        navigationBar = findViewById(R.id.navigationBar);
        fragments.add(new MaJiaHomeFragment());
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();
        getJinDouNum();
        initWX();
    }

    private void initWX() {
        // Each subscription observes on the main thread because its handler touches toasts or the
        // loading dialog.
        disposables.add(RxBus.getDefault().toObservable(10066,String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) throws Exception {
                        ToastUtil.shortShow(MainActivity.this,"支付成功");
                    }
                }));
        disposables.add(RxBus.getDefault().toObservable(10067,String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) throws Exception {
                        // The loading dialog shown here is dismissed in queryUser's error branch
                        // or in the save or update callbacks.
                        promptDialog.showLoading("加载中...");
                        LoginTools.getLoginInfo(MainActivity.this,code);
                    }
                }));
        disposables.add(RxBus.getDefault().toObservable(10068, WXUserInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXUserInfoBean>() {
                    @Override
                    public void accept(WXUserInfoBean userInfoBean) throws Exception {
                        queryUser(userInfoBean);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every added subscription and leaves the container reusable.
        disposables.clear();
    }


    /**
     * Looks the user up by WeChat unionid and sends the result to saveUser when no record matches,
     * or to updateUser with the first match.
     */
    private void queryUser(WXUserInfoBean userInfoBean) {
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", userInfoBean.unionid);
        // Limited to one row, so only the first matching record is ever updated.
        query.setLimit(1);
        //执行查询方法
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> object, BmobException e) {
                Log.e(">>>>>",">>>>>>>>>>>>>>>>>>>>>>aaaa");
                if (e == null) {
                    // An empty result means this unionid has no record yet, so a new one is
                    // created.
                    if (object.size() == 0) {
                        Log.e(">>>>>",">>>>>>>>>>>>>>>>>>>>>>aaaa1");
                        saveUser(userInfoBean);
                    }else{
                        Log.e(">>>>>",">>>>>>>>>>>>>>>>>>>>>>aaaa2");
                        updateUser(userInfoBean,object.get(0));
                    }
                } else {
                    Log.e(">>>>>",">>>>>>>>>>>>>>>>>>>>>>zzzzzzz");
                    // A failed query only closes the dialog: no toast is shown and nothing is
                    // cached.
                    promptDialog.dismiss();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        WXserviceImpl wXservice = new WXserviceImpl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String code = (String) SPUtil.get(SPContanstans.ORDER_CODE,"");
                    Map<String, String> result = wXservice.orderQuery(code);
                    // trade_state is null-checked before equals; only SUCCESS leads to queryOrder.
                    if(result.get("trade_state")!=null && result.get("trade_state").equals("SUCCESS")){//微信已支付
                        MyUtil.queryOrder(MainActivity.this,code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Builds a new UserInfo from the WeChat profile and saves it; on success it caches the record
     * and notifies listeners.
     */
    public  void saveUser(WXUserInfoBean userInfoBean){
        UserInfo myUser = new UserInfo();
        myUser.setUserId(userInfoBean.unionid);
        myUser.setNickName(userInfoBean.nickname);
        // A sex value of 1 maps to "男", and every other value, including 0, maps to "女".
        myUser.setSex(userInfoBean.sex==1
                ? "男"
                : "女");
        myUser.setProvince(userInfoBean.province);
        myUser.setCity(userInfoBean.city);
        myUser.setCountry(userInfoBean.country);
        // A new account starts with a gold balance of 0.
        myUser.setNewGoldNum(0);
        myUser.setHeadPath(userInfoBean.headimgurl);
        myUser.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    // The saved object is cached as the logged-in user, and posting 10069 lets
                    // JinDouActivity re-read the balance.
                    SPUtil.put(SPContanstans.USER_INFO, GsonUtil.toJson(myUser));
                    Toast.makeText(MainActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    RxBus.getDefault().post(10069,"");
                } else {
                    promptDialog.dismiss();
                    Toast.makeText(MainActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Copies the WeChat profile fields onto the existing record; the gold count is never set here,
     * so the stored balance is kept.
     */
    public  void updateUser(WXUserInfoBean userInfoBean, UserInfo userInfo){
        LOG.e(">>>>>>>>>>",GsonUtil.toJson(userInfo));
        userInfo.setNickName(userInfoBean.nickname);
        userInfo.setSex(userInfoBean.sex==1
                ? "男"
                : "女");
        userInfo.setProvince(userInfoBean.province);
        userInfo.setCity(userInfoBean.city);
        userInfo.setCountry(userInfoBean.country);
        userInfo.setUserId(userInfoBean.unionid);
        userInfo.setHeadPath(userInfoBean.headimgurl);
        // The update targets the record by the objectId returned from the query.
        userInfo.update(userInfo.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    // The cache is refreshed only after the server update succeeds, so a failed
                    // update leaves the previous cached user in place.
                    SPUtil.put(SPContanstans.USER_INFO,GsonUtil.toJson(userInfo));
                    LOG.e(">>>","aaaaaaaaaaaaaaa");
                    Toast.makeText(MainActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    LOG.e(">>>",GsonUtil.toJson(userInfo));
                    // Posts the same event as saveUser, so listeners refresh whether the login
                    // created or updated the record.
                    RxBus.getDefault().post(10069,"");
                } else {
                    promptDialog.dismiss();
                    Toast.makeText(MainActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches the server values on a background thread and copies each JinDouBean field into
     * preferences under a matching key; on any failure it writes the fixed defaults instead.
     */
    public void getJinDouNum(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(5, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        // The host comes from the SERVER_HOST preference, with a fallback when it is unset, and
        // the path is appended to it.
        Request request = new Request.Builder().url(SPUtil.get("SERVER_HOST", "http://203.0.113.4:1337") + "/Oldimages/4").build();
        Call call = okHttpClient.newCall(request);

        new Thread() {
            public void run() {
                Response response;
                try {
                    response = call.execute();
                    // A non-200 response is closed and replaced by the defaults, so every key is
                    // written in each outcome.
                    if (response.code() != 200) {
                        response.close();
                        setDefaultJinDouNum();
                        return;
                    }
                    String result = response.body().string();
                    Gson gson = new Gson();
                    // A body that doesn't parse, or parses to null, throws during the copy below
                    // and is handled by the catch, which writes the defaults.
                    JinDouBean jinDouBean = gson.fromJson(result, JinDouBean.class);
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
                } catch (Exception e) {
                    setDefaultJinDouNum();
                }
            }
        }.start();
    }
    /**
     * Writes fixed per-key values, used when the server response is non-200 or the request throws.
     */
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
    @Override
    public void onBackPressed() {
        // Back press shows the exit dialog instead of finishing the activity.
        UtilDialog.showExitAppDialog(this);
    }
}
