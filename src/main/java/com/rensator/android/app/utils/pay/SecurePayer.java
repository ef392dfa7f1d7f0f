/*
 * Runs a payment through a bound remote pay service on a background thread and posts the result
 * string to a caller's Handler. pay adds keys to the order JSON, binds if no binder is held, and
 * starts a worker that waits on lock until onServiceConnected stores the binder. The worker calls
 * the service, unbinds, clears payService and sends a Message whose what is myWhat; the paying
 * flag refuses overlapping calls.
 */
package com.rensator.android.app.utils.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayer {
	/**
	 * Monitor shared by the worker thread and onServiceConnected; the worker waits on it until the
	 * binder arrives.
	 */
	Integer lock = 0;
	IPayService payService = null;
	boolean paying = false;

	/**
	 * 安全支付
	 *
	 * @param strOrderInfo 订单的json串
	 * @param handler      用于实现银通支付的回调函数，不能为空
	 * @param myWhat       用于处理回调信息
	 * @param context      发起支付的Activity
	 */
	public boolean pay(String strOrderInfo, Handler handler, int myWhat, Activity context, boolean IsTest) {
		// Delegates with an empty pay_product value and no sign_mode marker.
		return pay(strOrderInfo, handler, myWhat, context, "", false, IsTest);
	}

	/**
	 * 安全支付
	 *
	 * @param strOrderInfo   订单的json串
	 * @param handler        用于实现银通支付的回调函数，不能为空
	 * @param myWhat         用于处理回调信息
	 * @param context        发起支付的Activity
	 * @param quickPayParams 写入订单的pay_product参数
	 * @param IsHistoryPay   为true时在订单中加入sign_mode标识
	 * @param testModePay    是否使用测试模式
	 */
	public boolean pay(String strOrderInfo, final Handler handler, final int myWhat, Activity context, String quickPayParams, boolean IsHistoryPay, boolean testModePay) {
		// A call made while an earlier payment is still running is refused at once, and nothing is
		// sent to its handler.
		if (paying)
			return false;
		paying = true;
		String quickpayData;

		try {
			// 添加测试标识
			if (testModePay) {
				JSONObject testobj = new JSONObject(strOrderInfo);
				testobj.put("test_mode", "1");
				strOrderInfo = testobj.toString();
			}
			if (IsHistoryPay) {
				JSONObject signobj = new JSONObject(strOrderInfo);
				signobj.put("sign_mode", "1");
				strOrderInfo = signobj.toString();
			}
			// Each flag re-parses and re-serializes the order, so with both flags set the result
			// carries test_mode "1", sign_mode "1" and pay_product.
			JSONObject quickpayobj = new JSONObject(strOrderInfo);
			quickpayobj.put("pay_product", quickPayParams);
			quickpayData = quickpayobj.toString();
		} catch (JSONException e) {
			// If the order is not valid JSON, it goes to the service unchanged, with none of the
			// added keys.
			quickpayData = strOrderInfo;
			e.printStackTrace();
		}

		activity = context;
		if (payService == null) {
			activity.getApplicationContext().bindService(new Intent(context, PayService.class), connection, Context.BIND_AUTO_CREATE);
		}
		final String payData = quickpayData;
		Thread pthread = new Thread(new Runnable() {
			public void run() {
				String strRet = "";
				try {
					synchronized (lock) {
						// The check sits inside the lock so a notify from onServiceConnected
						// cannot slip in between the test and the wait.
						if (payService == null) {
							lock.wait();
						}
					}
					payService.registerCallback(callback);
					strRet = payService.pay(payData);
					AppUtils.logInfo("MobileSecurePayer", "" + strRet);
					paying = false;
					payService.unregisterCallback(callback);
					// Unbinding and clearing payService after every payment means the next pay
					// call binds again.
					activity.getApplicationContext().unbindService(connection);
					payService = null;
					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = strRet;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					paying = false;
					try {
						activity.getApplicationContext().unbindService(connection);
						payService.unregisterCallback(callback);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					payService = null;
					Message msg = new Message();
					msg.what = myWhat;
					// On failure the handler receives the exception's text instead of a service
					// result, under the same what value.
					msg.obj = e.toString();
					handler.sendMessage(msg);
				}
			}
		});
		pthread.start();
		return true;
	}

	Activity activity = null;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			try {
				synchronized (lock) {
					payService = IPayService.Stub.asInterface(service);
					lock.notify();
				}
			} catch (Exception ex) {
				Log.d("MobileSecurePayer", ex.getLocalizedMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			payService = null;
		}

	};
	private IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {

		@Override
		public boolean isHideLoadingScreen() throws RemoteException {
			return false;
		}

		@Override
		public void payEnd(boolean arg0, String arg1) throws RemoteException {

		}

		@Override
		public void startActivity(String packageName, String className, int iCallingPid, android.os.Bundle bundle) throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);

			if (bundle == null)
				bundle = new Bundle();
			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}

			intent.setClassName(packageName, className);
			activity.startActivity(intent);
		}

	};
}
