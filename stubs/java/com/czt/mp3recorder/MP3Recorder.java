/*
 * Replacement for the MP3Recorder library, which no registry serves here: records the microphone
 * through AudioRecord on a background thread into the given file. The real library encodes MP3
 * with a native LAME; no encoder is available, so this writes 16-bit mono PCM as a WAV file (RIFF
 * header fixed up on stop), whatever the file's extension.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
	private static final int RATE = 44100;
	private final File file;
	private volatile boolean recording;
	private Thread thread;

	public MP3Recorder(File file) {
		this.file = file;
	}

	public boolean isRecording() {
		return recording;
	}

	public void start() throws IOException {
		if (recording)
			return;
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (size <= 0)
			size = 8192;
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
		final RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(0);
		out.write(new byte[44]);
		final byte[] buf = new byte[size];
		record.startRecording();
		recording = true;
		thread = new Thread() {
			@Override
			public void run() {
				try {
					long begin = System.currentTimeMillis();
					int total = 0;
					while (recording) {
						int n = record.read(buf, 0, buf.length);
						if (n < 0)
							break;
						out.write(buf, 0, n);
						total += n;
						// Keeps to the real-time rate when reads do not block.
						long wait = begin + total * 1000L / (RATE * 2) - System.currentTimeMillis();
						if (wait > 0)
							Thread.sleep(wait);
					}
					out.seek(0);
					out.writeBytes("RIFF");
					out.writeInt(Integer.reverseBytes(36 + total));
					out.writeBytes("WAVEfmt ");
					out.writeInt(Integer.reverseBytes(16));
					out.writeShort(Short.reverseBytes((short) 1));
					out.writeShort(Short.reverseBytes((short) 1));
					out.writeInt(Integer.reverseBytes(RATE));
					out.writeInt(Integer.reverseBytes(RATE * 2));
					out.writeShort(Short.reverseBytes((short) 2));
					out.writeShort(Short.reverseBytes((short) 16));
					out.writeBytes("data");
					out.writeInt(Integer.reverseBytes(total));
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					record.stop();
					record.release();
				}
			}
		};
		thread.start();
	}

	public void stop() {
		recording = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
	}
}
