/*
 * Robolectric tests for the WeChat login and payment callback activities. Each test starts one
 * with a serialized SDK response, or none, and decodes the broadcast it sends back into
 * SendAuth.Resp or PayResp to check error codes and fields. start asserts that the activity is
 * already finishing and that exactly one broadcast went out, limited to the app's package.
 */
package uni.jiazheng.shang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {

    /** Starts the activity with WeChat's answer and returns what it handed on to the app. */
    private static Bundle start(Class<? extends Activity> type, BaseResp resp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null resp starts the activity with no extras at all, which is the case the no-answer
        // test uses.
        if (resp != null) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("uni.jiazheng.shang", sent.get(0).getPackage());
        return sent.get(0).getExtras();
    }

    @Test
    public void loginHandsOnCodeStateAndDenial() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "s1";
        SendAuth.Resp got = new SendAuth.Resp(start(WXEntryActivity.class, resp));
        assertEquals(BaseResp.ErrCode.ERR_OK, got.errCode);
        assertEquals("c0de", got.code);
        assertEquals("s1", got.state);

        // Robolectric keeps every recorded broadcast, so they are cleared before the second start,
        // whose size check expects exactly one.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // The same resp object is reused with only errCode changed. -4 and -2 are the SDK's
        // ERR_AUTH_DENIED and ERR_USER_CANCEL, checked here as raw numbers.
        assertEquals(-4, new SendAuth.Resp(start(WXEntryActivity.class, resp)).errCode);
    }

    @Test
    public void cancelledPaymentHandsOnItsCode() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals(-2, new PayResp(start(WXPayEntryActivity.class, resp)).errCode);
    }

    @Test
    public void intentWithoutAnAnswerIsAFailure() {
        // Both activities must report ERR_COMM when no response was passed in.
        assertEquals(BaseResp.ErrCode.ERR_COMM, new SendAuth.Resp(start(WXEntryActivity.class, null)).errCode);
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertEquals(BaseResp.ErrCode.ERR_COMM, new PayResp(start(WXPayEntryActivity.class, null)).errCode);
    }
}
