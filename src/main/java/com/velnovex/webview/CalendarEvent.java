/*
 * Turns a JSON event description into an Android Intent and launches it for a result from the
 * given BrowserActivity. insertEvent reads the event fields, converts start, end and a dated
 * reminder to epoch milliseconds through parseDateToMillis, and hands any recurrence JSON to the
 * nested Recurrence class, whose getRrule and getDate results become further extras. The JSON
 * keys, intent action, extra names, MIME type, explicit date patterns and time zone ID are built
 * at run time by decodeString from a static byte table. The nested class keeps its own table and
 * its own decodeString with a different walk.
 */
package com.velnovex.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members plus a nested class, and being abstract it cannot be instantiated
 * itself, so callers use insertEvent directly.
 */
abstract class CalendarEvent {

    /**
     * Delta table read by the outer decodeString: each output character is the previous one plus
     * the next byte here, so editing any entry changes every later character decoded in the same
     * run.
     */
    private static final byte[] encodedData = {80, -60, -68, 104, 2, -8, 0, -12, 17, 7, 3, -12, -2, 19, -11, 6, -1, 0, 3, -9, -7, 45, 0, -3, 3, -82, 73, 5, -78, 82, -13, -2, 18, -3, 0, -13, 9, -11, 2, 9, -10, -16, 21, 4, -8, -2, -17, 13, 5, -3, -15, 17, -13, 9, -11, 22, 1, 14, -16, 15, -9, 7, 4, -11, 6, -1, -1, -17, 17, -17, 9, 6, -40, 35, -12, -2, 19, -11, 6, -1, 1, -19, 19, 1, -2, 3, 2, 2, 5, -26, 21, 4, -8, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 27, 5, 5, -14, 13, 2, -13, -2, 18, -3, 0, -13, 9, -11, 2, 1, -19, 17, 2, 0, 0, 0, -76, 32, 0, -32, 55, 0, -61, 45, -45, 33, 0, -14, 51, 0, -51, 57, 0, -25, -13, 8, -4, 5, -10, 1, 13, 17, -17, 9, 6, -21, 10, -5, -8, -10, -54, 51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1, -4, 3, -68, 59, 11, -15, 8, -62, 54, 17, -17, 9, 6, -5, -11, 11, -8, -7, 9, -10, -2, 11, -7, 9, -10, -3, 17, -19, 10, -5, -4, 5, 7, -1, -15, 14, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 23, -1, 5, 11, 19, -20, -3, 19, -15, 17, -17, 9, 6, -33, 33, -19, 19, 1, -2};
    /**
     * Only read, and combined with masks to form decodeString arguments, so changing it changes
     * the decoded action and several extra names.
     */
    private static int seed = 208;

    /**
     * The JSONObject constructor throws JSONException on malformed input, and parseDateToMillis
     * throws for an unparsable start or end, since those calls sit outside any try;
     * ActivityNotFoundException comes from startActivityForResult when no activity handles the
     * intent.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void insertEvent(BrowserActivity activity, String calendarJson) throws ActivityNotFoundException, Exception {

        JSONObject eventJson = new JSONObject(calendarJson);

        // Each field falls back to an empty string when its key is absent or holds JSON null,
        // since isNull covers both cases.
        String description = eventJson.isNull(decodeString(encodedData[166], encodedData[107], encodedData[42])) ? "" : eventJson.getString(decodeString(encodedData[166], encodedData[107], encodedData[42]));
        String title = eventJson.isNull(decodeString(encodedData[56], encodedData[56] | 0xBE, -encodedData[41])) ? "" : eventJson.getString(decodeString(encodedData[56], encodedData[56] | 0xBE, -encodedData[41]));
        String location = eventJson.isNull(decodeString(encodedData[15], encodedData[16], encodedData[15])) ? "" : eventJson.getString(decodeString(encodedData[15], encodedData[16], encodedData[15]));
        String status = eventJson.isNull(decodeString(encodedData[9], encodedData[27], encodedData[47])) ? "" : eventJson.getString(decodeString(encodedData[9], encodedData[27], encodedData[47]));
        String start = eventJson.isNull(decodeString(encodedData[43], encodedData[43] | 0x0078, encodedData[15])) ? "" : eventJson.getString(decodeString(encodedData[43], encodedData[43] | 0x0078, encodedData[15]));
        String end = eventJson.isNull(decodeString(encodedData[4], 196, -encodedData[245])) ? "" : eventJson.getString(decodeString(encodedData[4], 196, -encodedData[245]));
        String summary = eventJson.isNull(decodeString(encodedData[27], 75, encodedData[15])) ? "" : eventJson.getString(decodeString(encodedData[27], 75, encodedData[15]));
        String organizer = eventJson.isNull(decodeString(encodedData[187], -encodedData[72], encodedData[27])) ? "" : eventJson.getString(decodeString(encodedData[187], -encodedData[72], encodedData[27]));
        String reminder = eventJson.isNull(decodeString(encodedData[9], 149, encodedData[9])) ? "" : eventJson.getString(decodeString(encodedData[9], 149, encodedData[9]));
        // The recurrence value is itself a JSON object string, parsed again by Recurrence below.
        String recurrence= eventJson.isNull(decodeString(encodedData[36], 115, encodedData[9])) ? "" : eventJson.getString(decodeString(encodedData[36], 115, encodedData[9]));

        Intent intent = new Intent(decodeString(encodedData[114], 88, 24));
        // This replaces the action given to the constructor on the line above, so only this second
        // decoded string is the action the intent carries.
        intent.setAction(decodeString(-encodedData[153], seed | 6, encodedData[240] + 1));
        intent.putExtra(decodeString(encodedData[166], 198, encodedData[55]), title);
        intent.putExtra(decodeString(-encodedData[7], -encodedData[7] | 0x33, -encodedData[245]), status);
        // Start and end are sent as epoch milliseconds; an unparsable value aborts insertEvent
        // before the activity starts.
        intent.putExtra(decodeString(encodedData[155], encodedData[0], encodedData[240]), parseDateToMillis(start));
        intent.putExtra(decodeString(encodedData[15], encodedData[73] - 1, -encodedData[245]), parseDateToMillis(end));
        intent.putExtra(decodeString(encodedData[166], seed | 0x24, -encodedData[245]), summary);
        intent.putExtra(decodeString(encodedData[187], -encodedData[72], encodedData[27]), organizer);

        // recurrence cannot be null here because the read above substitutes an empty string, so
        // only the empty check decides.
        if (recurrence != null && !recurrence.equals("")) {
            try {
                Recurrence recurrenceObj = new Recurrence(recurrence);
                intent.putExtra(decodeString(encodedData[43], -encodedData[7], encodedData[9]), recurrenceObj.getRrule());
                // With no dates array an empty string is sent, so the extra is present but blank.
                intent.putExtra(decodeString(encodedData[27], encodedData[27] | 0x00EA, -encodedData[245]), recurrenceObj.dates != null ? recurrenceObj.getDate(recurrenceObj.dates) : "");
            } catch (Exception e) {
                // A failure here is only logged: extras already added stay on the intent and the
                // event is still launched, possibly with the rule but without the dates.
                AdLogger.errorWithThrowable(decodeString(encodedData[32], -encodedData[41], -encodedData[41] | 0x24), e);
            }
        }

        try {
            if (reminder != null && !reminder.equals("")) {
                // The title is copied under a second extra name whenever a reminder is given.
                intent.putExtra(decodeString(encodedData[9], 156, -encodedData[245]), title);
                // A reminder starting with the decoded prefix is forwarded as text; any other
                // value is treated as a date and sent as milliseconds.
                if (reminder.startsWith(decodeString(encodedData[6], encodedData[6] | 0x58, -encodedData[136]))) {
                    intent.putExtra(decodeString(encodedData[15], seed, -encodedData[7]), reminder);
                } else {
                    intent.putExtra(decodeString(encodedData[15], seed, -encodedData[7]), parseDateToMillis(reminder));
                }
            }
        } catch (Exception e) {
            // Unlike start and end, a reminder that fails to parse is only printed, and the intent
            // is launched without the reminder value.
            e.printStackTrace();
        }

        intent.setType(decodeString(encodedData[114] + 1, 163, encodedData[10]));
        intent.putExtra(decodeString(encodedData[43], seed & 0x03E0, encodedData[27]), location);
        intent.putExtra(decodeString(encodedData[166], encodedData[107], encodedData[42]), description);
        // Request code 7 identifies this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 7);
    }

    // This method will convert String format date/time to milliseconds
    private static long parseDateToMillis(String stringDate) throws Exception {

        // Date/time pattern of desired date
        SimpleDateFormat sdf = new SimpleDateFormat(decodeString(encodedData[42], seed & 0x03A0, encodedData[6]));
        // The input is read as wall-clock time in the decoded zone; a string not matching the
        // pattern throws ParseException.
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(encodedData[4], -encodedData[142], -encodedData[142] & 0x00E6)));
        Date date = sdf.parse(stringDate);
        // Prints the parsed Date to standard output; it has no effect on the result.
        System.out.println(date);

        // The parsed instant is written out again with the locale's default pattern, still in the
        // decoded zone.
        sdf = new SimpleDateFormat();
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(encodedData[4], -encodedData[142], -encodedData[142] & 0x00E6)));
        String strDate = sdf.format(date);
        // DateFormat.getInstance reparses that text in the device's default zone, so the returned
        // value is that wall-clock text taken as local time, and any field the default pattern
        // omits is lost in the round trip.
        Date passedDate = DateFormat.getInstance().parse(strDate);
        return passedDate.getTime();
    }

	// Rebuilds a string from the delta-encoded table.
	private static String decodeString(int decodeStringBound1,
			final int decodeStringBound2,final int decodeStringBound3) {

		byte b[] = encodedData;
		// The walk starts after index bound2+4: the first byte is 121-bound3 and each later byte
		// adds the next table entry. For arguments (2, 10, 21) it writes 100, then
		// 100+encodedData[15], then that plus encodedData[16].
		int index = decodeStringBound2 + 4;
		int val = 121 - decodeStringBound3;
		// The result has bound1+1 characters, so bound1 is the last index rather than the length.
		byte data[] = new byte[decodeStringBound1 + 1];
		int k = 0;
		if (b == null) {
			val += index;
		}
		while (true) {
			data[k] = (byte) val;
			// new String(bytes, 0) gives each char a zero high byte, mapping every byte to one
			// char; intern lets equal results share one instance.
			if (k == decodeStringBound1) return new String(data, 0).intern();
			index++;
			k++;
			// The last entry read is at bound2+4+bound1, which must stay below the table's length
			// or an ArrayIndexOutOfBoundsException is thrown.
			val += b[index];
		}
	}
    
    /**
     * Parses a recurrence JSON object into frequency, interval, end date, explicit dates and
     * by-lists, and renders them as a rule string through getRrule and as joined date text through
     * getDate.
     */
    public static class Recurrence {
    	
    	/**
    	 * Delta table for the nested decodeString, independent of the outer class's table.
    	 */
    	private static final byte[] recurrenceData = {96, -61, 18, -108, -22, 3, -22, 10, -29, 11, -12, -21, -14, 1, -16, -9, 32, -39, -29, 5, -24, -33, 2, -12, -9, -16, 2, 1, -12, -9, -16, 2, -21, 32, -47, 11, -22, -6, -27, -7, -34, -4, 32, -47, 23, -44, -9, -16, 2, -3, -16, 1, -13, 5, 8, -10, -16, -18, 32, -47, 23, -44, -9, -16, 2, -29, -2, -3, -19, 3, -24, -15, -16, 5, -23, -14, 11, -21, 5, -33, 2, -12, -9, -16, 2, -6, -7, -34, 18, -12, -33, -8, 8, -10, -16, -13, -11, 8, -11, -10, -10, -10, 66, -42, -10, 22, -65, -10, -10, -10, -10, 34, -10, -33, -10, 51, -55, 35, -43, -10, -47, -10, -16, -10, 66, -61, 41, -15, -16, 5, -23, -14, 11, -21, 2, -26, 48, 16, -22, 3, -22, -14, 6, -19, 1, -32, -7, -34, -4, 32, -47, 13, -24, -10, -16, -12, -22, -42, -13, -1, -3, 33, 16, -7, -34, -4, 32, -47, 11, -22, -6, -27, -33, -10, 10, -6, -27, 4, -7, -34, 18, 8, -33, 11, -7, -34, 18, 8}; 
    	/**
    	 * Only read, and masked or offset to build decodeString arguments for some keys and rule
    	 * prefixes.
    	 */
    	private static int recurrenceSeed = 167;
        /**
         * Zero means absent; getRrule then leaves the interval part out.
         */
        short interval;
        String until;
        String[] dates;
        /**
         * Each stays null when its key is absent or JSON null, which getRrule uses to skip that
         * part; an empty JSON array gives a zero-length array, whose part is still emitted with an
         * empty value.
         */
        short[] byMonth, byMonthDay, byWeekDay, byHour, byMinute;
        String freq;
        
        /**
         * Seven decoded names indexed by day number and read by getDate(short[]); an index outside
         * 0 to 6 throws ArrayIndexOutOfBoundsException.
         */
        String[] dayNames =  new String[] {
                decodeString(-recurrenceData[17], recurrenceData[16], recurrenceData[2]), 
                decodeString(recurrenceData[161], 98, recurrenceData[2]), 
                decodeString(recurrenceData[126] - 1, 89, recurrenceData[2]), 
                decodeString(-recurrenceData[118], recurrenceData[142], recurrenceData[2]), 
                decodeString(recurrenceData[126] - 1, 53, recurrenceData[2]), 
                decodeString(-recurrenceData[135], -recurrenceData[135] + 5, recurrenceData[2]), 
                decodeString(-recurrenceData[17], recurrenceData[13] - 1, recurrenceData[2])};

        //these are RRULE tags
        final String freqKey, intervalKey, untilKey, datesKey, byMonthKey, byMonthDayKey, byWeekDayKey, byHourKey, byMinuteKey;
        final JSONObject json;

        public Recurrence(String calendarRecurrence) throws NullPointerException, JSONException {
            // The keys are decoded before json is parsed, and all nine final keys are assigned
            // only here.
            freqKey         = decodeString(58, recurrenceData[136] + 1, recurrenceData[9]);
            intervalKey     = decodeString(-recurrenceData[1], -recurrenceData[1] - 1, -recurrenceData[10]);
            untilKey        = decodeString(57, 122, recurrenceData[151]);
            datesKey        = decodeString(57, 179, recurrenceData[142]);
            byMonthKey      = decodeString(56, recurrenceData[126], recurrenceData[7]);
            byMonthDayKey   = decodeString(56, 148, -recurrenceData[15]);
            byWeekDayKey    = decodeString(56, -recurrenceData[20], recurrenceData[7]);
            byHourKey       = decodeString(75, recurrenceSeed & 0x03DD, recurrenceData[54]);
            byMinuteKey     = decodeString(-recurrenceData[106], 159, recurrenceData[54]);

            // Malformed text throws JSONException and ends construction.
            json = new JSONObject(calendarRecurrence);
            
            freq = json.isNull(freqKey) ? "" : json.getString(freqKey);
            // The value is read as a string and parsed, so a non-numeric or out-of-range value
            // such as 40000 throws NumberFormatException.
            interval = json.isNull(intervalKey) ? 0 : Short.parseShort(json.getString(intervalKey));

           until                        = json.isNull(untilKey)                 ? "" : json.getString(untilKey);
			@SuppressWarnings("static-access")
			JSONArray datesJSONArray    	= json.isNull(datesKey)  ? null : json.getJSONArray(datesKey);
            if(datesJSONArray != null){ 
            	// dates stays null when the key is absent, which insertEvent checks before calling
            	// getDate.
            	dates 			 	= new String[datesJSONArray.length()];
            	for(int datesIndex = 0; datesIndex < dates.length;datesIndex++){
            		dates[datesIndex] = datesJSONArray.getString(datesIndex);
            	}
            }
            // Each by-list goes through parseShortArray, which reads the shared json field, so
            // these calls must come after json is assigned.
            byMonth     = parseShortArray(byMonthKey);
            byMonthDay  = parseShortArray(byMonthDayKey);
            byWeekDay   = parseShortArray(byWeekDayKey);
            byHour      = parseShortArray(byHourKey);
            byMinute    = parseShortArray(byMinuteKey);
        }

        /**
         * Returns null for an absent or null key, otherwise the array's entries as shorts; getInt
         * converts each entry and the cast keeps only the low 16 bits, so 70000 becomes 4464.
         */
        private short[] parseShortArray(String key) throws NullPointerException, JSONException{
        	@SuppressWarnings("static-access")
			JSONArray jsonArray = json.isNull(key) ? null : json.getJSONArray(key);
            short[] values = jsonArray != null ? new short[jsonArray.length()] : null;
            if(values != null){ 
            	for(int i = 0; i < values.length; i++) {
            		values[i] = (short) jsonArray.getInt(i);
            	}
            }
            return values;
        }

        /**
         * Joins the day names for the given indexes, putting the decoded separator before every
         * entry after the first; an empty array gives an empty string.
         */
        public String getDate(short[] days){
        	String recur = "";
        	for(int i = 0; i < days.length; i++){
        			if(i==0){
        				recur += dayNames[days[i]];
        			}else{
        				recur += decodeString(recurrenceData[13] - 1, recurrenceData[13] - 1 | 0x61, -recurrenceData[68]) + dayNames[days[i]];
        			}
        		}
        	return recur;
        }
        
        /**
         * Converts each date string from the decoded input pattern to the decoded output pattern
         * and joins them with the same separator used for day names; the first unparsable entry
         * throws ParseException and no text is returned.
         */
        public  String getDate(String[] recurrence) throws Exception{
        	String recur = "";
        	for(int i = 0; i < recurrence.length; i++){
        		
        			Date date = new SimpleDateFormat(decodeString(77, 88, recurrenceData[7])).parse(recurrence[i]);
        			System.out.println(decodeString(56, 52, recurrenceData[137]) + date);
        			
        			if(i==0){
        				recur += new SimpleDateFormat(decodeString(77, 79, recurrenceData[13] - 1)).format(date);
        			}else{
        				recur += decodeString(recurrenceData[13] - 1, (recurrenceData[13] - 1) | 0x61,-recurrenceData[68]) + new SimpleDateFormat(decodeString(77, 79, recurrenceData[13] - 1)).format(date);
        			}
        		}
        	return recur;
        }
        
        /**
         * Single-date form, used by getRrule for the until value, with the same input and output
         * patterns.
         */
        public String getDate(String recurrenceDate) throws Exception{
			Date date = new SimpleDateFormat(decodeString(77, 88, recurrenceData[7])).parse(recurrenceDate);
			System.out.println(decodeString(56, 52, recurrenceData[137]) + date);
        	return new SimpleDateFormat(decodeString(77, 79, recurrenceData[13] - 1)).format(date);
        }
        
        /**
         * Each part is appended only when its field is set, and each part ends with the same
         * terminator; an exception is printed and passed on, so no partial rule is returned.
         */
        public String getRrule() throws Exception {
            StringBuilder sb = new StringBuilder();
            try {
                if(freq != null && !freq.equals("")) {
                    // Only a non-empty freq produces this part, and its value is copied as given.
                    sb.append(decodeString(-recurrenceData[135], recurrenceSeed | 0x0010, -recurrenceData[71])+freq + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));
                }

                if(interval != 0) sb.append(decodeString(-recurrenceData[8], -recurrenceData[8] << 2, recurrenceData[9]) + interval + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));

                // until goes through getDate, so a value not in the input pattern throws and the
                // whole rule is abandoned.
                if(until != null && !until.equals("")) sb.append(decodeString(recurrenceData[126], 138, -recurrenceData[12]) + getDate(until) + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));

                // byMonth values are rendered as day names through getDate(short[]), so each must
                // lie between 0 and 6.
                if(byMonth != null)    sb.append(decodeString(recurrenceData[105], recurrenceData[19], -recurrenceData[12]) + getDate(byMonth) + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));
                // Arrays.toString gives text like [1, 15]; removing brackets and spaces leaves
                // 1,15.
                if(byMonthDay != null) sb.append(decodeString(recurrenceData[105], -recurrenceData[3], -recurrenceData[15]) + java.util.Arrays.toString(byMonthDay).replaceAll("[\\[ \\]]", "") + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));
                if(byWeekDay != null)  sb.append(decodeString(recurrenceData[105], -recurrenceData[71], recurrenceData[7]) + java.util.Arrays.toString(byWeekDay).replaceAll("[\\[ \\]]", "") + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));
                if(byHour != null)     sb.append(decodeString(recurrenceData[105], recurrenceData[0] + 1, recurrenceData[9]) + java.util.Arrays.toString(byHour).replaceAll("[\\[ \\]]", "") + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));
                if(byMinute != null)   sb.append(decodeString(recurrenceData[105], recurrenceSeed - 1, -recurrenceData[10]) + java.util.Arrays.toString(byMinute).replaceAll("[\\[ \\]]", "") + decodeString(-recurrenceData[71], 89, -recurrenceData[68]));

                new StringBuilder().append(decodeString(recurrenceSeed & 0x7E, 30, recurrenceData[151])).append(sb.toString());

                AdLogger.noop();

            } catch(Exception e) {
                // The stack trace is printed before rethrowing, so callers still receive the
                // original exception.
                e.printStackTrace();
                throw e;
            }
            return sb.toString();
        }
        
        
    	// Rebuilds a string from the delta-encoded table.
    	private static String decodeString(final int decodeStringBound1,
    			final int decodeStringBound2,final int decodeStringBound3) {

    		byte b[] = recurrenceData;
    		// Unlike the outer version, the length is 20-bound3, the first byte is bound1+44, and
    		// each later byte subtracts the next table entry and 10, reading forward from index
    		// 187-bound2. For bound3 = 18 it writes bound1+44, then
    		// bound1+34-recurrenceData[187-bound2].
    		int length = 20 - decodeStringBound3;
    		int val = decodeStringBound1 + 44;
    		int index = 187 - decodeStringBound2;
    		byte data[] = new byte[length];
    		int k = 0;
    		if (b == null) {
    			index++;
    			val = -length + val - 10;
    		}
    		while (true) {
    			data[k] = (byte) val;
    			k++;
    			// Returns once exactly length bytes are written, so the last entry read is at
    			// 187-bound2+length-2.
    			if (k == length) return new String(data, 0).intern();
    			val = -b[index] + val - 10;
    			index++;
    		}
    	}
    }
}
