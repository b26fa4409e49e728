/*
 * Holds process-wide static state for the ad code: short network tags, load and init flags, device
 * and key values, a shared thread pool, a background HandlerThread and a main-thread Handler. The
 * token and reward secret are filled lazily: getTOKEN queues CommonSet.initToken when empty, and
 * getSecret derives its value from whatever setRewardMd5Secret last stored. The last type and
 * price for each slot go through SPUtils under keys built from the slot id. registerClick reports
 * a click on the next activity pause.
 */
package cj.mobile.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cj.mobile.listener.CJAppAdListener;
import cj.mobile.listener.LYLogListener;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Common_2 {
	public static final String qxStr = "qx";
	public static final String blkStr = "blk";
	public static final String jdStr = "jd";
	public static final String jtStr = "jt";
	public static final String julStr = "jun";
	public static final String beiZiStr = "as";
	public static final String kyStr = "ky";
	public static final String bdStr = "bd";
	public static final String csjStr = "csj";
	public static final String GroM = "gm";
	public static final String qumengStr = "qm";
	public static final String ksStr = "ks";
	public static final String wmStr = "wm";
	public static final String hxStr = "hx";
	public static final String zfStr = "zf";
	public static final String gdtStr = "gdt";
	public static final String tkStr = "tk";
	public static final String jyStr = "jy";
	public static final String hwStr = "hw";
	public static final String hicStr = "hic";
	public static final String lmgStr = "lmg";
	public static final String sigStr = "sig";
	public static final String supplyStr = "sup";
	public static final String fwStr = "fw";
	public static boolean isGroMore = false;
	public static int shakeAngle;
	public static int shakeVelocity;
	public static int shakeTime;
	public static boolean isOpenShake = true;
	public static int width;
	public static int height;
	public static final int singleTimeOut = 3000;
	public static final int singleTimeOuTaku = 3000;
	public static final String versionName = "a.3.6.5";
	public static final int versionCode = 30605;
	/**
	 * Zero core threads and a SynchronousQueue mean every submitted task goes straight to a
	 * thread. It uses an idle thread if one exists and otherwise creates a new one, with no
	 * practical upper bound. Threads idle for 10 seconds exit, so the pool holds no threads when
	 * unused.
	 */
	public static ExecutorService fixedThreadPool = new ThreadPoolExecutor(0,
			Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>());
	public static boolean isInit;
	public static int isInitSuccessCSJ = 0;
	public static int isInitSuccessGDT = 0;
	public static int isInitSuccessKS = 0;
	public static int isInitSuccessBZ = 0;
	public static int isInitSuccessBD = 0;
	public static int isInitSuccessKY = 0;
	public static int isInitSuccessJY = 0;
	public static int isInitSuccessTK = 0;
	public static int isInitSuccessHW = 0;
	public static int isInitSuccessWM = 0;
	public static int isInitSuccessSIG = 0;
	public static int isInitSuccessQM = 0;
	public static int isInitSuccessQX = 0;
	/**
	 * Volatile so that a value written by the pool thread in setToken is seen by later getTOKEN
	 * calls on other threads.
	 */
	public static volatile String TOKEN = "";
	public static String rewardMd5Secret;
	public static int isHasSim = 1;
	public static String oaid = "";
	public static String imei = "";
	public static String androidId = "";
	public static String userId = "";
	public static String KsAppKey = "";
	public static String ttAppKey = "";
	public static String bdAppKey = "";
	public static String sigAppKey = "";
	public static String sigToken = "";
	public static String sigMillAppKey = "";
	public static String beiZiAppKey = "";
	public static LYLogListener logListener;
	public static boolean isDebug = false;
	public static boolean isLogService = true;
	public static boolean isLoadQX = false;
	public static boolean isLoadBLK = false;
	public static boolean isLoadSIG = false;
	public static boolean isLoadFW = false;
	public static boolean isLoadJD = false;
	public static boolean isLoadBZ = false;
	public static boolean isLoadKY = false;
	public static boolean isLoadBD = false;
	public static boolean isLoadCSJ = false;
	public static boolean isLoadGM = false;
	public static boolean isLoadQM = false;
	public static boolean isLoadKS = false;
	public static boolean isLoadWM = false;
	public static boolean isLoadHX = false;
	public static boolean isLoadGDT = false;
	public static boolean isLoadTK = false;
	public static boolean isLoadJY = false;
	public static boolean isLoadHW = false;
	public static boolean isLoadZF = false;
	public static boolean isLoadHIC = false;
	public static boolean isLoadLMG = false;
	public static boolean isLoadJT = false;
	/**
	 * A HandlerThread has no looper until it is started, so ThreadFallsStart must run before
	 * anything uses this thread.
	 */
	public static HandlerThread threadFallsSort = new HandlerThread(
			"MyThreadFallsSort");
	public static void ThreadFallsStart(){
		try {
			// isAlive prevents a second start on a running thread; if the thread has already
			// ended, start throws and the catch only logs the message.
			if (!threadFallsSort.isAlive()) {
				threadFallsSort.start();
			}
		} catch (Exception e) {
			LogUtils.logI("threadFallsSort",e.getMessage());
		}
	}
	public static int maxGDTRewardCount = 111111;
	public static boolean privacyCompliance = false;
	public static boolean isCanGetOaid = true;
	public static boolean isCanUseAppList = true;
	public static boolean offPersonal = false;
	public static int initState = 0;
	public static CJAppAdListener appClickListener;
	public static Handler handlerCommon = new Handler(Looper.getMainLooper());
	public static String appKey;

	/**
	 * When the token is null or empty, this only queues CommonSet.initToken on the pool and
	 * returns at once, so the caller can still receive the empty or null value; a later call
	 * returns the stored token.
	 */
	public static String getTOKEN() {
		if (TOKEN == null || TOKEN.equals("")) {
			new CommonSet().initToken();
		}
		return TOKEN;
	}

	public static void setToken(String string) {
		TOKEN = string;
	}

	/**
	 * Keeps only the characters at even indexes of the stored secret, so "abcdef" becomes "ace". A
	 * null secret yields an empty string, never null.
	 */
	public static String getSecret() {
		String md5Secret = "";
		if (rewardMd5Secret != null) {
			char[] charArray = rewardMd5Secret.toCharArray();
			for (int i=0;i<charArray.length;i++){
				if (i%2==0){
					md5Secret+=charArray[i];
				}
			}
		}
		return md5Secret;
	}

	public static void setRewardMd5Secret(String string) {
		rewardMd5Secret = string;
	}

	public static int getLastPrice(Context context,String adslotId) {
		int price = SPUtils.getInt(context, "price-"+adslotId);
		return price;
	}

	public static String getLastType(Context context,String adslotId) {
		String type = SPUtils.getString(context, "type-"+adslotId);
		return type;
	}

	/**
	 * Writes type and price under keys built from the slot id, so each slot keeps only its latest
	 * pair; getLastType and getLastPrice read them back.
	 */
	public static void setLastAdInfo(Context context,String adslotId,String type, int price) {
		SPUtils.putString(context, "type-"+adslotId, type);
		SPUtils.putInt(context, "price-"+adslotId, price);
	}

	/**
	 * The id is the current time in whole seconds followed by four groups of a dash and four
	 * random characters, which gives the seconds digits plus 20 characters. Any exception falls
	 * back to the millisecond time with a fixed suffix.
	 */
	public static String createRequestId(){
		try {
			char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
			Random random = new Random();
			long l = System.currentTimeMillis();
			long slice = l/1000;//转成秒单位
			StringBuffer result = new StringBuffer();
			result.append(slice);
			for (int i=0;i<4;i++){
				result.append("-");
				for (int j=1;j<5;j++){
					// 62 matches the alphabet length, so any letter or digit can be picked.
					result.append(chars[random.nextInt(62)]);
				}
			}
			String requestId = result.toString();
			if (requestId==null||requestId.equals("")){
				requestId = System.currentTimeMillis()+"-aaaaaaaa";
			}
			return requestId;
		} catch (Exception e) {
			return System.currentTimeMillis()+"-aaaaaaaa";
		}
	}
	/**
	 * Works only when the application context is an Application; otherwise nothing is registered
	 * and the listener never fires. The callback fires once: on the first pause of any activity,
	 * it unregisters itself and then calls onClickReal.
	 */
	public static void registerClick(Context context, final LYClickListener listener){
		if (context != null) {
			context = context.getApplicationContext();
			if (context instanceof Application){
				final Application app = (Application)context;
				app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

					}

					@Override
					public void onActivityStarted(Activity activity) {

					}

					@Override
					public void onActivityResumed(Activity activity) {

					}

					@Override
					public void onActivityPaused(Activity activity) {
						app.unregisterActivityLifecycleCallbacks(this);
						if (listener!=null) {
							listener.onClickReal();
						}
					}

					@Override
					public void onActivityStopped(Activity activity) {

					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

					}

					@Override
					public void onActivityDestroyed(Activity activity) {

					}
				});
			}

		}
	}
}
