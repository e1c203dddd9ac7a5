/*
 * Keeps one shared instance that gathers device and advertising identifiers, wraps
 * SharedPreferences access, and limits how often ad view code may be requested. The advertising ID
 * is read first from a PreferenceStore under "ad_id", then fetched through GetAdvertisingIdTask,
 * and the result is written back on a separate thread. setAdViewCode stores the publisher, media
 * and section codes in shared fields and calls requestConf. requestConf decides on a worker thread
 * whether to call Track.requestConf, Track.SendTagetRequest, or finish at once. On success,
 * checkInterval compares the seconds since the last saved request with Track's interval, so those
 * codes must be set before requestConf runs.
 */
package com.dorretec.android.share;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sdk.core.Logger;
import com.sdk.core.listener.AdvertisingIdListener;
import com.sdk.core.net.request.RequestError;
import com.sdk.core.util.AdvertisingIdClient;
import com.sdk.core.util.PreferenceStore;
import com.dorretec.android.bean.DeviceInfoBean;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ShareUtil {

	/**
	 * Created lazily by getInstance and reused afterwards; the public constructor can still make
	 * separate instances with their own fields.
	 */
	private static ShareUtil mShareInstance = null;
	/**
	 * Last known advertising ID, empty until it is read from the "ad_id" preference or set from a
	 * fetched result; getgoogleAdvertiseID returns it and getAdid appends it.
	 */
	public String advertise_ID = "";
	/**
	 * Replaced by a new PreferenceStore on each advertising ID call, so it refers to the context
	 * passed most recently.
	 */
	public PreferenceStore preference = null;
	public String m_media = ""; //매체코드
	public String m_section = "";  //사원코드
	public String m_publisher =""; //지면사코드
	public DeviceInfoBean DeviceBean = null;
	/**
	 * Bound to the main looper so that getAdvertisingId can start the task from the main thread
	 * after its worker thread has read the cache.
	 */
	public Handler mConfhandler = new Handler(Looper.getMainLooper());

	private final int NOT_SUPPORTED_VERSION = 19;//KITKAT 이전 버전은 구동 안되게..

	public ShareUtil() {
	}

	public static ShareUtil getInstance() {
		if (mShareInstance == null) {
			mShareInstance = new ShareUtil();
		}
		return mShareInstance;
	}

	public void getMemory() {
		if (Logger.enabled) {
		}
	}

	public interface OnAdvertisingIdListener {
		void onAdvertisingId(String id);
	}

	/**
	 * The cached value is loaded first, but the task is started in every case, so a freshly
	 * fetched ID overwrites both the field and the stored "ad_id".
	 */
	@SuppressWarnings("deprecation")
	public void getAdvertisingId(final Context ctx) {
		final GetAdvertisingIdTask t = new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(final AdvertisingIdClient.AdvertisingIdInfo info) {
				// Only a non-null result changes advertise_ID; a null result leaves the cached
				// value in place.
				if (info != null && info instanceof AdvertisingIdClient.AdvertisingIdInfo) {
					advertise_ID = info.getId();
					if(preference != null){
						new Thread(new Runnable() {
							@Override
							public void run() {
								preference.putString("ad_id", advertise_ID);
							}
						}).start();
					}
				}
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reading the cache before the task starts gives advertise_ID a usable value while
				// the fetch is still pending.
				preference = new PreferenceStore(ctx);
				if(preference != null &&  preference.contains("ad_id")){
					advertise_ID = preference.getString("ad_id");
				}
				// The task start is posted to the main looper instead of being run on this worker
				// thread.
				mConfhandler.post(new Runnable() {
					@Override
					public void run() {
						t.execute();
					}
				});
			}
		}).start();
	}
	/**
	 * Unlike getAdvertisingId, a cached "ad_id" ends the call without starting the task; on every
	 * path the listener receives the ID through mainHandler.
	 */
	@SuppressWarnings("deprecation")
	public void getAdvertisingIdForResult(final Handler mainHandler, final Context ctx, final OnAdvertisingIdListener listener) {
		final GetAdvertisingIdTask task = new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(final AdvertisingIdClient.AdvertisingIdInfo info) {
				preference = new PreferenceStore(ctx);
				// The cached branch was not taken, so the listener receives advertise_ID as it was
				// before this call, empty unless an earlier call set it.
				if (info == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAdvertisingId(advertise_ID);
						}
					});
				}
				if (info != null) {
					advertise_ID = info.getId();
					if(preference != null){
						new Thread(new Runnable() {
							@Override
							public void run() {
								preference.putString("ad_id", advertise_ID);
								// The listener is notified only after putString returns, so the
								// stored value and the reported value match.
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										listener.onAdvertisingId(advertise_ID);
									}
								});
							}
						}).start();
					}
				}
			}
		});
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				preference = new PreferenceStore(ctx);
				if (preference != null) {
					if(preference.contains("ad_id")){
						advertise_ID = preference.getString("ad_id");
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onAdvertisingId(advertise_ID);
							}
						});
					}else{
						mainHandler.post(new Runnable() {
							
							@Override
							public void run() {
								task.execute();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Runs synchronously on the calling thread and returns the stored ID if there is one,
	 * otherwise the in-memory value.
	 */
	public String getgoogleAdvertiseID(Context context){
		preference = new PreferenceStore(context);
		if(preference != null && preference.contains("ad_id")){
			advertise_ID = preference.getString("ad_id");
		}
		return advertise_ID;
	}

	/**
	 * True for any non-null, non-empty string; a whitespace-only value such as " " counts as
	 * present.
	 */
	public boolean stringCheck(String args){
		if(args != null && !"".equals(args)){
			return true;
		}
		return false;
	}
	/**
	 * commit() writes synchronously, so this blocks the caller until the write finishes; its
	 * boolean result is discarded.
	 */
	public void savePreferences(Context context,String PreFerencesFileName,String key,String value){
		SharedPreferences applicationPref = context.getSharedPreferences(PreFerencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = applicationPref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getPreferences(Context context,String PreFerencesFileName,String Key){
		SharedPreferences pref = context.getSharedPreferences(PreFerencesFileName, Context.MODE_PRIVATE);
		// A missing key yields "" rather than null, which callers such as getIsGPS rely on.
		String value = pref.getString(Key, "");
		return value;
	}
	public void removePreferences(Context context,String PreFerencesFileName,String Key){
		SharedPreferences pref = context.getSharedPreferences(PreFerencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(Key);
		editor.commit();
		
	}
	/**
	 * Clears every key in the named file only; other preference files are untouched.
	 */
	public void removeAllPreferences(Context context,String PreFerencesFileName){
		SharedPreferences pref = context.getSharedPreferences(PreFerencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		
	}
	/**
	 * Reads the key "Loaction" from the file "Loaction", spelled as stored. Only the exact value
	 * "1" gives "1"; a missing key or any other value gives "0".
	 */
	public String getIsGPS(Context context){
		String location = getPreferences(context, "Loaction", "Loaction");
		if(location!=null && "1".equals(location)){
			return "1";
		}
		return "0";
	}
	/**
	 * Builds a query fragment; an empty ID still yields the bare "&d_adid=".
	 */
	public String getAdid(Context context){
		return "&d_adid="+getgoogleAdvertiseID(context);
	}
	public Account[] getAccount(Context context){
		AccountManager am = AccountManager.get(context);
		return am.getAccounts();
	}
	/**
	 * For example, model "AB 12" on release "9" gives "AB12 9 Android SampleSDKVer=2.0", because
	 * getModel strips the spaces.
	 */
	public String getDeviceHeader(){
		String device_info = "";
		device_info = getModel() + " " + android.os.Build.VERSION.RELEASE;
		device_info += " "+"Android SampleSDKVer=2.0";

		return device_info;
	}
	public String getDeviceInfo(Context context,String params){
		// DeviceBean is created on first use and then shared with getResponseFormat.
		if(DeviceBean==null){
			DeviceBean = new DeviceInfoBean();
		}
		return DeviceBean.getDeviceParam(context,params);
	}
	public String getModel(){
		return android.os.Build.MODEL.replaceAll(" ", "");	
	}
	public String getRandParam(){
		// A new Random is built on each call, and nextInt may be negative, giving for example
		// "&na=-42".
		Random generator = new Random();
		return "&na="+Integer.toString(generator.nextInt());
	}

	public String getResponseFormat(int type){
		if(DeviceBean==null){
			DeviceBean = new DeviceInfoBean();
		}
		return DeviceBean.getResponseFormat(type);
	}

	/**
	 * The log lines have no effect on the result: SDK_INT 18 gives false, and 19 or higher gives
	 * true.
	 */
	public boolean versionCheck(){
		boolean result = true;
		int apiVersion = android.os.Build.VERSION.SDK_INT;
		String releaseVersion = Build.VERSION.RELEASE;

		//버전체크
		Logger.d("★★★★★★★");
		Logger.d("★ Release Version : 4.4이상에서만 구동 가능");
		Logger.d("★ API Version : 19(KITKAT)이상에서만 구동 가능");
		Logger.d("★ apiVersion : "+apiVersion);
		Logger.d("★ releaseVersion : "+releaseVersion);
		Logger.d("★★★★★★★");


		if(apiVersion > 0 && apiVersion >= NOT_SUPPORTED_VERSION){
			result = true;
		}else{
			result = false;
		}

		return result;
	}
	/**
	 * These values are passed as codeType and become part of the interval key built in
	 * checkInterval.
	 */
	public static final class CODETYPE{
		public static final String CODE_JAVA = "java";
		public static final String CODE_HTML = "html";
	}
	
	
	public interface AdViewCodeCompleteListener{
		public void AdViewCodeComplete(boolean result);
		public void AdViewCodeError(RequestError.ErrorCode errorCode);
	}
	/**
	 * Overwrites the shared codes before requestConf reads them. The result Handler uses the
	 * calling thread's Looper, so checkInterval's boolean reaches the listener on that thread.
	 * Errors go to AdViewCodeError directly from the conf callback, without passing through this
	 * handler.
	 */
	public void setAdViewCode(final Context ctx,String m_publisher,String m_media,String m_section,final int media_type,final String codeType,final AdViewCodeCompleteListener listener){
		this.m_publisher = m_publisher;
		this.m_media = m_media;
		this.m_section = m_section;
		final Handler adViewCodeCompleteHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				// msg.obj carries the Boolean returned by checkInterval and is unboxed here.
				boolean check = (boolean) msg.obj;
				listener.AdViewCodeComplete(check);
				super.dispatchMessage(msg);
			}
		};
		
		requestConf(ctx,media_type,codeType,new RequestConfCompleteListener(){
			@Override
			public void onReqeustConfComplete() {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// checkInterval reads and writes preferences, so it runs on a new thread
						// rather than in the callback.
						Message msg = new Message();
						msg.obj = checkInterval(ctx,media_type,codeType);
						adViewCodeCompleteHandler.sendMessage(msg);
					}
				}).start();
			}

			@Override
			public void onReqeustConfError(RequestError.ErrorCode errorCode) {
				listener.AdViewCodeError(errorCode);
			}
		});
	}
	
	/**
	 * Gives seconds since midnight by subtracting the parse of "00:00:00". For example, "01:02:03"
	 * gives 3723; a blank string or a parse failure returns -1.
	 */
	public long getHHtoSec(String currentTime){
		long result = -1;
		if(!"".equals(currentTime.trim())){
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = dateFormat.parse("00:00:00");
				d2 = dateFormat.parse(currentTime);
				result = (d2.getTime()-d1.getTime())/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Uses one key per code set, for example publisher "P", media "M", section "S", type 1 and
	 * "java" give "ad_timePMS_1_java". With an interval of 60, a request saved 40 seconds ago
	 * returns false and a request saved 61 seconds ago returns true.
	 */
	private boolean checkInterval(Context ctx,int media_Type,String codeType){
		Track track = new Track();
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.getDefault());
			
			String currentTime = dateFormat.format(new Date());
			String saveTime = "ad_time"+m_publisher+m_media+m_section+"_"+media_Type+"_"+codeType;
			
			if(!"".equals(track.getPreferences(ctx,saveTime))){
				String preCurrentTime =track.getPreferences(ctx,saveTime);
				if(!(preCurrentTime == null || "".equals(preCurrentTime))){
					ParsePosition pos= new ParsePosition(0);
					// If the stored text does not parse, d1 stays null; the exception this causes
					// is caught below, so the method returns true without saving a new time.
					Date d1 = dateFormat.parse(preCurrentTime,pos);
					Date d2 = Calendar.getInstance().getTime();
					long d_gap = d2.getTime() - d1.getTime();
					
					long sec = (d_gap) / (1000);			
					int interval_sec = -1; 
					Logger.d("interval_sec : "+m_publisher+", "+m_media+", "+m_section+", "+media_Type+", "+codeType);
					// A non-numeric interval throws NumberFormatException, which is handled the
					// same way: true is returned and nothing is saved.
					interval_sec = Integer.valueOf(track.getInterval(ctx,m_publisher,m_media,m_section,media_Type,codeType));
					Logger.d("interval_sec : "+interval_sec);
					// An interval of zero or less turns the limit off, so every call passes.
					if(interval_sec > 0){
						if(sec <= interval_sec){
				            Logger.e("It need interval Time ("+((interval_sec)-sec)+")sec");
				            // 간격이 지나지 않았으면 저장된 시간을 갱신하지 않음
				            return false;
				        }else{
				        	Logger.e("sectime : "+sec);
				        }
					}else{
						Logger.e("interval pass");
					}
				}
			}
			// Reached on the first call for a key, or after the interval has passed, so the next
			// wait counts from this moment.
			track.savePreferences(ctx,saveTime, currentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
 
	/**
	 * Returns the largest multiple of num not above divideNum, for example num 3 and divideNum 10
	 * give 9. If num already exceeds divideNum, num itself is returned, for example 5 and 3 give
	 * 5.
	 */
	public float nearSize(int num , int divideNum){
		int i = 1;
        float targetSize = num;
        while( true ){
            if ( num * i > divideNum){
                break;
            }
            targetSize = num * i;
            i++;
        }
        return targetSize;
	}
	

	public interface RequestConfCompleteListener{
		public void onReqeustConfComplete();
		public void onReqeustConfError(RequestError.ErrorCode errorCode);
		
	}
	/**
	 * All three handlers use the calling thread's Looper, so the Track requests and the completion
	 * callback run there. If m_publisher or m_media is empty, neither listener method is called.
	 */
	public void requestConf(final Context ctx, final int media_type, final String codeType, final RequestConfCompleteListener confCompleteListener){
		final Track track = new Track();
		final Handler requestConfHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				track.requestConf(ctx, m_publisher,m_media,m_section,media_type,codeType,new Track.TrackCompleteListener() {
					
					@Override
					public void onTrackError(RequestError.ErrorCode errorCode) {
						confCompleteListener.onReqeustConfError(errorCode);
					}
					
					@Override
					public void onTrackComplete() {
						confCompleteListener.onReqeustConfComplete();
					}
				});
				super.dispatchMessage(msg);
			}
		};
		
		final Handler sendTagetRequestHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				track.SendTagetRequest(ctx,m_publisher,m_media,codeType,new Track.TrackCompleteListener() {
					
					@Override
					public void onTrackError(RequestError.ErrorCode errorCode) {
						confCompleteListener.onReqeustConfError(errorCode);
					}
					
					@Override
					public void onTrackComplete() {
						confCompleteListener.onReqeustConfComplete();
					}
				});
				super.dispatchMessage(msg);
			}
		};
		
		final Handler requestConfCompleteHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				confCompleteListener.onReqeustConfComplete();
				super.dispatchMessage(msg);
			}
		};
        
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					long currentTime = Calendar.getInstance().getTimeInMillis();
                    // If "conf_period" is missing, this defaults to the present time, so the check
                    // below passes and the conf request is sent. The stored value is read as epoch
                    // milliseconds.
                    long currentTimeSumPeriod = Calendar.getInstance().getTimeInMillis();
                    if(!(track.getPreferences(ctx,"conf_period") == null || "".equals(track.getPreferences(ctx,"conf_period")) || track.getPreferences(ctx,"conf_period").length() <= 0)){
                    	currentTimeSumPeriod = Long.parseLong(track.getPreferences(ctx,"conf_period"));
        			}
                    
                    Logger.e("config : currentTime : "+currentTime);
                    Logger.e("config : currentTimeSumPeriod : "+currentTimeSumPeriod);
                    //1. 배너 conf 호출
                    if(!"".equals(m_publisher) && !"".equals(m_media)){
                    	if(currentTime >= currentTimeSumPeriod){
                    		requestConfHandler.sendEmptyMessage(0);
                    	}
                    	else{
                    		Logger.d("pkg_target_period : "+track.getPreferences(ctx,"pkg_target_period"));
                    		boolean pkg_flag = false;
                    		// pkg_flag is read only when "pkg_target_period" is stored; otherwise
                    		// the app is treated as not using the target list.
                    		if(track.getPreferences(ctx,"pkg_target_period") == null || "".equals(track.getPreferences(ctx,"pkg_target_period"))){
                    			pkg_flag = false;
                    		}else{
                    			Logger.d("pkg_flag : "+track.getAppPreferencesBoolean(ctx,"pkg_flag"));
                    			pkg_flag = track.getAppPreferencesBoolean(ctx,"pkg_flag");
                    		}
                    		
                    		if(pkg_flag){//도달 측정 대상 앱
                    			Logger.e("패키지 타겟 리스트사용");
                    			boolean isRequestRegTargetList = false;
                    			Calendar calendar = Calendar.getInstance();
                    			if(track.getPreferences(ctx,"pkg_target_period") == null || "".equals(track.getPreferences(ctx,"pkg_target_period"))){//아무것도 없다면
                    				Logger.e("아무값도 없어 패키지 타겟 리스트 요청");
                    				isRequestRegTargetList = true;
                				}else{
                					long currentMille = calendar.getTimeInMillis();
                					long saveMille = Long.valueOf(track.getPreferences(ctx,"pkg_target_period"));
                					Logger.e("currentMille : "+currentMille);
                					Logger.e("saveMille : "+saveMille);
                					// For example, saved 1000 and current 1500 send a new request,
                					// while equal values count as not yet expired and complete at
                					// once.
                					if(currentMille>saveMille){//저장된 기간이 지났으면
                						Logger.e("패키지 타겟 리스트 요청");
                						isRequestRegTargetList = true;
                					}else{
                						Logger.e("패키지 타겟 리스트 요청할 시간이 아님");
                						isRequestRegTargetList = false;
                						requestConfCompleteHandler.sendEmptyMessage(0);
                					}
                				}
                				
                    			if(isRequestRegTargetList){
                    				sendTagetRequestHandler.sendEmptyMessage(0);
                    			}
                    		}
                    		else{//도달 측정 대상 앱 아님
                    			Logger.e("패키지 타겟 리스트 미사용");
                    			requestConfCompleteHandler.sendEmptyMessage(0);
                    		}
                    	}
                    }
					
				} catch (Exception e) {
					// Any exception here, such as a non-numeric "conf_period", falls back to
					// requesting the target list.
					e.printStackTrace();
					Logger.e("Exception :패키지 타겟 리스트 요청");
					sendTagetRequestHandler.sendEmptyMessage(0);
				}
			}
		}).start();
        
	}

	/**
	 * Writes fixed version text to logcat under the tag "MZ".
	 */
	public void version(){
		Log.d("MZ", "version : 105");
		Log.d("MZ", "release Date : 20180430");
	}
}
