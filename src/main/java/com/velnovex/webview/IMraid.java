/*
 * Declares MRAID ad type constants inside a package-private interface; the enum has nine members.
 */
package com.velnovex.webview;

interface IMraid {

	/***************************************************************************
	 * MRAID ad types.
	 ***************************************************************************/
	public enum MRAID_AD_TYPE{

		MRW,
		MRA,
		MRCM,
		MRCC,
		MRIV,
		MRCE,
		MRFSV,
		MRAW,
		MRSP;
	}
}
