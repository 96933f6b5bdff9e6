/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.speech;

public class SpeechConfig {

	/** Sample rates of synthesized speech. */
	public enum RATE {
		rate8k, rate16k
	}
}
