/*
 * Downloads a URL with a blocking HTTP GET into a download folder on external storage, replacing
 * any file of the same name. It reports to an optional Handler first with a start message, then
 * with one progress message per chunk read. The int result reports success only when the whole
 * body arrived.
 */
package com.welvorix.recharge.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：文件下载帮助类
 */
public class FileDownloader {

	/**
	 * 文件下载
	 *
	 * @param handler           消息处理器，用于通知主线程下载进度
	 * @param url               文件下载链接
	 * @param fileName          下载的文件名
	 * @return                  下载结果：26-下载成功，25-下载失败
	 *                          启动下载前的事件通知标识：29
	 *                          下载过程中的文件大小与进度通知标识：28
	 */
	public static int downloadFile(final Handler handler, final String url, final String fileName) {
		// These start as null so the finally block closes or disconnects only what was actually
		// opened before a failure.
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			//通知启动下载
			if(handler != null) {
				Message msg = handler.obtainMessage();
				// The start message sends both args as zero because no size is known yet.
				msg.what = 29;
				msg.arg1 = 0;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			}

			//创建文件，若文件已存在则删除
			String filePath = Environment.getExternalStorageDirectory() + "/download";
			File fileDir = new File(filePath);
			if ( !fileDir.exists() ) {
				fileDir.mkdirs();
			}
			// Deleting any existing file first means a failed run never leaves old content behind
			// under the same name.
			File file = new File(fileDir, fileName);
			if( file.exists() ) {
				file.delete();
			}

			//创建HTTP连接
			URL _url = new URL(url);
			conn = (HttpURLConnection)_url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);				//因为GET请求，不需要写入数据，所以不需要设置为允许输出数据
			conn.setConnectTimeout(10*1000);		//连接超时10s
			conn.setReadTimeout(10*1000);   		//读取超时10s
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// Asking for identity encoding keeps the body uncompressed, so the bytes written match
			// the declared Content-Length checked at the end.
			conn.setRequestProperty("Accept-Encoding", "identity");	//文件按原样写入，不接受压缩
			conn.connect();

			//获取文件大小，以及文件流
			is = conn.getInputStream();
			// Content-Length is -1 when the server does not send it, and the completion check
			// below treats that case specially.
			int fileSize = conn.getContentLength();
			int downSize = 0;

			//创建文件输出流
			fos = new FileOutputStream(file);

			//读取数据，输出到文件
			int curSize = 0;
			int preSize = 0;
			byte[] buff = new byte[10240];
			int responsecode = conn.getResponseCode();
			if (responsecode < 400) {
				while ((curSize = is.read(buff)) != -1) {
					downSize += curSize;		//总的下载尺寸
					fos.write(buff, 0, curSize);

					if (downSize != preSize) {
						preSize = downSize;
						//回调
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 28;
							// arg1 is the bytes so far and arg2 the total, for example 20480 of
							// 51200 after two full 10240-byte reads.
							msg.arg1 = downSize;
							msg.arg2 = fileSize;
							handler.sendMessage(msg);
						}
					}
				}

				//下载完成（未给出文件大小时以读到流末尾为准）
				if(fileSize < 0 || downSize == fileSize) {
					return 26;
				}
			}

			//下载没有完成
			conn.disconnect();
			return 25;
		} catch (Exception e) {
			//下载失败
			return 25;
		} finally {
			// The finally block runs after every return, so the stream and connection are released
			// on success, on a short read and on exceptions alike.
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
	}

}
