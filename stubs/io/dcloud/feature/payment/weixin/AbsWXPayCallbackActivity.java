package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the host runtime's WeChat payment callback, which no registry serves. It reads the
 * PayResp that WeChat put in the starting intent, hands it on to the app as a broadcast limited
 * to the app's own package, with the extras as the SDK writes them, and finishes. An intent
 * without a payment answer is handed on as unpaid.
 */
public abstract class AbsWXPayCallbackActivity extends Activity {
    public static final String ACTION = "io.dcloud.feature.payment.weixin.RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayResp resp = new PayResp();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getInt("_wxapi_command_type") == resp.getType()) {
            resp.fromBundle(extras);
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_COMM;
        }
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        sendBroadcast(new Intent(ACTION).setPackage(getPackageName()).putExtras(answer));
        finish();
    }
}
