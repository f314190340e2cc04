/*
 * Runs queued HTTP requests on a pool of worker threads and reports each request's progress and
 * outcome to the message's own handler. submit puts messages into a bounded queue guarded by lock,
 * placing priority-5 messages ahead of the rest, and wakes threads waiting on that lock;
 * startWorkers must run once to start the threads. send carries one message through
 * openConnection, body upload, up to 16 redirects and the response read, then ends with onSuccess
 * or onError. The active flag and each worker's canceled flag are checked while a body is read, so
 * closing or cancelling stops a download mid-stream.
 */
package com.cytavo.http;

import com.cytavo.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HttpCommunicator {
	
	/**
	 * When true, send logs response status lines, body sizes and stream close failures;
	 * openConnection logs regardless.
	 */
	public static boolean debug = true;	
	private static long sequence = 0;
	private static String deviceModel = "Nokia5300";
	
	private static String appName = "kaitone";
	private static String appVersion = "01.02.00";
	/**
	 * Message id counter, bumped only under lock in submit, so the first id handed out is 1.
	 */
	private int messageSeq = 0;
	/**
	 * Pending messages, read and changed under lock; priority-5 messages sit at the front.
	 */
	Vector queue = new Vector();
	/**
	 * Number of priority-5 messages at the queue head, used as the insertion index for the next
	 * one.
	 */
	int highPriorityCount = 0;
	/**
	 * Set by startWorkers and read by download loops on other threads, hence volatile.
	 */
	volatile boolean active = false;
	private boolean disposed = false;
	/**
	 * Zero-length array used only as the monitor for the queue and message ids.
	 */
	int[] lock = new int[0];
	
	/**
	 * the count of worker
	 */
	private final int workerCount;
	
	/**
	 * the limit of message queue
	 */
	private final int queueLimit;
	
	/**
	 * May be null; when set, its headers go on every connection after the message's own headers.
	 */
	private final HeaderSource headerSource;
	
	/**
	 * Holds workerCount + 2 threads, as built in the constructor.
	 */
	private Worker[] workers;
	
	private String agentName = "kaitone";
	private String agentVersion = "01.00.00";
	private String userAgent = agentName + "-" + deviceModel + "/" + agentVersion + " " + appName + "/" + appVersion;

	
	/**
	 * Builds worker_count + 2 workers but does not start them; for worker_count 3 it makes HC-0 to
	 * HC-4, with HC-2, HC-3 and HC-4 at minimum priority.
	 */
	public HttpCommunicator(int worker_count, int queueLimit, HeaderSource headerSource) {
		workerCount = worker_count;
		this.queueLimit = queueLimit;
		this.headerSource = headerSource;
		highPriorityCount = 0;
		workers = new Worker[worker_count + 2];
		
		// hc-0 and hc-1 run at normal priority, the other workers at minimum priority
		for(int i = 0; i < 2; i++){
			workers[i] = new Worker(this, "HC-" + i);
			workers[i].setPriority(Thread.NORM_PRIORITY);
		}
		for(int i = 2; i < worker_count + 2; i++){
			workers[i] = new Worker(this, "HC-" + i);
			workers[i].setPriority(Thread.MIN_PRIORITY);
		}
	}
	

	/**
	 * Sends one message and always ends with handler event 5 followed by onSuccess or onError,
	 * except after the WAP resend, whose inner call does that itself; response collects headers
	 * and body separate from the request.
	 */
	final void send(HttpMessage message, Worker worker, boolean ignoreUp) {
		MessageHandler mh = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		ByteArrayOutputStream boas = null;
		HttpMessage response = new HttpMessage(null, null, null);
		boolean success = true;
		// Error code used if a failure comes before any status code is read.
		int errorCode = 0x1010002;
		String errorMessage = "";
		mh = message.getHandler();
		try {
			notifyHandler(message, null, 1, ignoreUp);
			int redirectTime = 0;
			byte[] body = null;
			int read = -1;
			// Each pass opens one connection; only a redirect continues the loop, every other
			// status breaks out after event 4.
			while (true) {
				conn   = openConnection(message);
				try {
					// Only POST writes a body, taken from parts, else the body stream, else the
					// byte body.
					if(message.getMethod().equals("POST")) {
						
						out = conn.getOutputStream();
						
						// Byte-array parts are written whole, InputStream parts are copied in
						// 512-byte chunks and closed, and other item types are skipped.
						if (message.getParts() != null) {
							Vector items = message.getParts();
							for (int i = 0; i < items.size(); i++) {
								Object item = items.elementAt(i);
								if (item instanceof byte[]) {
									//bytes
									byte[] b = (byte[]) item;
									out.write(b);
								} else if (item instanceof InputStream) {									
									byte[] b = new byte[512];
									InputStream is = (InputStream) item;
									try {
										while ((read = is.read(b)) > 0) {
											// upload progress
											mh.onEvent(message, null, 9);
											out.write(b, 0, read);
										}
									} catch (Throwable t) {
										throw t;
									} finally {
										try {
											is.close();
										} catch (IOException ex) {
										}
									}
								}
							}
						} else if (message.getBodyStream() != null) {
							byte[] b = new byte[512];
							InputStream is = message.getBodyStream();
							try {
								while ((read = is.read(b)) > 0) {
									// upload progress
									mh.onEvent(message, null, 9);
									out.write(b, 0, read);
								}
							} catch (Throwable t) {
								throw t;
							} finally {
								//close the body stream
								try {
									message.getBodyStream().close();
								} catch (IOException e) {
								}
							}
						} else {
							out.write(message.getBody());
						}						
					}
				} catch (Throwable t) {
					t.printStackTrace();
					throw t;
				}
				// The connection is exposed on the worker only after the request body is written.
				worker.connection = conn;
					
				int responseCode;
				try {
					responseCode = conn.getResponseCode();
					if (debug) {
						Logger.logInfo("HttpCommunicator", conn.getResponseMessage() + "(" + responseCode + ")", null);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					throw t;
				}
				message.responseCode = responseCode;
				// On success this status becomes the response code passed to onSuccess.
				errorCode = responseCode;
				
				// A 301 or 302 is followed while redirectTime is under 16; the 17th redirect
				// status falls to the final else and is reported as an error, for example
				// "Response code: 302 ...".
				if ((responseCode == 302 || responseCode == 301) && redirectTime < 16) {
					String newUrl = conn.getHeaderField("Location");
					if (newUrl == null) {
						throw new IOException("Redirect failed!");
					}
					// release the current connection before following the redirect
					try {
						if (out != null) {
							out.close();
						}
						conn.disconnect();
						Thread.sleep(100);
					} catch (Throwable t) {
					}
					
					// A relative Location is resolved against the URL just requested.
					newUrl = UrlUtil.resolve(newUrl, UrlUtil.parse(newUrl), message.getUrl());
					
					message.setUrl(newUrl);
					// Redirects are always retried as GET, so a POST body is not sent again.
					message.setMethod("GET");
					redirectTime += 1;
					continue;
				} else if (responseCode == 200
						|| responseCode == 206
						|| responseCode == 304) {
					// Lower-cased so the WAP type checks below match any letter case.
					String ct = conn.getContentType();
					if(ct == null)
						ct = "";
					else
						ct = ct.toLowerCase();
					// For WAP content the whole message is sent again once, with ignoreUp set, so the
					// status 1 event does not repeat; on that second try it is read as the body. The
					// inner call reports success or error itself, and this call returns before its
					// own final events.
					if (!ignoreUp && (ct.indexOf("text/vnd.wap.wml") != -1 || ct.indexOf("application/vnd.wap.wmlc") != -1)) {
						if (debug) {
							Logger.logInfo("HttpCommunicator", "ignore wap page", null);
						}
						send(message, worker, true);
						return;
					} else {
						// copy the response headers into the request and the response
						String headKey;
						// Header keys are read from index 1 until the first null key.
						for(int num = 1;; num++){
							headKey = conn.getHeaderFieldKey(num);
							if(null == headKey){
								break;	
							}
							String value = conn.getHeaderField(headKey);
							message.setHeader(headKey, value);
							response.setHeader(headKey, value);
						}
						// getContentLength gives -1 when the length is unknown; the byte count
						// read replaces it later.
						response.contentLength = conn.getContentLength();
						message.contentLength = response.contentLength;
						// the handler decides whether the body is read
						boolean processBody = mh.onEvent(message, response, 3);
						if (processBody) {
							
							in = conn.getInputStream();
							
							// Stored on the worker so the stream is reachable from the worker
							// while this call blocks in read.
							worker.inputStream = in;
							final OutputStream modelOut = message.getOutputStream();
							
							mh.onContentLength(conn.getContentLength());
							boolean binaryData = message.isBinaryData();
							if (binaryData) {
								// Decoding runs only when the worker is still bound to this
								// message's id.
								if ( worker.messageId!=-1 && worker.messageId == message.getId())
									mh.decode(in, message, response);
								if (debug) {
									Logger.logDebug("HttpCommunicator", "   decode  ", null);
								}
							} else {
								// A 304 leaves the body null, so the response body is set to null.
								if (responseCode == 304) {
									body = null;
								} else {
									// Writes the body straight into the message's output stream.
									if (modelOut != null) {
										//直接写入到流中
										byte[] b = new byte[512];
										int size = 0;
										while ((read = in.read(b)) > 0) {
											// Checked between chunks, so a close or cancel aborts
											// the download with an IOException.
											if (!active || worker.canceled) {
												// worker or application closed!
												throw new IOException("HttpCommunicator closed or msg caceled!");
											}
											modelOut.write(b, 0, read);
											modelOut.flush();
											size += read;
											message.receivedBytes += read;
										}
										// Content length is replaced by the count actually
										// written.
										message.contentLength = size;
										response.contentLength = size;
									} else {
										byte[] buffer = new byte[1024];
										 boas = new ByteArrayOutputStream();
											long lastStep = 0;
											// Event 8 fires after every chunk, and once more
											// whenever over 1024 bytes arrived since the last such
											// step.
											while ((read = in.read(buffer)) > 0) {
												message.receivedBytes += read;
												if(message.receivedBytes - lastStep > 1024){
													lastStep = message.receivedBytes;
													// download progress
													mh.onEvent(message, null, 8);
												}
												// a body kept in memory is limited to 400 KB unless the message allows more
												if(!message.allowsLargeBody() && message.receivedBytes >= 400*1024){
													errorMessage = "the package is over max limit";
													success = false;
													break;
												}
												if (!active || worker.canceled) {
													// worker or application closed!
													throw new IOException("HttpCommunicator closed or msg caceled!");
												}
													
												boas.write(buffer, 0, read);
												mh.onEvent(message, null, 8);
											}
											boas.flush();
											body = boas.toByteArray();											
											if (debug) {
												Logger.logInfo("HttpCommunicator", "body:" + (message.receivedBytes/1024) + "KB", null);
											}
											response.contentLength = body.length;
											message.contentLength = body.length;
									}

									
									if (success) {
										response.setBody(body);
									}
								}
							}
						}
					}
				} else {
					// Any other status is an error carrying the status code and message.
					success = false;
					errorCode = responseCode;
					errorMessage = "Response code: " + responseCode + " "
							+ conn.getResponseMessage();
				}
				mh.onEvent(message, null, 4);
				break;
			}
		} catch (IllegalArgumentException e) {
			success = false;
			errorCode = 0x1010002;
			errorMessage = "IllegalArgumentException: " + e.getMessage();
		} catch (SecurityException e) {
			e.printStackTrace();
			success = false;
			errorCode = 0x1010003;
			errorMessage = "SecurityException: " + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
			errorCode = 0x1000000;
			errorMessage = "IOException: " + e.getMessage();
		} catch (Throwable e) {
			e.printStackTrace();
			errorMessage = "Throwable: " + e.getMessage();
			if (worker.canceled) {
				errorCode = -0x1;
				errorMessage = "";
				success = true;
			} else{
				success = false;
				errorCode = 0x1000000;
			}
		} finally {
			if(boas != null){
				try {
					boas.close();
				} catch (Throwable e) {
					if(debug){
						Logger.logDebug("HttpCommunicator", "  send  failed to close boas " + e.toString(), null);
					}
				}
			}
			if(in != null){
				try {
					in.close();
				} catch (Throwable e) {
					if(debug){
						Logger.logDebug("HttpCommunicator", "  send  failed to close in " + e.toString(), null);
					}
				}
			}
			if(out != null){
				try {
					out.close();
				} catch (Throwable e) {
					if(debug){
						Logger.logDebug("HttpCommunicator", "  send  failed to close out " + e.toString(), null);
					}
				}
			}
			if(conn != null){
				try {
					conn.disconnect();
				} catch (Throwable e) {
					if(debug){
						Logger.logDebug("HttpCommunicator", "  send  failed to close conn " + e.toString(), null);
					}
				}
			}
		}
		// Exceptions from onError or onSuccess are printed and not passed to the caller.
		mh.onEvent(message, null, 5);
		if (!success) {
			try {
				response.setErrorMessage(errorMessage);
				response.responseCode = errorCode;
				mh.onError(message, response);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			try {
				response.responseCode = errorCode;
				mh.onSuccess(message, response);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Forwards a status event unless ignoreUp is set, as on the WAP resend.
	 */
	private void notifyHandler(HttpMessage message, HttpMessage response, int status, boolean ignoreUp) {
		if(!ignoreUp){
			message.getHandler().onEvent(message, response, status);
		}
	}

	/**
	 * Builds an unconnected request with method, timeouts and headers; nothing is sent until send
	 * writes or asks for the status.
	 */
	HttpURLConnection openConnection(HttpMessage message) throws IOException {
			
		// turn off the keep alive setting on the client
		System.setProperty("http.keepAlive", "false");
			
		HttpURLConnection connection;
		String netType = "CMNET";
			
		String url = message.getUrl();
		String proxy = ProxyConfig.getProxyAddress();
		if (proxy != null) {
			Logger.logInfo("HttpCommunicator", "getConnection proxy is [" + proxy + "]");
			// through the proxy the real host is sent in X-Online-Host
			int hostStart = "http://".length();
			int pathStart = url.indexOf('/', hostStart);
			String host;
			String file;
			if (pathStart < 0) {
				host = url.substring(hostStart);
				file = "";
			}
			else {
				host = url.substring(hostStart, pathStart);
				file = url.substring(pathStart);
			}
			connection = (HttpURLConnection) new URL("http://" + proxy + file).openConnection();
			connection.setRequestProperty("X-Online-Host", host);
				
				
			// netType only feeds the log line below.
			netType = "CMWAP";
		}
		else {
			connection = (HttpURLConnection) new URL(url).openConnection();
		}
			
		// Logged before setRequestMethod, so the method shown is the connection's default GET.
		Logger.logDebug("HttpCommunicator", "[" + netType + "]" + "[" + connection.getRequestMethod()
						+ "]connected to \""
						+connection.getURL() + "\"");
		
		String method = message.getMethod();
		connection.setRequestMethod(message.getMethod());

		if ("POST".equals(method)) {
			// Needed so send can call getOutputStream for the body.
			connection.setDoOutput(true);
		}

		connection.setDoInput(true);
		// 120000 ms is a two-minute connect timeout; no read timeout is set.
		connection.setConnectTimeout(120000);
			
		Enumeration keys = message.getHeaderKeys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			connection.setRequestProperty(key, message.getHeader(key));
		}
			
		// Applied after the message headers, so a shared key takes the headerSource value.
		if(headerSource != null){
			Hashtable table = headerSource.getHeaders();
			Enumeration headerKeys = table.keys();
			String logMsg = "";
			while (headerKeys.hasMoreElements()) {
				String headerKey = (String)headerKeys.nextElement();
				String headerValue = (String)table.get(headerKey);
				connection.setRequestProperty(headerKey, headerValue);
				logMsg += headerKey+":"+headerValue+"\n";
			}
			Logger.logInfo("HttpCommunicator", logMsg);
		}

		return connection;
	}
	

	/**
	 * Returns the new id, or -1 when disposed or the queue already holds queueLimit messages, in
	 * which case the handler gets no event.
	 */
	public int submit(HttpMessage msg) {
		//set message id
		int mid = -1;
		synchronized(lock){
			if(!disposed && queue.size() < queueLimit) { 
				mid = ++messageSeq;	
				msg.setId(mid);
				// high priority messages go ahead of the others
				if(msg.getPriority() == 5) {
					queue.insertElementAt(msg, highPriorityCount++);	
				} else {
					queue.addElement(msg);
				}
				//notify the message is queued!
				msg.getHandler().onEvent(msg, null, 0);
				lock.notifyAll();
			}			
		}
		return mid;
	}
	
	/**
	 * Throws if already started or disposed; active is set before the threads start, so each sees
	 * it true.
	 */
	public void startWorkers(){
		if(disposed || active){
			throw new IllegalStateException("HttpCommunicator already in using or disposed!");
		}
		active = true;
		for(int i = 0; i < workerCount + 2; i++){
			workers[i].start();
		}
	}
			
}
