/*
 * Runs as a WebView value callback and does not read the result it receives. It first opens an
 * email to the stored address and subject. It then passes the endcard an event whose name is
 * rebuilt from keyBytes. Any exception is logged and reported through onActionFailed.
 */
package com.velnovex.webview;

import android.webkit.ValueCallback;

final class VpaidLayoutEndcardWebViewEmailSender
	implements ValueCallback {

	@Override
	public final void onReceiveValue(Object result) {
		try {
			IntentLauncher.sendEmail(endcard.getContext(), address, subject);
			VpaidLayout.EndcardWebView view = endcard;
			// Rebuilds the encoded string from keyBytes
			int start = keyBytes[12] + 1;
			int step = start + 1;
			int offset = start + 4;
			// keyBytes[12], through start and step, fixes the output length and the first
			// character, and offset starts four entries past start.
			int length = 10 - step * 4;
			int value = step * 3 + 101;
			byte[] data = keyBytes;
			byte[] out = new byte[length];
			int last = length - 1;
			int index;
			if (data == null) {
				index = -1;
				value = -offset + last + 4;
			} else {
				index = -1;
			}
			while (true) {
				index++;
				// Offset moves before each read, so each next character is the previous one minus
				// the following key byte plus 4.
				offset++;
				out[index] = (byte) value;
				if (index == last) {
					// The email intent is already launched by this point, so a failure while
					// building the name still calls onActionFailed after the email opened.
					VpaidLayout.EndcardWebView.passEvent(view, new String(out, 0).intern());
					return;
				}
				value = -data[offset] + value + 4;
			}
		} catch (Exception exception) {
			Logger.debug("Exception", exception);
			endcard.onActionFailed();
		}
	}

	VpaidLayoutEndcardWebViewEmailSender(VpaidLayout.EndcardWebView endcard, String address, String subject) {
		this.endcard = endcard;
		this.address = address;
		this.subject = subject;
	}

	private static final byte keyBytes[] = {
			37,
			107,
			-121,
			12,
			-5,
			14,
			5,
			6,
			-13,
			18,
			21,
			-22,
			-2
	};
	private static int counter = 150;

	final VpaidLayout.EndcardWebView endcard;
	final String address;
	final String subject;
}
