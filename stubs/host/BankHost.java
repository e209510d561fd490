// Stand-in for the bank's host: a small HTTP server that keeps accounts and answers the app's FunKey requests in plain text.
// Start: java -cp target/classes host.BankHost <port> <accounts file, lines cellular,PIN,balance>
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankHost {
	public static class Account {
		public String pin;
		public BigDecimal balance;
	}

	public final Map<String, Account> accounts = new HashMap<>();
	public final HttpServer server;

	/** Starts the host on 127.0.0.1 at the port (0: a free one) with the accounts in the lines. */
	public BankHost(int port, List<String> lines) throws IOException {
		for (String line : lines) {
			String[] f = line.split(",");
			if (f.length < 3)
				continue;
			Account a = new Account();
			a.pin = f[1].trim();
			a.balance = new BigDecimal(f[2].trim());
			accounts.put(f[0].trim(), a);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		String reply;
		try {
			reply = answer(query);
		} catch (RuntimeException e) {
			reply = "ERR " + e.getMessage();
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
	synchronized String answer(Map<String, String> query) {
		Account a = accounts.get(query.get("Cellular"));
		if (a == null || !a.pin.equals(query.get("passWord")))
			return "ERR Invalid cellular number or PIN";
		String funKey = String.valueOf(query.get("FunKey"));
		switch (funKey) {
		case "Balance":
			return "ACK" + a.balance.toPlainString();
		case "Password":
			a.pin = query.get("NewPIN").trim();
			return "PIN changed";
		case "BeALIV":
		case "DingTopUp":
			BigDecimal amount = new BigDecimal(query.get("Amount"));
			if (funKey.equals("DingTopUp"))
				amount = amount.movePointLeft(2);
			if (amount.compareTo(a.balance) > 0)
				return "Insufficient funds for a top up of $" + amount.toPlainString();
			a.balance = a.balance.subtract(amount);
			return "Topped up " + query.get("PhoneNo") + " with $" + amount.toPlainString();
		default:
			return "ERR Unknown FunKey " + funKey;
		}
	}
	public static void main(String[] args) throws IOException {
		BankHost host = new BankHost(Integer.parseInt(args[0]), Files.readAllLines(Paths.get(args[1])));
		System.out.println("Bank host stand-in at " + host.address());
	}
}
