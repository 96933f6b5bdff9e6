/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.speech;

/** One piece of recognized text. */
public class RecognizerResult {

	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
