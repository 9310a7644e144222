package com.galtefen.basemoudle.util;

import android.app.Activity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.bmobdata.GoldBean;
import com.galtefen.basemoudle.bmobdata.OrderInfo;
import com.galtefen.basemoudle.bmobdata.UseGoldLog;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gold on Bmob: the packages on sale, orders, the user's balance and the log of its changes.
 * Results come back on the main thread.
 */
public class MyUtil {
    /** Orders whose gold this process is adding (touched on the main thread only). */
    private static final Set<String> creditedOrders = new HashSet<>();

    public interface OnQueryGoldListener {
        void onBack(List<GoldBean> goldBeanList);
    }

    public interface OnCreateOrderListener {
        void onOk();

        void onError(BmobException e);
    }

    public static void queryGoldList(OnQueryGoldListener listener) {
        BmobQuery<GoldBean> query = new BmobQuery<>();
        query.setLimit(50);
        query.findObjects(new FindListener<GoldBean>() {
            @Override
            public void done(List<GoldBean> list, BmobException e) {
                if (e == null) {
                    listener.onBack(list);
                } else {
                    LOG.e("queryGoldList " + e.getMessage());
                }
            }
        });
    }

    /** Saves an unpaid order of the logged-in user under the WeChat Pay order code. */
    public static void creatOrder(int goldType, int goldNum, String orderCode, int payMoney, OnCreateOrderListener listener) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUserId(UserUtil.getUserId());
        orderInfo.setOrderCode(orderCode);
        orderInfo.setGoldType(goldType);
        orderInfo.setGoldNum(goldNum);
        orderInfo.setPayMoney(payMoney);
        orderInfo.setIsPay(false);
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    listener.onOk();
                } else {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Called once WeChat Pay reports the order paid: an order not yet marked paid is marked, and its
     * gold is added to the user (posting 10069). An order already marked, or already being added
     * by an earlier call, adds nothing.
     */
    public static void queryOrder(Activity activity, String orderCode) {
        BmobQuery<OrderInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("orderCode", orderCode);
        query.setLimit(1);
        query.findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                if (e != null || list.size() == 0 || Boolean.TRUE.equals(list.get(0).getIsPay())
                        || !creditedOrders.add(orderCode)) {
                    return;
                }
                OrderInfo orderInfo = list.get(0);
                orderInfo.setIsPay(true);
                orderInfo.update(orderInfo.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            updateUserGoldNum(orderInfo.getGoldNum());
                            ToastUtil.shortShow(activity, "金豆已到账");
                        } else {
                            creditedOrders.remove(orderCode);
                        }
                    }
                });
            }
        });
    }

    /** Adds delta (negative to spend) to the logged-in user's gold, then stores the user and posts 10069. */
    public static void updateUserGoldNum(int delta) {
        UserInfo userInfo = UserUtil.getUserInfo();
        userInfo.setNewGoldNum(UserUtil.getGetNewGoldNum() + delta);
        userInfo.update(userInfo.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    SPUtil.put(SPContanstans.USER_INFO, GsonUtil.toJson(userInfo));
                    RxBus.getDefault().post(10069, "");
                } else {
                    LOG.e("updateUserGoldNum " + e.getMessage());
                }
            }
        });
    }

    public static void saveUseGoldLog(String useType, int goldNum, String originImagePath, String imagePath) {
        UseGoldLog log = new UseGoldLog();
        log.setUserId(UserUtil.getUserId());
        log.setUseType(useType);
        log.setGoldNum(goldNum);
        log.setOriginImagePath(originImagePath);
        log.setImagePath(imagePath);
        log.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e != null) {
                    LOG.e("saveUseGoldLog " + e.getMessage());
                }
            }
        });
    }
}
