/*
 * Stand-in for the remote device-report server that GameInfor posts to
 * (http://203.0.113.10:8088/normal/mobile/msg_doMsg). A small local HTTP server: it takes the
 * posted JSON report, keeps it and answers with how many reports it holds for that user.
 * The system property lookwan.report.server points GameInfor at it (see README).
 */
package com.selsavio.gzdx.lookwan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceReportServer {

	public static final String PATH = "/normal/mobile/msg_doMsg";

	private final HttpServer server;
	private final List<JsonObject> reports = new CopyOnWriteArrayList<JsonObject>();

	private DeviceReportServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static DeviceReportServer start(int port) throws IOException {
		return new DeviceReportServer(port);
	}

	/** The address to give GameInfor through lookwan.report.server. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The reports received so far, oldest first. */
	public List<JsonObject> getReports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonObject answer = new JsonObject();
		try (InputStream in = exchange.getRequestBody()) {
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				answer.addProperty("result", "method not allowed");
			} else {
				JsonObject report = JsonParser.parseString(
						new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				reports.add(report);
				String uuid = report.has("UserUuid") ? report.get("UserUuid").getAsString() : null;
				int count = 0;
				for (JsonObject r : reports) {
					if (uuid != null && r.has("UserUuid") && uuid.equals(r.get("UserUuid").getAsString())) {
						count++;
					}
				}
				answer.addProperty("result", "ok");
				answer.addProperty("UserUuid", uuid);
				answer.addProperty("reports", count);
			}
		} catch (RuntimeException e) {
			status = 400;
			answer.addProperty("result", "bad report: " + e.getMessage());
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
