package com.dorretec.android.network;

import android.content.Context;

import com.dorretec.android.share.ShareUtil;

/**
 * Every URL is a host plus a fixed path. The host is read on each call, so setDOMAIN and
 * setSSPDOMAIN affect only URLs built after they run.
 */
public class UrlManager {
	
	//Add the release URL
	private static String DOMAIN = "https://tag.adhost.example";
	private final static String TESTURL = "http://203.0.113.10";
	
	//Change test mode or product mode
	private static boolean ISRELEASE = true; 
	
	//Video ad URL
	private static final String URLVIDEO = "/movie.ad";
	//img tag ad URL
	private static final String URLIMGTAG = "/sdk.ad";
	//reach tag ad URL
	private static final String URLREACHTAG = "/mansdk.ad";
	//Banner div Viewer type URL
	private static final String URL3D = "/get_ad.ad";
	//Ending Page URL
	private static final String URLENDING = "/flex.ad";
	
	//banner bidding protocol URL
	private static final String URLSSP = "/ssp.ad"; 
	private static final String TESTSSPURL = "http://203.0.113.11";
	private static String SSPDOMAIN = "https://bid.adhost.example";
	
	//interstitial URL
	private static final String URLINTERSTITIAL = "/sdkinter.ad";
	
	//package configuration
	private static final String URLPKGCONF = "/init_info.ad";
	
	//package list
	private static final String URLPKGLIST = "/pkg_ag_list.ad";

	
	private static UrlManager instance = null;
	
	private UrlManager(){};
	
	public static UrlManager getInstance(){
		if(instance == null)
			instance = new UrlManager();
		return instance;
	}
	
	private String domain(Context context){
		// When ISRELEASE is false, the fixed test host is returned and any value set through
		// setDOMAIN is ignored.
		if(ISRELEASE){
			return getDOMAIN();
		}else{
			return TESTURL;
		}
	}
	
	/**
	 * SSP requests use their own host, so changing DOMAIN does not move them.
	 */
	private String sspDomain(Context context){
		if(ISRELEASE){
			return getSSPDOMAIN();
		}else{
			return TESTSSPURL;
		}
	}
	

	/**
	 * 하단 URL
	 */
	public String urlEnding(Context context){
		return domain(context) + URLENDING;
	}
	
	/**
	 * 3D URL
	 */
	public String url3D(Context context){
		return domain(context) + URL3D;
	}		
	
	/**
	 * 비디오 URL
	 */
	public String urlVideo(Context context){
		return domain(context) + URLVIDEO;
	}
	
	/**
	 * 이미지 광고 호출 URL
	 */
	public String urlImgBanner(Context context){
		return domain(context) + URLIMGTAG;
	}
	
	/**
	 * 리치광고 호출 URL
	 */
	public String urlReachBanner(Context context){
		return domain(context) + URLREACHTAG;
	}
	/**
	 * ssp 광고 호출 URL
	 */
	public String urlSSP(Context context){
		return sspDomain(context) + URLSSP;
	}
	/**
	 * OPT 페이지 URL
	 */
	public static String getOptInoutUrl(Context context){
		// This URL uses a fixed host and is not affected by DOMAIN or ISRELEASE.
		return "http://www.adhost.example/Service/opt/opt_bridge?aid="+ShareUtil.getInstance().getgoogleAdvertiseID(context);
	}
	

	/**
	 * Interstitial URL
	 */
	public String urlInterstitial(Context context){
		return domain(context) + URLINTERSTITIAL;
	}
	
	/**
	 * Pkg 설정 정보 URL
	 */
	public String urlPkgConf(Context context){
		return domain(context) + URLPKGCONF;
	}
	
	/**
	 * Pkg 리스트 정보 URL
	 */
	public String urlPkgList(Context context){
		return domain(context) + URLPKGLIST;
	}

	
	//============= URL 동적으로 변경을 위한 메소드 =============
	
	public static String getDOMAIN() {
		return DOMAIN;
	}

	//외부에서 임의대로 URL을 변경하고자 할 때 사용하는 static 메소드
	public static void setDOMAIN(String dOMAIN) {
		// The value is static, so it is shared by every caller in the process.
		DOMAIN = dOMAIN;
	}
	
	public static String getSSPDOMAIN() {
		return SSPDOMAIN;
	}

	//외부에서 임의대로 URL을 변경하고자 할 때 사용하는 static 메소드
	public static void setSSPDOMAIN(String sspDOMAIN) {
		SSPDOMAIN = sspDOMAIN;
	}
	
	//============= URL 동적으로 변경을 위한 메소드 처리 종료=============
	
}
