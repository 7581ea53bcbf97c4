/*
 * Stand-in for the app's backend server, which can't be had (stubs/, see README): the editorApp/<name>.php calls
 * the app makes to backend.example, photoeditor-api.example, photoeditor.example and photo-contest.example, all
 * answered by this one server from one state kept in memory: accounts, verification codes, the contest's pictures,
 * their likes and the winner. Mail is its log: each mail is printed and the last one to each address kept.
 * The account calls always answer a userId, empty where there is none, as the app reads one.
 * It serves the same calls on the given port and, with TLS, on 443, with the key in javax.net.ssl.keyStore (see pom.xml),
 * and notes which calls came over TLS.
 * The contest is over from the date in the system property backend.contestEnd (yyyy-MM-dd), running while unset.
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=editorapp.Backend
 *   -Djavax.net.ssl.keyStore=target/backend.p12 -Djavax.net.ssl.keyStorePassword=backend
 */
package editorapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend implements HttpHandler {
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static HttpServer server;
	private static HttpsServer secureServer;

	private static class Account {
		String userId, name, email, password, uniqueId, code;
		boolean verified;
	}

	private static class Entry {
		String userId, contestId;
		byte[] image;
		Set<String> likers = new HashSet<>();
	}

	private final Map<String, Account> accounts = new LinkedHashMap<>(); // by e-mail
	private final Map<String, Entry> entries = new LinkedHashMap<>(); // by user id
	private final Map<String, String> mails = new HashMap<>();
	private final Set<String> overTls = new HashSet<>();
	private final Random random = new Random();
	private int lastUserId, lastContestId;

	// Listens on the port at the first start; each start begins again with an empty state
	public static synchronized Backend start(int port) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.start();
			secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			secureServer.start();
		} else {
			server.removeContext("/editorApp/");
			secureServer.removeContext("/editorApp/");
		}
		Backend backend = new Backend();
		server.createContext("/editorApp/", backend);
		secureServer.createContext("/editorApp/", backend);
		return backend;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("Backend stand-in listening on loopback");
	}

	public synchronized String lastMail(String address) {
		return mails.get(address);
	}

	public synchronized boolean cameOverTls(String call) {
		return overTls.contains(call);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (exchange instanceof HttpsExchange)
			overTls.add(name);
		if (path.startsWith("/editorApp/images/")) {
			Entry entry = entryOfContest(name);
			send(exchange, entry == null ? 404 : 200, "application/octet-stream", entry == null ? new byte[0] : entry.image);
			return;
		}
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		JSONObject answer;
		try {
			switch (name) {
			case "signUp.php": answer = signUp(json(body)); break;
			case "verifyCode.php": answer = verifyCode(json(body)); break;
			case "login.php": answer = login(json(body)); break;
			case "forgetPassword.php": answer = forgetPassword(json(body)); break;
			case "uploadcontestImage.php": answer = upload(multipart(exchange, body)); break;
			case "getAllImages.php": answer = allImages(exchange, query.get("userId")); break;
			case "like.php": answer = like(query.get("userId"), query.get("contestId")); break;
			case "deleteImage.php": answer = delete(query.get("userId")); break;
			case "winner.php": answer = winner(exchange, null); break;
			case "winner1.php": answer = winner(exchange, query.get("userId")); break;
			default: send(exchange, 404, "text/plain", new byte[0]); return;
			}
		} catch (JSONException e) {
			send(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject json(byte[] body) throws JSONException {
		return new JSONObject(new String(body, StandardCharsets.UTF_8));
	}

	private JSONObject signUp(JSONObject request) throws JSONException {
		String email = request.optString("email"), uniqueId = request.optString("uniqueId");
		if (email.isEmpty())
			return answer("0", "An e-mail is needed to sign up").put("userId", "");
		if (uniqueId.isEmpty()) {
			if (accounts.containsKey(email))
				return answer("0", "This e-mail is already registered").put("userId", "");
			Account account = newAccount(request);
			mailCode(account);
			return answer("1", "A verification code has been sent to " + email).put("userId", account.userId);
		}
		Account account = accounts.get(email);
		for (Account other : accounts.values())
			if (uniqueId.equals(other.uniqueId))
				account = other;
		if (account == null) {
			account = newAccount(request);
			account.verified = true;
		}
		return answer("1", "Welcome " + account.name).put("userId", account.userId);
	}

	private Account newAccount(JSONObject request) {
		Account account = new Account();
		account.userId = String.valueOf(++lastUserId);
		account.name = request.optString("name");
		account.email = request.optString("email");
		account.password = request.optString("password");
		account.uniqueId = request.optString("uniqueId");
		accounts.put(account.email, account);
		return account;
	}

	private void mailCode(Account account) {
		account.code = String.valueOf(100000 + random.nextInt(900000));
		mail(account.email, "Your verification code is " + account.code);
	}

	private void mail(String address, String text) {
		mails.put(address, text);
		System.out.println("[mail to " + address + "] " + text);
	}

	private JSONObject verifyCode(JSONObject request) throws JSONException {
		Account account = accounts.get(request.optString("email"));
		if (account == null || account.code == null || !account.code.equals(request.optString("code")))
			return answer("0", "Wrong verification code").put("userId", "");
		account.verified = true;
		return answer("1", "Your e-mail is verified").put("userId", account.userId);
	}

	private JSONObject login(JSONObject request) throws JSONException {
		Account account = accounts.get(request.optString("email"));
		if (account == null || account.password.isEmpty() || !account.password.equals(request.optString("password")))
			return answer("0", "Wrong e-mail or password").put("userId", "");
		if (!account.verified) {
			mailCode(account);
			return answer("1", "Please verify your e-mail: a new code has been sent").put("userId", account.userId);
		}
		return answer("2", "Login successful").put("userId", account.userId);
	}

	private JSONObject forgetPassword(JSONObject request) throws JSONException {
		Account account = accounts.get(request.optString("email"));
		if (account == null)
			return answer("0", "This e-mail is not registered");
		mail(account.email, "Your password is " + account.password);
		return answer("1", "Your password has been sent to your e-mail");
	}

	private JSONObject upload(Map<String, byte[]> fields) throws JSONException {
		String userId = fields.containsKey("userId") ? new String(fields.get("userId"), StandardCharsets.UTF_8) : "";
		boolean known = false;
		for (Account account : accounts.values())
			known |= account.userId.equals(userId);
		if (!known || fields.get("image") == null)
			return answer("0", "Unknown user or no image");
		if (entries.containsKey(userId))
			return answer("0", "You have already uploaded an image");
		Entry entry = new Entry();
		entry.userId = userId;
		entry.contestId = String.valueOf(++lastContestId);
		entry.image = fields.get("image");
		entries.put(userId, entry);
		return answer("1", "Your image has entered the contest");
	}

	private JSONObject allImages(HttpExchange exchange, String userId) throws JSONException {
		JSONArray own = new JSONArray(), others = new JSONArray();
		for (Entry entry : entries.values())
			(entry.userId.equals(userId) ? own : others).put(json(exchange, entry, userId));
		return answer("1", "Contest images").put("userImage", own).put("images", others);
	}

	private JSONObject like(String userId, String contestId) throws JSONException {
		Entry entry = entryOfContest(contestId);
		if (entry == null || userId == null)
			return answer("0", "No such image");
		if (entry.likers.remove(userId))
			return answer("2", "You unliked this image");
		entry.likers.add(userId);
		return answer("1", "You liked this image");
	}

	private JSONObject delete(String userId) throws JSONException {
		if (entries.remove(userId) == null)
			return answer("0", "You have no image in the contest");
		return answer("1", "Your image has been deleted");
	}

	// winner.php (viewer null) gives the winner alone; winner1.php adds all entries as the viewer sees them
	private JSONObject winner(HttpExchange exchange, String viewer) throws JSONException {
		String end = System.getProperty("backend.contestEnd");
		Entry best = null;
		if (end != null && !LocalDate.now().isBefore(LocalDate.parse(end)))
			for (Entry entry : entries.values())
				if (best == null || entry.likers.size() > best.likers.size())
					best = entry;
		JSONArray winner = new JSONArray();
		if (best != null)
			winner.put(json(exchange, best, viewer));
		JSONObject answer = best == null ? answer("0", "The contest is still running") : answer("1", "The winner is announced");
		answer.put("winnerImage", winner);
		if (viewer != null) {
			JSONArray all = new JSONArray();
			for (Entry entry : entries.values())
				all.put(json(exchange, entry, viewer));
			answer.put("images", all);
		}
		return answer;
	}

	private Entry entryOfContest(String contestId) {
		for (Entry entry : entries.values())
			if (entry.contestId.equals(contestId))
				return entry;
		return null;
	}

	private JSONObject json(HttpExchange exchange, Entry entry, String viewer) throws JSONException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return new JSONObject().put("userId", entry.userId).put("contestId", entry.contestId)
				.put("image", "http://" + host + "/editorApp/images/" + entry.contestId)
				.put("likes", String.valueOf(entry.likers.size()))
				.put("likeStatus", entry.likers.contains(viewer) ? "1" : "0");
	}

	private static JSONObject answer(String result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("responseMsg", message);
	}

	private static Map<String, String> form(String query) {
		Map<String, String> values = new HashMap<>();
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return values;
	}

	private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
		Map<String, byte[]> fields = new HashMap<>();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0)
			return fields;
		String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "");
		// ISO-8859-1 keeps every byte as one char, so the picture comes back unchanged
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
			if (name.find() && part.endsWith("\r\n"))
				fields.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
		}
		return fields;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
