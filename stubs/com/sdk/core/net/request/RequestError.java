// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.net.request;

public class RequestError {
	public enum ErrorCode {
		NETWORK_SUCCESS, NETWORK_ERROR, NOT_SUPPORTED
	}

	public final ErrorCode code;

	public RequestError(ErrorCode code) {
		this.code = code;
	}
}
