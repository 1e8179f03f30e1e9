/*
 * Encodes a string by picking a random offset from 65 to 800 and adding the offset plus one to
 * each character code. The decimal sums are written back to back after the offset and a dash.
 */
package com.priralio.csatoday.utils;

import java.util.Random;

public class LoginEncryption {

	public LoginEncryption() {
		super();
	}

	public static String encrypt(String loginCredential) {		
		Random randomNumber = new java.util.Random();
		int control = (int) (randomNumber.nextFloat() * 736) + 65;

		String userName = "";

		for (int i = 0; i < loginCredential.length(); i++) {
			int val = (int) (loginCredential.charAt(i)) + control;
			userName += val + 1;
		}
		String result = control + "-" + userName;
		return result;

	}

}
