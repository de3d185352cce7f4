package com.alreto.xbzl.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/**
 * This activity will receive callbacks from WXSDK, only need to inherit the SDK's built-in AbsWXCallbackActivity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
