/*
 * Shows the user's gold balance and a list of gold packages to buy, and starts a WeChat payment
 * when the user taps a package. onCreate binds the views, subscribes to RxBus event 10069 to
 * refresh the balance text, and loads the packages through MyUtil.queryGoldList. Tapping a package
 * either starts WeChat login or runs createOrder on a worker thread. createOrder gets signed pay
 * parameters from WXController and records the order through MyUtil.creatOrder. Only when that
 * succeeds does it store the order code in preferences and send the PayReq. onResume reads that
 * stored code back and queries its trade state, so the ORDER_CODE preference is the link between
 * paying and confirming.
 */
package com.dorronia.image.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.bmobdata.GoldBean;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.galtefen.basemoudle.wxpayservice.WXController;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.dorronia.image.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class JinDouActivity extends FragmentActivity {
    RecyclerView rcView;
    PromptDialog promptDialog;
    View ll_chongzhi0,ll_chongzhi1;
    /**
     * Preference keys that getNum uses: one holds the remaining daily count and the other holds
     * the formatted day that count belongs to.
     */
    private String LOOK_VIDEO_NUM = "look_video_num";
    private String OLD_TIME = "look_video_old_time";
    TextView tv_video_num;
    TextView tv_num,tv_look;
    /**
     * One controller per activity, used from worker threads in createOrder.
     */
    WXController wxController = new WXController();
    /**
     * The count that LOOK_VIDEO_NUM is reset to on each new day, and the value read when nothing
     * has been stored yet.
     */
    int defalNum = 20;
    Disposable goldChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jindou);
        promptDialog = new PromptDialog(this);
        tv_num = findViewById(R.id.tv_num);
        tv_look = findViewById(R.id.tv_look);
        tv_video_num = findViewById(R.id.tv_video_num);
        rcView = findViewById(R.id.rcView);
        ll_chongzhi0 = findViewById(R.id.ll_chongzhi0);
        ll_chongzhi1 = findViewById(R.id.ll_chongzhi1);
        Titlebar.initTitleBar(this);
        // MainActivity posts event 10069 after it saves a login record, so the balance is read
        // again from UserUtil on the main thread and shows the newly logged-in user's gold.
        goldChanged = RxBus.getDefault().toObservable(10069, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) throws Exception {
                        tv_num.setText(""+UserUtil.getGetNewGoldNum());
                    }
                });
        initTaoCan();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so later 10069 events no longer reach this destroyed
        // activity's views.
        goldChanged.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getNum may reset the stored count as a side effect, so each resume also applies the
        // daily reset.
        tv_video_num.setText("当日剩余次数:"+getNum());
        if (UserUtil.isLogin()){
            tv_num.setText(""+UserUtil.getGetNewGoldNum());
        }else {
            tv_num.setText("0");
        }
        WXserviceImpl wXservice = new WXserviceImpl();
        // orderQuery is a blocking network call, so it runs on a plain thread; any exception it
        // throws is caught and printed, and nothing is shown to the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String code = (String) SPUtil.get(SPContanstans.ORDER_CODE,"");
                    Map<String, String> result = wXservice.orderQuery(code);
                    // Only the SUCCESS state leads to MyUtil.queryOrder; for any other state this
                    // method does nothing further.
                    if (result.get("trade_state").equals("SUCCESS")){//支付成功
                        MyUtil.queryOrder(JinDouActivity.this,code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initTaoCan() {
        LOG.e(">>>>>>>>>>>>>>>>>>>>  initTaoCan    ");
        MyUtil.queryGoldList(new MyUtil.OnQueryGoldListener() {
            @Override
            public void onBack(List<GoldBean> goldBeanList) {
                LOG.e(">>>>>>>>>>>>>>>>>>>>  goldBeanList    "+goldBeanList.size());
                // The adapter is built inside the callback, and goldBeanList is captured here so
                // the click handler below can index into the same list.
                rcView.setAdapter(new BaseQuickAdapter<GoldBean, BaseViewHolder>(R.layout.item_jindou,goldBeanList) {
                    @Override
                    protected void convert(BaseViewHolder helper, GoldBean item) {
                        helper.setText(R.id.tv_name, item.getGoldNum()+"金豆");
                        helper.setText(R.id.tv_price_yongjiu, "¥"+item.getMoney());
                        helper.setText(R.id.tv_price_gray_yongjiu,"¥"+ item.getOldMoney());
                        TextView tv = helper.getView(R.id.tv_price_gray_yongjiu);
                        // Strikes through the old price so it reads as the crossed-out original
                        // next to the current price.
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                });
                ((BaseQuickAdapter) rcView.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A logged-out tap starts login and creates no order.
                        if (!UserUtil.isLogin()){
                            LoginTools.wxLogin(JinDouActivity.this);
                        }else {
                            promptDialog.showLoading("加载中...");
                            // createOrder makes network calls, so it runs off the main thread;
                            // each of its outcomes dismisses the loading dialog shown above.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // position comes from the adapter that was built on
                                    // goldBeanList, so it indexes that same list.
                                    createOrder(goldBeanList.get(position));
                                }
                            }).start();
                        }
                    }
                });
            }
        });

    }

    /**
     * Requests pay parameters for the package's pay amount, copies the returned map entries into a
     * PayReq, then records the order under the same orderCode before sending the request.
     */
    private void createOrder(GoldBean goldBean) {
        try {
            Map<String, String> stringStringMap = wxController.wxPay(UserUtil.getUserId(),goldBean.getPayMoney());
            PayReq req = new PayReq();
            req.appId =  stringStringMap.get("appid");
            req.partnerId = stringStringMap.get("partnerid");
            req.prepayId =  stringStringMap.get("prepayid");
            req.nonceStr =  stringStringMap.get("noncestr");
            req.timeStamp =  stringStringMap.get("timestamp");
            req.packageValue =  stringStringMap.get("package");
            req.sign =  stringStringMap.get("sign");
            req.extData = stringStringMap.get("extdata");
            // This code is both sent with the order record and stored as ORDER_CODE, which is what
            // lets onResume match the payment later.
            String out_trade_no = stringStringMap.get("orderCode");
            MyUtil.creatOrder(goldBean.getGoldType(), goldBean.getGoldNum(), out_trade_no, goldBean.getPayMoney(), new MyUtil.OnCreateOrderListener() {
                @Override
                public void onOk() {
                    promptDialog.dismiss();
                    // The code is saved before sendReq, so a later onResume can query the state of
                    // this order.
                    SPUtil.put(SPContanstans.ORDER_CODE,out_trade_no);
                    BaseApplication.getWxApi().sendReq(req);
                }

                @Override
                public void onError(BmobException e) {
                    promptDialog.dismiss();
                }
            });
        }catch (Exception e){
            // Any exception, from wxPay or from reading the map, only closes the dialog and shows
            // no message.
            promptDialog.dismiss();
        }
    }

    /**
     * Returns the remaining daily count and resets it to defalNum when the formatted day differs
     * from the stored one. For example, if the stored count is 5 and the day string has changed,
     * the count is reset to 20 and 20 is returned.
     */
    private int getNum() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String currentTime = format.format(new Date(System.currentTimeMillis()));
        String oldTime = (String) SPUtil.get(OLD_TIME,"");
        // On the first run only the day is recorded, and the read below falls back to defalNum
        // because nothing has been stored yet.
        if (oldTime.equals("")){
            SPUtil.put(OLD_TIME,currentTime);
        }else {
            if (!currentTime.equals(oldTime)){
                SPUtil.put(OLD_TIME,currentTime);
                SPUtil.put(LOOK_VIDEO_NUM,defalNum);
            }
        }
        return (int) SPUtil.get(LOOK_VIDEO_NUM, defalNum);
    }

}
