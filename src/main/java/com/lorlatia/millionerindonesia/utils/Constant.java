package com.lorlatia.millionerindonesia.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class Constant {

	/** Prefix of the question-update request; the current version number is appended. */
	public static String server_update = "http://mid.game-config.example/mgm/update/?version=";

	public static final String admob_code = "ca-app-pub-0000000000000000/0000000000";
	public static final String admob_device_test = "00000000000000000000000000000000";

	/**
	 * 0: correct answer, 1 and 2: levels 5 and 10 reached, 3 to 5: wrong answer, 6 to 8: time is
	 * up (each below level 6, from 6 to 10 and above 10), 9: give up, followed by the money.
	 */
	public static final String[] message = {
		"Jawaban anda benar!",
		"Jawaban anda benar! Uang anda Rp 1.000.000 sudah aman.",
		"Jawaban anda benar! Uang anda Rp 32.000.000 sudah aman.",
		"Jawaban anda salah. Anda pulang tanpa membawa uang.",
		"Jawaban anda salah. Anda membawa pulang Rp 1.000.000.",
		"Jawaban anda salah. Anda membawa pulang Rp 32.000.000.",
		"Waktu anda habis. Permainan berakhir.",
		"Waktu anda habis. Anda membawa pulang Rp 1.000.000.",
		"Waktu anda habis. Anda membawa pulang Rp 32.000.000.",
		"Anda menyerah dan membawa pulang Rp ",
	};

	/**
	 * Indexed by level minus 1. Level 5 pays 1000000 and level 10 pays 32000000, the amounts that
	 * messages 1 and 2 call safe.
	 */
	private static final int[] reward = {
		50000, 100000, 250000, 500000, 1000000,
		2000000, 4000000, 8000000, 16000000, 32000000,
		64000000, 125000000, 250000000, 500000000, 1000000000,
	};

	/** Money won by answering the question of the given level, 1 to 15. */
	public static int level_map_reward(int level) {
		// A level outside 1 to 15 throws ArrayIndexOutOfBoundsException.
		return reward[level - 1];
	}

	/** Writes the amount with dots between the thousands, as in "1.000.000". */
	public static String int_to_str(int value) {
		// The Indonesian locale groups with dots, so 32000000 becomes "32.000.000".
		return NumberFormat.getIntegerInstance(new Locale("id", "ID")).format(value);
	}
}
