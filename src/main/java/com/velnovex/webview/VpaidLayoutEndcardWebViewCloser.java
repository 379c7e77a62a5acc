/*
 * Closes an endcard web view. It stops the page load and adds a parameter with value "1" to the
 * layout's event parameters, under a name rebuilt from keyBytes. It then asks the layout to close
 * the endcard and refresh after the configured close refresh time. Any exception is swallowed with
 * only a debug log.
 */
package com.velnovex.webview;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutEndcardWebViewCloser
	implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			endcard.stopLoading();
			byte byte0;
			endcard.layout.eventParams.add(new BasicNameValuePair(decode(byte0 = keyBytes[13], byte0, byte0).intern(), "1"));
			endcard.layout.closeAndRefresh(endcard, endcard.layout.adConfig.getCloseRefreshTime());
		}
		catch(Exception exception)
		{
			Logger.debug();
		}
	}

	VpaidLayoutEndcardWebViewCloser(VpaidLayout.EndcardWebView endcard)
	{
		this.endcard = endcard;
	}

	// Rebuilds the encoded string from keyBytes
	private static String decode(int valueSeed, int lengthSeed, int offsetSeed)
	{
		byte data[] = keyBytes;
		// The call site passes the same byte for all three seeds, so the first character, start
		// offset and output length all come from keyBytes[13].
		int value = valueSeed * 3 + 101;
		int index = -1;
		int offset = 3 - offsetSeed * 3;
		int length = 12 - lengthSeed * 2;
		byte out[] = new byte[length];
		int last = length - 1;
		if(data == null)
		{
			value = -value + offset + 4;
		}
		while(true)
		{
			index++;
			out[index] = (byte)value;
			if(index == last)
			{
				// new String(byte[], int) is the hibyte constructor, so each char takes its byte
				// as its low eight bits under a zero high byte.
				return new String(out, 0);
			}
			offset++;
			// Each following character is the previous one minus the next key byte plus 4, reading
			// keyBytes forward from the derived offset.
			value = -data[offset] + value + 4;
		}
	}

	private static final byte keyBytes[];
	final VpaidLayout.EndcardWebView endcard;
	private static int counter;

	static 
	{
		byte abyte0[] = new byte[15];
		abyte0[0] = 18;
		abyte0[1] = 53;
		abyte0[2] = 79;
		abyte0[3] = -120;
		abyte0[4] = -5;
		abyte0[5] = 14;
		abyte0[6] = 5;
		abyte0[7] = 6;
		abyte0[8] = -13;
		abyte0[9] = 18;
		abyte0[10] = 37;
		abyte0[11] = -37;
		abyte0[12] = 1;
		abyte0[13] = 0;
		abyte0[14] = 18;
		keyBytes = abyte0;
		counter = 122;
	}
}
