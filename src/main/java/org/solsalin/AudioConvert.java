/*
 * Declares native entry points that convert AMR or AAC audio files into PCM or WAV output files,
 * each returning an int status.
 */
package org.solsalin;

public class AudioConvert {
	static {
		// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError during class
		// initialization.
		System.loadLibrary("audio_convert");

	}

	public static native int amrtopcm(String amrFileName, String PcmfileName,
			int samples, int samplebit);

	public static native int amrconvert(String amrFileName, String PcmfileName);

	public static native int aactopcm(String aacFileName, String PcmfileName,
			int samples, int samplebit);

	public static native int aacconvert(String aacFileName, String PcmfileName);
	
	public static native int aactowav(String aacFileName, String wavFileName,
			int samples, int samplebit);
}
