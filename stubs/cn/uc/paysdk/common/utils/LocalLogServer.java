/*
 * Stand-in for the pay SDK's remote log server, on this machine: it takes the batches LogUploadUtil posts
 * (a JSON array of log lines) and keeps them. Point the SDK at it with -Dpaysdk.log.server=127.0.0.1:<port>.
 * Run alone from the project root after mvn -B verify (prints each batch it receives; org.json comes from
 * the Android jar, so that jar goes on the class path):
 *   java -cp target/classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar cn.uc.paysdk.common.utils.LocalLogServer 9099
 * then, from a second shell, the app sends its batches there:
 *   mvn -q -B test -Dtest=StartApp -Dpaysdk.log.server=127.0.0.1:9099 -Dsteps="wait:5"
 */
package cn.uc.paysdk.common.utils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class LocalLogServer {
	private final HttpServer mServer;
	private final List<JSONArray> mBatches = new ArrayList<JSONArray>();

	/* listens on the loopback address; port 0 takes a free one */
	public LocalLogServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				try {
					JSONArray batch = new JSONArray(read(exchange.getRequestBody()));
					synchronized (mBatches) {
						mBatches.add(batch);
						mBatches.notifyAll();
					}
					System.out.println("log batch " + exchange.getRequestURI() + " " + batch);
				} catch (Exception e) {
					status = 400;
				}
				exchange.sendResponseHeaders(status, -1);
				exchange.close();
			}
		});
		mServer.start();
	}

	/* host:port for the paysdk.log.server property */
	public String address() {
		return mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
	}

	/* waits up to timeoutMs for the n-th batch; null when it did not come */
	public JSONArray awaitBatch(int n, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (mBatches) {
			while (mBatches.size() <= n && System.currentTimeMillis() < end) {
				mBatches.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return mBatches.size() > n ? mBatches.get(n) : null;
		}
	}

	public void stop() {
		mServer.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		LocalLogServer server = new LocalLogServer(Integer.parseInt(args[0]));
		System.out.println("log server at " + server.address());
	}
}
