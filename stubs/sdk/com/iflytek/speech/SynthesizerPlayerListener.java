/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.speech;

/** Progress of a synthesizer's playback. */
public interface SynthesizerPlayerListener {

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();
}
