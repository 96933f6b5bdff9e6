/*
 * Scales, saves and uploads photos. getBitmapSize and createBitmapBySize shrink a photo so its
 * longer side is InfoData.PIXEL_WIDTH. saveImageToSDCard writes the result as JPEG. upLoadImage
 * posts that file as multipart form data and returns the stored name that the server answers with.
 * destoryBimap frees a bitmap's pixels once they are no longer needed.
 */
package com.talvozo.mtwo.tools;

import android.graphics.Bitmap;

import com.talvozo.mtwo.data.InfoData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 图片工具：缩放、保存、上传
 */
public class ImageTools {

	/**
	 * Separates the parts of the multipart body. It must match the boundary in the Content-Type
	 * header, and the file bytes must not contain it.
	 */
	private static final String BOUNDARY = "----MTwoUpload";

	/**
	 * The other side of an x by y picture once its longer side is InfoData.PIXEL_WIDTH: the new
	 * height when type is 1 (wider than high), the new width when type is 2.
	 */
	public static int getBitmapSize(int x, int y, int type) {
		if (type == 1) {
			// Integer math truncates. For 2000x1000 with type 1 the result is 1000*800/2000 = 400.
			// For 600x900 with type 2 it is 600*800/900 = 533.
			return y * InfoData.PIXEL_WIDTH / x;
		}
		return x * InfoData.PIXEL_WIDTH / y;
	}

	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves the picture as a JPEG at path + name; folder is the directory that path names.
	 */
	public static boolean saveImageToSDCard(File folder, Bitmap bitmap, String path, String name) {
		// Creates any missing directories. An existing folder is fine.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(path + name);
			// Quality is 90 on the 0..100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Posts the file path + name to the server as multipart form data and returns the server's
	 * answer, the name it stored the picture under ("" when the upload failed). The request runs
	 * on a worker thread, as Android allows no network on the main thread.
	 */
	public static String upLoadImage(final String path, final String name) {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws IOException {
				return post(new File(path + name));
			}
		});
		new Thread(task).start();
		try {
			// The caller blocks here until the upload finishes. Any failure, including an I/O
			// error inside post, is caught below and returns "".
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String post(File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(InfoData.SERVERHOSTNAME
				+ "/M2/upload.jsp").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		// The part header names the field "file" and gives the file's own name, then a blank line,
		// then the raw bytes.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
		copy(new FileInputStream(file), out);
		// A closing boundary with a trailing "--" ends the body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
		out.close();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// Reading the input stream completes the request. Any trailing whitespace in the answer is
		// trimmed before it is returned.
		copy(conn.getInputStream(), answer);
		conn.disconnect();
		return answer.toString("utf-8").trim();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// copy closes only the input. Each caller closes its output itself.
		in.close();
	}

	/**
	 * Frees the picture's memory; returns null for the caller to store.
	 */
	public static Bitmap destoryBimap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return null;
	}
}
