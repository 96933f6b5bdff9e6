/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.speech;

/** Why a recognition session ended without results. */
public class SpeechError extends Exception {

	public SpeechError(String message) {
		super(message);
	}
}
