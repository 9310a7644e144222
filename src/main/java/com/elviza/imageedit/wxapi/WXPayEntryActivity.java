/*
 * Receives WeChat payment results through the shared IWXAPI and finishes after each callback. Only
 * a successful pay answer posts event 10066 on RxBus, with an empty payload.
 */
package com.elviza.imageedit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat delivers pay results here; a successful payment posts 10066.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent rejects the intent, no callback will follow, so the screen closes at
        // once.
        if (!BaseApplication.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent matching the latest callback when the instance is reused.
        setIntent(intent);
        if (!BaseApplication.getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled payments post nothing; subscribers hear only of success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getDefault().post(10066, "");
        }
        finish();
    }
}
