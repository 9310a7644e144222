package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat Pay's order query.
 */
public class WXserviceImpl {

    /** The fields WeChat Pay answers for the order with that out_trade_no; trade_state is SUCCESS once paid. */
    public Map<String, String> orderQuery(String orderCode) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("appid", BaseApplication.WX_APP_ID);
        params.put("mch_id", WXController.MCH_ID);
        params.put("out_trade_no", orderCode);
        params.put("nonce_str", WXController.nonceStr());
        return WXController.post("/pay/orderquery", params);
    }
}
