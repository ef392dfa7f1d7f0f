/*
 * Static helpers that build and show the app's modal dialogs: a single shared loading spinner,
 * guide dialogs that fetch an SDK license on a background thread and then launch the ID-card scan
 * or liveness activity, a two-button confirm dialog, and wheel pickers that return the chosen
 * string through a StringCallback. The loading dialog and the province sub-list are held in static
 * fields, so every caller shares them. The wheel pickers use a one-element int array as a flag
 * that their scroll listeners set and their confirm buttons check. Most dialogs size their window
 * from CommonUtil.screem_width and screem_height, so those values must be set before any dialog is
 * shown.
 */
package com.rensator.android.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.adapter.SpinnerItemAdapter;
import com.rensator.android.app.callback.ActionHandler;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.HtmlCode;
import com.rensator.android.app.spinnerwheel.AbstractWheel;
import com.rensator.android.app.spinnerwheel.OnWheelScrollListener;
import com.rensator.android.app.spinnerwheel.WheelVerticalView;
import com.megvii.demo.IDCardScanActivity;
import com.megvii.demo.LivenessActivity;
import com.megvii.demo.util.UUIDUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class DialogUtils {
	/**
	 * The one loading dialog shared by all callers. showProgressDialog replaces it and
	 * dismissProgressDialog closes whichever instance was shown last.
	 */
	private static LoadingDialog progressDialog = null;
	/**
	 * Sub-list for the right wheel of the province picker. The left wheel's scroll listener and
	 * the initial setup write it, the confirm button reads it, and it is reset to null after a
	 * confirmed choice. Because it is static, two province pickers open at once would share it.
	 */
	static  String[] provinceItems = null;
	/**
	 * 显示等待dialog
	 */
	public static void showProgressDialog(Activity context, String text) {
		// A new dialog is built only when none is showing, the activity is not finishing and its
		// window has focus. Otherwise the call does nothing, so repeated calls while a spinner is
		// visible never stack dialogs.
		if (context != null && (progressDialog == null || !progressDialog.isShowing())
				&& !context.isFinishing() && context.hasWindowFocus()) {
			progressDialog = new LoadingDialog(context, text);
			// Not cancelable, so the back key cannot close it and only dismissProgressDialog
			// removes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Closes the shared loading dialog if it is showing. It does not clear the field, so a later
	 * showProgressDialog creates a fresh instance anyway.
	 */
	public  static  void dismissProgressDialog(){
		// Android's dismiss throws IllegalArgumentException when the dialog's window is no longer
		// attached, for example after its activity has gone. That case is logged instead of
		// propagating.
		try{
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}catch (IllegalArgumentException e){
			LogUtil.log("TAG",e.toString());
		}
	}
	
	/**
	 * 
	 * 自动扫描两次失败提示框
	 * @param activity
	 * @param needShow
	 * @param callback
	 */
	public static void showScanGuideDialog(final BaseActivity activity, boolean needShow, final StringCallback callback) {
		// Guide dialog shown after automatic scanning fails. Which buttons it offers depends on
		// needShow, and each button that continues scanning fetches the ID-card quality license
		// before it opens the scanner.
		final Dialog dialog = new Dialog(activity, R.style.HrhxDialog);
		dialog.setContentView(R.layout.failed_twice_autoscan_layout);
		dialog.setCanceledOnTouchOutside(false);
		// Both flags are false, so only the buttons inside the layout can close this dialog.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		LinkSpan span = new LinkSpan(activity.getResources().getColor(R.color.c6177ab) ,activity.getResources().getColor(R.color.colorPrimary) ,activity.getResources().getColor(R.color.white) );
		TextView commonQuestion = (TextView) dialog.findViewById(R.id.commonQuestion);
		
		SpannableString str = new SpannableString("");
		str.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		commonQuestion.append(str);
		
		// Tapping the help text reports to the callback and opens WebActivity with the page URL
		// from CommonUtil.getHtmlUrl. The dialog stays open underneath it.
		commonQuestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onResult("");
				}
				//跳转问题列表
				Intent intent = new Intent(activity, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", CommonUtil.getHtmlUrl(HtmlCode.COMMON_QUESTION_LINK));
				bundle.putString("title","");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		
		
		// When needShow is true, the single iGotIt button is hidden and the selfie layout with two
		// choices is shown instead. When it is false, only iGotIt is wired.
		if(needShow){
			dialog.findViewById(R.id.iGotIt).setVisibility(View.GONE);
			dialog.findViewById(R.id.selfieLayout).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.selfie).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, then the callback receives a fixed label that
					// differs from the values sent by the other buttons.
					dialog.dismiss();
					if (callback != null) {
						callback.onResult("持证自拍-自动扫描入口");
					}
				}
			});
			
			dialog.findViewById(R.id.continueScan).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onResult("");
						callback.onResult("");
					}
					// The license fetch goes over the network, which Android does not allow on the
					// main thread, so it runs on a new thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
								// The quality license manager must be registered with the Manager
								// before takeLicenseFromNetwork, so the fetched license is stored
								// where checkCachedLicense reads it.
								Manager licenseManager = new Manager(activity);
							    IDCardQualityLicenseManager idquality = new IDCardQualityLicenseManager(activity);
							    licenseManager.registerLicenseManager(idquality);
								// The first attempt uses UUIDUtil.getUUIDString. Any exception
								// there triggers one retry with the device UUID, and nothing
								// catches a failure of that retry.
								try {
									String uuid = UUIDUtil.getUUIDString(activity);
					                licenseManager.takeLicenseFromNetwork(uuid);
					            }catch (Exception e){
					            	String uuid2 = UUIDUtil.getDeviceUUIDString(activity);
					            	licenseManager.takeLicenseFromNetwork(uuid2);
					            }
								
								
								// A result above zero means a usable cached license. The scanner
								// then starts with side 0, not vertical, and its result comes back
								// to the activity's onActivityResult with request code 99.
								// Otherwise nothing further happens.
								if (idquality.checkCachedLicense() > 0) {
					                Intent intent = new Intent(activity, IDCardScanActivity.class);
					                intent.putExtra("side", 0);
					                intent.putExtra("isvertical",false);
					                activity.startActivityForResult(intent, 99);
					            }
							
							
						}
					}).start();
					// The dialog closes right after the thread starts, without waiting for the
					// license fetch or the scanner launch.
					dialog.dismiss();
				}
			});
		}else{
			// With needShow false, iGotIt follows the same license-then-scan flow as continueScan
			// above.
			dialog.findViewById(R.id.iGotIt).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onResult("");
						callback.onResult("");
					}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
								Manager licenseManager = new Manager(activity);
							    IDCardQualityLicenseManager idquality = new IDCardQualityLicenseManager(activity);
							    licenseManager.registerLicenseManager(idquality);
								try {
									String uuid = UUIDUtil.getUUIDString(activity);
					                licenseManager.takeLicenseFromNetwork(uuid);
					            }catch (Exception e){
					            	String uuid2 = UUIDUtil.getDeviceUUIDString(activity);
					            	licenseManager.takeLicenseFromNetwork(uuid2);
					            }
								
								
								if (idquality.checkCachedLicense() > 0) {
					                Intent intent = new Intent(activity, IDCardScanActivity.class);
					                intent.putExtra("side", 0);
					                intent.putExtra("isvertical",false);
					                activity.startActivityForResult(intent, 99);
					            }
							
							
						}
					}).start();
					dialog.dismiss();
				}
			});
		}
	    
	    // Only the width is changed: 90% of the stored screen width, so 1080 px gives (int)(1080 ×
	    // 0.9) = 972. The height stays at what the layout and style give.
	    Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (CommonUtil.screem_width * 0.9);
        window.setAttributes(attributes);
		
		dialog.show();
	     
		
	}
	
	
	public static void showFaceNavigationDialog(final Context context, boolean needShow, final StringCallback callback) {
		// Same structure as the scan guide, but it leads to liveness detection. The background
		// code casts context to BaseActivity, so callers must pass a BaseActivity.
		final Dialog dialog = new Dialog(context, R.style.HrhxDialog);
		dialog.setContentView(R.layout.face_navigation_layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		Button iGotIt = (Button) dialog.findViewById(R.id.iGotIt);
		// needShow false leaves iGotIt visible as the only way forward besides close.
		if(!needShow){
			 iGotIt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onResult("");
							callback.onResult("");
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
									// Unlike the scan guide, this makes a single license attempt
									// with getUUIDString and has no device-UUID fallback.
									Manager licenseManager = new Manager(context);
									LivenessLicenseManager demoApplication = new LivenessLicenseManager(context);
							        licenseManager.registerLicenseManager(demoApplication);
									String uuidStr = UUIDUtil.getUUIDString(context);
									licenseManager.takeLicenseFromNetwork(uuidStr);
							        Log.d("", "licenseManager.checkCachedLicense() ====>" + demoApplication.checkCachedLicense());
							        // A positive cached-license value starts LivenessActivity with
							        // request code 101. Otherwise a Toast is posted through
							        // runOnUiThread, because this code runs on a worker thread and
							        // the Toast is built on the UI thread instead.
							        if (demoApplication.checkCachedLicense() > 0) {
							        	// 启动活体检测
							            Intent intent = new Intent(context, LivenessActivity.class);
							            ((BaseActivity)context).startActivityForResult(intent, 101);
							        } else {
							        	((BaseActivity)context).runOnUiThread(new Runnable() {
							        		@Override
							        		public void run() {
							        			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							        		}
							        	});
							        }
								
								
							}
						}).start();
						dialog.dismiss();
					}
				});
		}else{
			// needShow true hides iGotIt and shows the selfie choice plus continueScan.
			iGotIt.setVisibility(View.GONE);
			dialog.findViewById(R.id.selfieLayout).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.selfie).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports a fixed selfie label that differs from the scan guide's, then closes
					// the dialog.
					if (callback != null) {
						callback.onResult("持证自拍-人脸识别入口");
					}
					dialog.dismiss();
					
				}
			});
			
			dialog.findViewById(R.id.continueScan).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onResult("");
						callback.onResult("");
					}
					// Same license fetch and liveness launch as the iGotIt branch.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
								Manager licenseManager = new Manager(context);
								LivenessLicenseManager demoApplication = new LivenessLicenseManager(context);
						        licenseManager.registerLicenseManager(demoApplication);
								String uuidStr = UUIDUtil.getUUIDString(context);
								licenseManager.takeLicenseFromNetwork(uuidStr);
						        Log.d("", "licenseManager.checkCachedLicense() ====>" + demoApplication.checkCachedLicense());
						        if (demoApplication.checkCachedLicense() > 0) {
						        	// 启动活体检测
						            Intent intent = new Intent(context, LivenessActivity.class);
						            ((BaseActivity)context).startActivityForResult(intent, 101);
						        } else {
						        	((BaseActivity)context).runOnUiThread(new Runnable() {
						        		@Override
						        		public void run() {
						        			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						        		}
						        	});
						        }
							
							
						}
					}).start();
					dialog.dismiss();
				}
			});
		}
	    
	    // Width is 90% of the stored screen width, as in the scan guide.
	    Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (CommonUtil.screem_width * 0.9);
        window.setAttributes(attributes);
		
		dialog.show();
	     
		
	}
	
	

	/**
	 * Two-button dialog that shows only a title. Callers may pass 0 or empty text to keep the
	 * layout's own colors and labels, and either handler may be null.
	 */
	public static void showCommonMultiDialog(final Context context,String title,String okText,String cancelText,
   		 int okTextColor,int cancelTextColor,boolean isCancelable,final ActionHandler actionHandler,final ActionHandler cancelActionHandler) {
		final Dialog dialog = new Dialog(context, R.style.HrhxDialog);
		dialog.setContentView(R.layout.common_muti_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(isCancelable);
		((TextView)dialog.findViewById(R.id.title)).setText(title);
		// The content view is hidden, so the title is the only message shown.
		dialog.findViewById(R.id.content).setVisibility(View.GONE);
		Button btnCancel = ((Button)dialog.findViewById(R.id.btn_cancel));
		// A nonzero color argument is treated as a color resource id and resolved through
		// getColor. It is not used as a raw ARGB value.
		if(cancelTextColor!=0){
			btnCancel.setTextColor(context.getResources().getColor(cancelTextColor));
		}
		// A null or empty cancelText keeps the label defined in the layout.
		if(!TextUtils.isEmpty(cancelText)){
			btnCancel.setText(cancelText);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the handler runs, whether or not a handler was
				// given.
				dialog.dismiss();
				if(cancelActionHandler!=null){
					cancelActionHandler.handle();
				}
			}
		});
		Button btnOk = (Button)dialog.findViewById(R.id.btn_ok);
		if(okTextColor!=0){
			btnOk.setTextColor(context.getResources().getColor(okTextColor));
		}
		// The same rule applies here as for the cancel button: empty okText keeps the layout's
		// label.
		if(!TextUtils.isEmpty(okText)){
			btnOk.setText(okText);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(actionHandler!=null){
					actionHandler.handle();
				}
				
			}
		});
		
		
		dialog.show();
	}
	
	/**
	 * 选择省份及城市的滚轮dialog
	 * @param context
	 * @param title 
	 * @param needCancel
	 * @param items
	 * @param callback
	 */
	public static void showProvinceWheelDialog(final Context context, String title, boolean needCancel, final  String[] items,
			final StringCallback callback) {
		// Two-wheel picker: the left wheel lists items and the right wheel lists the sub-entries
		// for the chosen left index. Confirm passes a single string to callback, which must be
		// non-null.
		final Dialog dialog = new Dialog(context,R.style.HrhxDialog);
		dialog.setContentView(R.layout.spinnerwheel_layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(needCancel);
		Window window = dialog.getWindow();
		// The window gets 80% of the screen width and 40% of the height, so 1080 × 1920 gives 864
		// × 768 px.
		window.setLayout((int) (CommonUtil.screem_width *0.8), (int) (CommonUtil.screem_height *0.4));
		final AbstractWheel leftWheel = (WheelVerticalView) dialog.findViewById(R.id.left);
		final AbstractWheel rightWheel = (WheelVerticalView) dialog.findViewById(R.id.right);

		
		// 滚动结束后置1，才允许确认
		final int  flag[] = {0};
		
		
		
		// Confirm does nothing until flag[0] is nonzero. The flag starts at 0 and only the left
		// wheel's listener sets it, so the user must scroll the left wheel at least once.
		// Scrolling the right wheel alone never enables confirm.
		dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag[0] != 0){
					
					if(provinceItems != null && provinceItems.length != 0){
						// The left and right entries are joined with nothing between them. For
						// example, if items[3] is "A" and provinceItems[0] is "B", the callback
						// gets "AB". With an empty or null sub-list, only the left entry is
						// returned.
						callback.onResult(items[leftWheel.getCurrentItem()]+""+provinceItems[rightWheel.getCurrentItem()]);
					}else{
						callback.onResult(items[leftWheel.getCurrentItem()]);
					}
					
					// Clearing the shared list after a confirmed choice means a later picker
					// starts from the list set during its own setup.
					provinceItems = null;
					dialog.dismiss();
				}
				
			}
		});

		// 上拉下拉控件
		leftWheel.setCyclic(false);
		leftWheel.setVisibleItems(5);
		leftWheel.setCurrentItem(1);
		leftWheel.setViewAdapter(new SpinnerItemAdapter(context, items,
				leftWheel));
		
		leftWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				// Clearing the flag when scrolling starts blocks confirm while the wheel is still
				// moving.
				flag[0] = 0;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				 
				
				// The sub-list is chosen by left-wheel position alone, so the caller's items array
				// must follow the same order as cases 0 to 33. Any other index leaves
				// provinceItems and the right wheel unchanged.
				switch(leftWheel.getCurrentItem()){
				case 0:
					provinceItems = context.getResources().getStringArray(R.array.beijin_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 1:
					provinceItems = context.getResources().getStringArray(R.array.tianjin_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, context.getResources().getStringArray(R.array.tianjin_province_item), rightWheel));
					break;
				case 2:
					provinceItems = context.getResources().getStringArray(R.array.heibei_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 3:
					provinceItems = context.getResources().getStringArray(R.array.shanxi_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 4:
					provinceItems = context.getResources().getStringArray(R.array.neimenggu_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 5:
					provinceItems = context.getResources().getStringArray(R.array.liaoning_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 6:
					provinceItems = context.getResources().getStringArray(R.array.jilin_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 7:
					provinceItems = context.getResources().getStringArray(R.array.heilongjiang_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 8:
					provinceItems = context.getResources().getStringArray(R.array.shanghai_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 9:
					provinceItems = context.getResources().getStringArray(R.array.jiangsu_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 10:
					provinceItems = context.getResources().getStringArray(R.array.zhejiang_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 11:
					provinceItems = context.getResources().getStringArray(R.array.anhui_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 12:
					provinceItems = context.getResources().getStringArray(R.array.fujian_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 13:
					provinceItems = context.getResources().getStringArray(R.array.jiangxi_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 14:
					provinceItems = context.getResources().getStringArray(R.array.shandong_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 15:
					provinceItems = context.getResources().getStringArray(R.array.henan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 16:
					provinceItems = context.getResources().getStringArray(R.array.hubei_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 17:
					provinceItems = context.getResources().getStringArray(R.array.hunan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 18:
					provinceItems = context.getResources().getStringArray(R.array.guangdong_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 19:
					provinceItems = context.getResources().getStringArray(R.array.guangxi_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 20:
					provinceItems = context.getResources().getStringArray(R.array.hainan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 21:
					provinceItems = context.getResources().getStringArray(R.array.chongqing_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 22:
					provinceItems = context.getResources().getStringArray(R.array.sichuan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 23:
					provinceItems = context.getResources().getStringArray(R.array.guizhou_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 24:
					provinceItems = context.getResources().getStringArray(R.array.yunnan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 25:
					provinceItems = context.getResources().getStringArray(R.array.xizang_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 26:
					provinceItems = context.getResources().getStringArray(R.array.shanxi2_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 27:
					provinceItems = context.getResources().getStringArray(R.array.gansu_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 28:
					provinceItems = context.getResources().getStringArray(R.array.qinghai_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 29:
					provinceItems = context.getResources().getStringArray(R.array.linxia_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 30:
					provinceItems = context.getResources().getStringArray(R.array.xinjiang_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 31:
					provinceItems = context.getResources().getStringArray(R.array.hongkong_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 32:
					provinceItems = context.getResources().getStringArray(R.array.aomen_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				case 33:
					provinceItems = context.getResources().getStringArray(R.array.taiwan_province_item);
					rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
					break;
				
				default:
					break;
				}
				// After a new sub-list is loaded, the right wheel goes back to its first entry so
				// its index fits the new list.
				if(provinceItems.length >0){
					rightWheel.setCurrentItem(0);
				}
				
				
				// The flag is set only after the right wheel has its new list, so confirm always
				// reads an index that matches provinceItems.
				flag[0] = 1;
			}
		});
		
		
		

		rightWheel.setCyclic(false);
		rightWheel.setVisibleItems(5);
		// The right wheel starts with the case-0 sub-list, and provinceItems is set to match it so
		// confirm has a list to index.
		provinceItems = context.getResources().getStringArray(R.array.beijin_province_item);
		rightWheel.setViewAdapter(new SpinnerItemAdapter(context, provinceItems, rightWheel));
		rightWheel.setCurrentItem(0);
		dialog.show();
	}
	
	
	
	
	/**
	 * 开户银行选择wheeldialog
	 * @param context
	 * @param needCancel
	 * @param items
	 * @param callback
	 */
	public static void showBankWheelDialog(final Context context, boolean needCancel, final  String[] items,
			final StringCallback callback) {
		// Single-wheel picker that returns items at the wheel's current index. Confirm is gated by
		// the same scroll flag, and callback must be non-null.
		final Dialog dialog = new Dialog(context, R.style.HrhxDialog);
		dialog.setContentView(R.layout.spinnerwheel_opening_bank);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(needCancel);
		Window window = dialog.getWindow();
		// The size rule is the same as the province picker: 80% × 40% of the stored screen size.
		window.setLayout((int) (CommonUtil.screem_width *0.8), (int) (CommonUtil.screem_height *0.4));
		final AbstractWheel openingBankWheelView = (WheelVerticalView) dialog.findViewById(R.id.wvvOpeningBank);
		// A one-element array lets the anonymous listeners change the flag. It stays 0 until a
		// scroll finishes, so confirm is ignored before the first scroll.
		final int  flag[] = {0};
		dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag[0] != 0){
					// Returns the entry under the wheel. If the wheel rests on index 3, the
					// callback receives items[3].
					callback.onResult(items[openingBankWheelView.getCurrentItem()]);
					dialog.dismiss();
				}
				
			}
		});

		// 上拉下拉控件
		openingBankWheelView.setCyclic(false);
		openingBankWheelView.setVisibleItems(5);
		// The wheel starts on index 1, the second entry, before any scroll.
		openingBankWheelView.setCurrentItem(1);
		openingBankWheelView.setViewAdapter(new SpinnerItemAdapter(context, items,
				openingBankWheelView));
		
		openingBankWheelView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				flag[0] = 0;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// When scrolling finishes, the current index is settled, so confirm is enabled
				// again.
				flag[0] = 1;
			}
		});
		dialog.show();
	}
	
	/**
	 * 带标题的开户银行选择dialog
	 * @param context
	 * @param needCancel
	 * @param title
	 * @param items
	 * @param callback
	 */
	public static void showBankWheelDialogWithTitle(final Context context, boolean needCancel, String title, final String[] items,
			final StringCallback callback) {
		// Same picker as showBankWheelDialog, but it also fills the layout's title view with the
		// given text.
		final Dialog dialog = new Dialog(context, R.style.HrhxDialog);
		dialog.setContentView(R.layout.spinnerwheel_opening_bank);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(needCancel);
		Window window = dialog.getWindow();
		window.setLayout((int) (CommonUtil.screem_width *0.8), (int) (CommonUtil.screem_height *0.4));
		final AbstractWheel openingBankWheelView = (WheelVerticalView) dialog.findViewById(R.id.wvvOpeningBank);
		final int  flag[] = {0};
		dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag[0] != 0){
					callback.onResult(items[openingBankWheelView.getCurrentItem()]);
					dialog.dismiss();
				}
				
			}
		});
		// The title view is looked up in the same layout as the untitled picker.
		TextView titleTxt=(TextView) dialog.findViewById(R.id.title);
		titleTxt.setText(title);

		// 上拉下拉控件
		openingBankWheelView.setCyclic(false);
		openingBankWheelView.setVisibleItems(5);
		openingBankWheelView.setCurrentItem(1);
		openingBankWheelView.setViewAdapter(new SpinnerItemAdapter(context, items,
				openingBankWheelView));
		
		openingBankWheelView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				flag[0] = 0;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				flag[0] = 1;
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the pay-success dialog. Its button reports to callback, which must be non-null, and
	 * then closes the dialog.
	 */
	public static void showPaySuccessDialog(final Activity context,final StringCallback callback){
		// Any exception during setup is caught and dropped, so the method never throws, and the
		// dialog may then not appear.
		try {

			// The view is inflated with no parent and attached to the dialog's window further
			// below.
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_sucess, null);
			final Dialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
			dialog.setCancelable(false);
			// The dialog is not cancelable, so the back key does not cancel it. This listener runs
			// only if cancel() is called in code.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialog.dismiss();
				}
			});

		// The dialog is shown before its window content is set. An AlertDialog builds its own
		// content when it is first shown, so content set earlier would be replaced.
		dialog.show();
		
			
			
			
			WindowManager.LayoutParams parms;
			
			Window w = dialog.getWindow();
			w.setContentView(view);
			parms = w.getAttributes();
			// The window is sized to 84% of the width and 35% of the height: 1080 × 1920 gives 907
			// × 672 px.
			parms.width = (int) (CommonUtil.screem_width * 0.84);
			parms.height = (int) (CommonUtil.screem_height * 0.35);
			w.setAttributes(parms);
			final Button btnConfirm = (Button) view.findViewById(R.id.btnCommit);
			btnConfirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback runs before the dismiss, and the dialog closes only through
					// this button.
					callback.onResult("");
					dialog.dismiss();
				}
			});
			
		} catch (Exception e) {
		}
	}
}
