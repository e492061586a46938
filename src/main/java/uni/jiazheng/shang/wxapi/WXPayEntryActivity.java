/*
 * Declares no members; WeChat payment callback handling is inherited from
 * AbsWXPayCallbackActivity.
 */
package uni.jiazheng.shang.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
