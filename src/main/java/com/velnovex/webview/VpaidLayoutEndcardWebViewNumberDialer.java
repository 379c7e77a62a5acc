/*
 * Value callback that ignores the result it receives and starts a dial of the stored number. It
 * then passes the endcard an event whose name is rebuilt from keyBytes. On any exception it logs
 * and calls onActionFailed.
 */
package com.velnovex.webview;

import android.webkit.ValueCallback;

final class VpaidLayoutEndcardWebViewNumberDialer
	implements ValueCallback {

	@Override
	public final void onReceiveValue(Object result) {
		try {
			int index = 0;
			// Dialing comes first, so an error later in this block reports onActionFailed even
			// though the dial was already started.
			IntentLauncher.dialNumber(endcard.getContext(), number);
			VpaidLayout.EndcardWebView view = endcard;
			// Rebuilds the encoded string from keyBytes
			byte seed = keyBytes[6];
			// keyBytes[6] alone sets the start offset, the output length and the first character.
			int offset = seed * 3 + 4;
			byte[] data = keyBytes;
			int length = seed * 2 + 11;
			int value = 101 - seed * 3;
			byte[] out = new byte[length];
			int last = length - 1;
			if (data == null) {
				value = offset + value - 1;
				offset++;
			}
			while (true) {
				out[index] = (byte) value;
				if (index == last) {
					VpaidLayout.EndcardWebView.passEvent(view, new String(out, 0).intern());
					return;
				}
				index++;
				// Here each next character adds the key byte and subtracts 1, the opposite sign of
				// the other builders.
				value = data[offset] + value - 1;
				offset++;
			}
		} catch (Exception exception) {
			Logger.debug("Exception", exception);
			endcard.onActionFailed();
		}
	}

	VpaidLayoutEndcardWebViewNumberDialer(VpaidLayout.EndcardWebView endcard, String number) {
		this.endcard = endcard;
		this.number = number;
	}

	private static final byte keyBytes[] = {
			49,
			55,
			-16,
			101,
			10,
			-9,
			0,
			-1,
			18,
			-13,
			-32,
			31,
			12,
			1
	};
	private static int counter = 27;

	final VpaidLayout.EndcardWebView endcard;
	final String number;
}
