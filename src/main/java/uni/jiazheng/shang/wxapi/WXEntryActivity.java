/*
 * Declares no members; WeChat OAuth callback handling is inherited from AbsWXCallbackActivity.
 */
package uni.jiazheng.shang.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
