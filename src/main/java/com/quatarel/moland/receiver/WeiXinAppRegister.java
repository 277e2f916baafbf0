/*
 * Broadcast receiver that, for every intent it gets, creates a WeChat API object for the given
 * context and registers the app id string with it.
 */
package com.quatarel.moland.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quatarel.moland.util.LogUtil;

public class WeiXinAppRegister extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp("WEIXIN_APP_ID");
		}catch (Exception e)
		{
			// Any failure is only logged, with the exception message as both tag and text, so
			// onReceive returns normally.
			LogUtil.e(e.getMessage(),e.getMessage());
		}
	}
}
