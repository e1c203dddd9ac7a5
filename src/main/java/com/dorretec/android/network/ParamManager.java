/*
 * Builds the encrypted query strings sent to the ad server. Each public builder starts from the
 * advertising-ID prefix and adds its own request fields. Most then pass the builder to
 * commonParam, which appends user, geo, request-id and package-linkage fields. The finished plain
 * string is encrypted by getSecurityParam and placed after "/?m_i=" with an e_version suffix. The
 * Context given to the constructor is read for every preference and device-info lookup, so it has
 * to be set before any builder runs.
 */
package com.dorretec.android.network;

import android.content.Context;

import com.sdk.util.CryptoUtil;
import com.sdk.util.GeoInfo;
import com.sdk.util.Logger;
import com.sdk.util.StudyData;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.share.Track;

import java.io.UnsupportedEncodingException;

public class ParamManager implements AdInfoKey, InterBannerKey {
	/**
	 * Set by the constructor through setContext. Each Track and ShareUtil lookup reads it through
	 * getContext().
	 */
	private Context context;

	/**
	 * 조건부 파라메터 입력
	 */
	private String commonParam(StringBuilder params, String age, String sex,
			String region, String job, String publisher, String media,
			String section, String seq, String richFlag, String vcode,
			int responseFormat) throws UnsupportedEncodingException {
		
		// Creates a new Track on each call. The pkg_flag preference decides whether a stored
		// package list is sent with the request.
		Track track = new Track();
		boolean pkgFlag = track.getAppPreferencesBoolean(getContext(), "pkg_flag");
		String packageList = "";
		Boolean packageAgFlag;
		
		// With pkg_flag off, this clears the stored list for this placement. The key joins the
		// three ids with no separator: publisher "p1", media "m2" and section "s3" give
		// "ad_group_nop1m2s3".
		if(!pkgFlag) {
			track.savePreferences(getContext(), "ad_group_no" + publisher + media + section, "");
		}
		
		Logger.log("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");
		Logger.log("★ pub ★ "+publisher);
		Logger.log("★ med ★ "+media);
		Logger.log("★ sec ★ "+section);
		Logger.log("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");
		Logger.log("★ pkgflag  ★ " + pkgFlag);
		Logger.log("★ ad_group_no  ["+publisher + " , " +media +" , " + section +"] ★ " + track.getPreferences(getContext(), "ad_group_no" + publisher + media + section));
		Logger.log("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");

		// packageAgFlag ends up true only when pkg_flag is on and the stored list is non-empty. In
		// every other case packageList stays "".
		if(!pkgFlag) {
			packageAgFlag = false;
		}else {
			packageList = track.getPreferences(getContext(),"ad_group_no" + publisher + media + section); 
			
			if(packageList.length() > 0) {
				packageAgFlag = true;
			}else {
				packageAgFlag = false;
			}
		}
		
		String osVersion = "";
		
		// The boolean is sent as the string "1" or "0" in i_pkg_ag_flag, even though the variable
		// holding it is named osVersion.
		if (packageAgFlag) {
			osVersion =""+1;
		} else {
			osVersion = ""+0;
		}
		
		// seq is the per-request-type code each caller passes in. The returned device info is
		// joined straight onto packageList in i_pkg_ag_list, with no separator.
		String deviceInfo = ShareUtil.getInstance().getDeviceInfo(getContext(), seq);
		
		// Values are appended exactly as given, with no URL-encoding at this stage. The plaintext
		// field order is the order of these appends.
		params.append("&d_os_index=3");
		params.append("&u_age=" + age);
		params.append("&m2_ml_email=" + sex);
		params.append("&u_ml_id=" + region);
		params.append("&u_gender=" + job);
		params.append("&d_geo_lat=" + GeoInfo.latitude);
		params.append("&d_geo_lon=" + GeoInfo.longitude);
		params.append("&i_request_id=" + StudyData.getId());
		params.append("&i_pkg_ag_flag=" + osVersion); //패키지 연동이 On일 때 패키지 연동 됨.
		params.append("&i_pkg_ag_list=" + packageList + deviceInfo);
		
		// richFlag must not be null, because equals is called on it. An empty string leaves out
		// i_rich_flag entirely.
		if(!richFlag.equals(""))
			params.append("&i_rich_flag=" + richFlag);

		params.append("&" + ShareUtil.getInstance().getResponseFormat(responseFormat));
		params.append("&a_publisher=" + publisher);
		params.append("&a_media=" + media);
		params.append("&a_section=" + section);
		
		// The encryption covers the whole builder, including the prefix and type-specific fields
		// that the caller added before this call.
		String securityParameter  = getSecurityParam(params.toString());
		
		String m_i = "/?m_i=" + securityParameter;
		String e_version = "&e_version=2";
		
		// " /?m_i=상세 파라메터 &e_version=파라메터 버전"
		return m_i + e_version;
	}

	/**
	 * 최초 호출 시 기본 파라메터 입력
	 */
	private String getParamStart() {
		// Every request string begins with d_adid and has no leading "&". Each field added later
		// supplies its own "&".
		return "d_adid=" + ShareUtil.getInstance().getgoogleAdvertiseID(getContext());
	}
	
	/*
	 * 초기 환경설정 정보
	 */
	public String getParamInitInfo() throws UnsupportedEncodingException{
		Logger.log("getParamInitInfo");
		StringBuilder info = new StringBuilder(getParamStart())
		.append( "&d_os_index=3")
		.append( "&"+ShareUtil.getInstance().getResponseFormat(0));

		// Unlike the ad requests, this one skips commonParam and sends only the ad id, OS index
		// and response format 0.
		return "/?m_i=" + getSecurityParam(info.toString()) + "&e_version=2";
	}
	
	/*
	 * 초기 패키지 List 정보
	 */
	public String getParamPkgList(String a_publisher, String a_media) throws UnsupportedEncodingException{
		Logger.log("getParamPkgList");
		StringBuilder info = new StringBuilder(getParamStart())
		.append( "&d_os_index=3")
		.append( "&"+ShareUtil.getInstance().getResponseFormat(0))
		.append("&a_publisher="+a_publisher)
		.append("&a_media="+a_media);

		// Carries only the publisher and media ids, with no section. The ad requests later read
		// package lists under a key that also includes the section.
		return "/?m_i=" + getSecurityParam(info.toString()) + "&e_version=2";
	}

	/**
	 * 3D 호출시
	 */
	public String getParam3D(String age, String sex, String region, String job,
			String publisher, String media, String section, String richFlag,
			String vcode) throws UnsupportedEncodingException {
		StringBuilder param = new StringBuilder(getParamStart());
		// 3D requests add no fields of their own and pass device-info code "5".
		return commonParam(param, age, sex, region, job, publisher, media,
						section,  "5", richFlag, vcode, 0);
	}
	/**
	 * 이미지 배너 호출시
	 */
	public String getParamBanner(String age, String sex, String region, String job, String publisher, String media, String section, String richFlag, String vcode,
			String width, String hegiht) throws UnsupportedEncodingException {
		
		StringBuilder param = new StringBuilder(getParamStart());
		// Width and height are appended as passed, before the common fields.
		param.append("&i_banner_w="+width).append("&i_banner_h="+hegiht);
			
		return commonParam(param, age, sex, region, job, publisher, media, section,  "1", richFlag, vcode, 0);
	}
	/**
	 * 하단 호출시
	 */
	public String getParamEnding(String age, String sex, String region, String job, String publisher, String media, String section, String richFlag, String vcode,
			String width, String hegiht) throws UnsupportedEncodingException {
		
		StringBuilder param = new StringBuilder(getParamStart());
		param.append("&i_banner_w="+width).append("&i_banner_h="+hegiht);
			
		return commonParam(param, age, sex, region, job, publisher, media, section,  "3", richFlag, vcode, 0);

	}
	/**
	 * 비디오 광고 호출시
	 */
	public String getParamVideo(String age, String sex, String region,
			String job, String cateType, String cate, String vcode, String publisher,
			String media, String section, String richFlag)
			throws UnsupportedEncodingException {
		StringBuilder param = new StringBuilder(getParamStart());
		String cateTypeStr = "";
		
		// An empty cateType sends only i_video_category. For example, cateType "genre" with cate
		// "7" gives "&i_video_category=7&genre=7".
		if(!"".equals(cateType)) cateTypeStr = "&"+cateType+"="+cate;
		String a_iVideoCate = "&i_video_category=" +cate + cateTypeStr; 
		param.append(a_iVideoCate);
		param.append("&m_vcode="+vcode);
			
		return commonParam(param, age, sex, region, job, publisher, media, section,  "4", richFlag, vcode, 0);
		
	}
	
	/**
	 * plyer 호출시
	 */
	public String getParamPlayer(String target, String addr, String category, String publisher, String media, String section) throws UnsupportedEncodingException {

		// The player builds its own request id and does not use commonParam. Here the device info
		// is joined onto i_request_id rather than onto i_pkg_ag_list.
		String seq = StudyData.getId();
		String infoParams = ShareUtil.getInstance().getDeviceInfo(getContext(), "4");
		StringBuilder param = new StringBuilder(getParamStart());
		String a_osType = "&d_os_index=3";
		String a_iVideoCate = "&i_video_category=" + category;
		String a_iRequestID = "&i_request_id=" + seq+infoParams;
		String a_publisher ="&a_publisher="+publisher;
		String a_media = "&a_media=" + media;
		String a_sectionStr = "&a_section=" + section;
		String mStr = "&"+ShareUtil.getInstance().getResponseFormat(0);
	
		param.append( a_osType).append( a_iVideoCate).append( a_iRequestID).append(a_publisher).append(a_media).append(a_sectionStr).append(mStr);
			
		// An empty target gives "/" + addr + "/?m_i=...&e_version=2". A non-empty target leaves
		// e_version with an empty value, and a null target throws at trim().
		String params = "/" + target + addr + "/?m_i=" + getSecurityParam(param.toString())
		+ "&e_version=" + ("".equals(target.trim()) ? "2" : "");
		
		return params;
		
	}
	/**
	 * inter 스테이지 호출시
	 */
	public String getParamInterstitial(String age, String sex, String region,  String job, String publisher, String media, String section, String vcode,
			String width, String hegiht, boolean isMulti) throws UnsupportedEncodingException {
		
		StringBuilder param = new StringBuilder(getParamStart());
		param.append("&i_banner_w="+width).append("&i_banner_h="+hegiht);
		
		String isMultiBool = "";
		
		// The multi flag is always sent, as Y or N.
		if(isMulti){
			isMultiBool = "&i_inter_multi=Y";
		}else{
			isMultiBool = "&i_inter_multi=N";
		}
		
		param.append( isMultiBool);
			
		// The interstitial request passes "0" as richFlag, so it always includes "&i_rich_flag=0".
		return commonParam(param, age, sex, region, job, publisher, media, section,  "2", "0", vcode, 0);
	}
	
	/**
	 * SSP 광고 호출시
	 */
	public String getParamSSP(String age, String sex, String region,
			String job, String publisher, String media, String section, String richFlag,
			String vcode, String width, String height) throws UnsupportedEncodingException {
		StringBuilder param = new StringBuilder(getParamStart());
		
		param.append("&i_banner_w="+width).append("&i_banner_h="+height);
		
			
		return commonParam(param, age, sex, region, job, publisher, media, section,  "6", richFlag, vcode, 0);
	}
	
	
	
	/**
	 * SSP Video 광고 호출시
	 */
	public String getParamSSPVideo(String age, String sex, String region,
			String job, String type, String category, String vcode, String publisher,
			String media, String section, String richFlag)
			throws UnsupportedEncodingException {
		StringBuilder param = new StringBuilder(getParamStart());
		
		String secondType = "";
		
		if(!"".equals(type)) secondType = "&"+type+"="+category;
		String a_iVideoCate = "&i_video_category=" +category + secondType; 
		param.append(a_iVideoCate);
		param.append("&m_vcode="+vcode);
			
		// This is the only caller that passes responseFormat 1; all the others pass 0. It
		// otherwise shares device-info code "4" with getParamVideo.
		return commonParam(param, age, sex, region, job, publisher, media, section,  "4", richFlag, vcode, 1);
		
	}
	/**
	 * 보안파라메터 입력
	 */
	public String getSecurityParam(String param)
			throws UnsupportedEncodingException {
		// Logs the plaintext and the ciphertext, then decrypts the ciphertext again only to log
		// it. Only the encrypted string from CryptoUtil.encrypt is returned.
		Logger.log(">>>암호화 적용 전 :" + param + "\n\n");
		String i3 = param;
		
		i3 = CryptoUtil.encrypt(i3);
		
		Logger.log(">>>암호화 :" + i3 + "\n\n");
		Logger.log(">>>복호화 :" + CryptoUtil.decrypt(i3) + "\n\n");
		return i3;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * The constructor only stores the Context; nothing is fetched or cached until a builder is
	 * called.
	 */
	public ParamManager(Context context) {
		setContext(context);
	}
}
