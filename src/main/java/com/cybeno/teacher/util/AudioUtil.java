/*
 * Wraps one MediaPlayer and one MediaRecorder behind a lazily created shared instance. A recording
 * runs initMediaRecorder, which sets the default source, format and encoder and resolves a folder
 * on external storage, then startRecoder, then stopRecoder. stopRecoder releases the recorder, so
 * the next recording needs initMediaRecorder again. Playback needs initPlayer first, which creates
 * the player and prepares the file, because several player methods do not check it for null.
 */
package com.cybeno.teacher.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Media player tools
 */
public class AudioUtil {
	private static AudioUtil instance = null;
	/**
	 * player for audio playback
	 */
	private MediaPlayer myPlayer;
	/**
	 * Mediarecorder keep audio message
	 */
	private MediaRecorder myRecorder;

	/**
	 * Stays null until setSavePath finds external storage mounted and resolves its path.
	 */
	private String savePath = null;

	/**
	 * File of the current or last recording; stopRecoder builds its result from it.
	 */
	private File fileRecoder = null;

	private AudioUtil() {

	}

	public static AudioUtil getInstance() {
		if (instance == null) {
			instance = new AudioUtil();
		}
		return instance;
	}

	public void initPlayer(String filePath) {
		myPlayer = new MediaPlayer();
		startPlayer(filePath);
	}

	/**
	 * init Mediarecorder
	 */
	public void initMediaRecorder() {

		myRecorder = new MediaRecorder();
		// use the default audio source
		myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		// use the default output format
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// use the common encoding
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		setSavePath();
	}

	/**
	 * set savepath
	 */
	private void setSavePath() {
		// When storage is not mounted, or the canonical path lookup throws, savePath keeps its
		// previous value.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				savePath = Environment.getExternalStorageDirectory()
						.getCanonicalPath().toString() + "/yey/audio";
				File files = new File(savePath);
				if (!files.exists()) {
					files.mkdirs();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * start recode
	 */
	public void startRecoder() {
		try {
			// Names each recording after the current milliseconds, as savePath + "/<millis>.mp3".
			// Any exception in these steps is printed, and the recorder is left unstarted.
			fileRecoder = new File(savePath + "/" + System.currentTimeMillis()
					+ ".mp3");
			// The output file has to be set before prepare, because MediaRecorder only accepts it
			// while it is being configured.
			myRecorder.setOutputFile(fileRecoder.getAbsolutePath());

			fileRecoder.createNewFile();

			myRecorder.prepare();
			myRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop Recorder
	 */
	public String stopRecoder() {
		// Stops only when a file was created. The returned path is that of the last file, or null
		// if no recording was ever started.
		if (fileRecoder != null && fileRecoder.exists()) {
			myRecorder.stop();
			myRecorder.release();
		}
		return fileRecoder != null ? fileRecoder.getPath() : null;
	}

	/**
	 * initialize myplayer, start myplayer
	 */
	private void startPlayer(String filePath) {
		try {
			// reset returns the player to idle, the state in which setDataSource is accepted.
			// prepare blocks until the player is ready but does not start playback.
			myPlayer.reset();
			myPlayer.setDataSource(filePath);
			myPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPlayer() {
		myPlayer.start();
	}

	public void stopPlayer() {
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
		}

	}

	public void reStartPlayer(String filePath) {
		try {
			myPlayer.reset();
			myPlayer.setDataSource(filePath);
			myPlayer.prepare();
			if (!myPlayer.isPlaying()) {
				myPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field is not cleared, so initPlayer must run again before the player is used after this.
	 */
	public void releasePlayer() {
		if (myPlayer != null) {
			myPlayer.release();
		}
	}

	/**
	 * pause audio
	 */
	public void pausePlayer() {
		if (myPlayer.isPlaying()) {
			myPlayer.pause();
		}
	}

	/**
	 * seek to a position
	 * 
	 * @param seekTo
	 *            pass the seek parms to the player
	 */
	public void seekTo(int seekTo) {
		if (myPlayer != null) {
			myPlayer.seekTo(seekTo);
		}
	}

	/**
	 * Get the mp3 file time
	 * 
	 * @return time
	 */
	public int getLength() {
		// Duration in milliseconds as reported by MediaPlayer, or -1 when no player exists.
		return myPlayer != null ? myPlayer.getDuration() : -1;
	}

	public MediaPlayer getMediaPlayer() {
		return myPlayer;
	}
}
