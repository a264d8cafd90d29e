/*
 * GIServerStub: a stand-in for GIServer, which can't be had here. It runs no
 * filePro programs; it keeps the state GIadmin administers and speaks the
 * admin wire format with the project's own AdminMessage, Config and
 * FPProperties:
 *   - the admin port takes one admin session at a time (786 to a second);
 *   - the server port takes plain client sessions, one TCP connection each:
 *     the first line is the login name, optionally followed by the client's
 *     own address; then "+PROG" starts a filePro program, "-PROG" ends it and
 *     any other line is a message. Broadcasts are written back as lines.
 * Its folder holds giserver.cfg, users/NAME.cfg and the logs it writes in logs/.
 *
 * Usage: java -cp target/classes:target/test-classes \
 *            com.zalmerel.giserver.GIServerStub <folder>
 */
package com.zalmerel.giserver;

import com.zalmerel.fpserver.Encryption.Sapphire;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

public class GIServerStub {
	static final short WIDTH = 32;	// every entry of 781, 784 and 785
	static final int MAX_LOG = 32000;
	static final String VERSION = "3.0 stand-in";
	static final String[] LOGS = {"GIserver.log", "GIserver.dbg", "GIserver.err",
				      ".log", ".dbg"};

	File dir;
	File users;
	File logs;
	Properties config;
	ServerSocket adminListener;
	ServerSocket clientListener;
	Socket admin = null;
	boolean loggedIn = false;
	boolean stopping = false;
	List<Session> sessions = new ArrayList<Session>();
	int nextNumber = 1;
	Session displayed = null;
	int openLog = -1;
	Session openLogSession = null;

	class Session {
		int number;
		String name;
		Socket socket;
		PrintWriter out;
		String address;
		String clientAddress;
		String started = new Date().toString();
		String lastMessage = "none";
		List<String> programs = new ArrayList<String>();
		Properties user = new Properties();

		String entry() {
			return number + ":" + name;
		}

		File log(int index) {
			return new File(logs, name + "-" + number + LOGS[index]);
		}
	}

	public static void main(String[] args) throws IOException {
		new GIServerStub(new File(args[0])).start();
	}

	public GIServerStub(File folder) throws IOException {
		dir = folder;
		users = new File(dir, "users");
		logs = new File(dir, "logs");
		users.mkdirs();
		logs.mkdirs();
		readConfig();
		adminListener = new ServerSocket(intSetting("adminPort", 4450));
		clientListener = new ServerSocket(intSetting("port", 4350));
	}

	public void start() {
		String ports = "server port " + clientListener.getLocalPort()
			+ ", admin port " + adminListener.getLocalPort();
		System.out.println("GIServer stand-in in " + dir + ": " + ports);
		log(MessageType.SERVER_TEXT, "GIServer stand-in started: " + ports);
		thread(() -> accept(adminListener, this::serveAdmin), false);
		thread(() -> accept(clientListener, this::serveClient), false);
		thread(this::heartbeat, true);
	}

	public synchronized void stop() {
		stopping = true;
		close(adminListener);
		close(clientListener);
		close(admin);
		for (Session c : sessions) {
			close(c.socket);
		}
		log(MessageType.SERVER_TEXT, "GIServer stand-in shut down");
	}

	void readConfig() throws IOException {
		config = Config.readConfigFileIntoProperties(new File(dir, "giserver.cfg"));
	}

	String setting(String key) {
		return config.getProperty(key, "").trim();
	}

	int intSetting(String key, int value) {
		return Integer.parseInt(config.getProperty(key, "" + value).trim());
	}

	static boolean isTrue(Properties p, String key) {
		return p.getProperty(key, "").trim().equalsIgnoreCase("true");
	}

	static void thread(Runnable r, boolean daemon) {
		Thread t = new Thread(r);
		t.setDaemon(daemon);
		t.start();
	}

	void accept(ServerSocket listener, Consumer<Socket> serve) {
		while (true) {
			try {
				Socket s = listener.accept();
				thread(() -> serve.accept(s), false);
			} catch (IOException e) {
				return;
			}
		}
	}

	static void close(Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
		}
	}

	// ---- the admin session

	void serveAdmin(Socket s) {
		synchronized (this) {
			if (admin != null) {
				log(MessageType.SERVER_ERROR, "Refused a second admin session from "
				    + s.getInetAddress().getHostAddress());
				send(s, message(MessageType.ADMIN_ALREADY_CONNECTED));
				close(s);
				return;
			}
			admin = s;
			loggedIn = false;
		}
		try {
			BufferedInputStream in = new BufferedInputStream(s.getInputStream());
			sendAdmin(message(MessageType.LOGIN));
			boolean more = true;
			while (more) {
				AdminMessage m = new AdminMessage(0);
				m.receive(in);
				more = handle(m);
			}
		} catch (IOException e) {
		}
		synchronized (this) {
			close(s);
			admin = null;
			loggedIn = false;
			displayed = null;
			openLog = -1;
			log(MessageType.SERVER_TEXT, "Admin session ended");
		}
	}

	synchronized boolean handle(AdminMessage m) throws IOException {
		short id = m.getMsgId();
		short[] body = m.getContents();
		int arg = body.length > 0 ? body[0] : 0;
		String text = m.getText() == null ? "" : m.getText().trim();

		log(MessageType.SERVER_DEBUG, "Admin message " + id + " " + Arrays.toString(body));
		if (!loggedIn && id != MessageType.ADMIN_LOGIN
		    && id != MessageType.ADMIN_DISCONNECT) {
			errorMessage("Not logged in: message " + id + " refused");
			return true;
		}
		switch (id) {
		case MessageType.ADMIN_LOGIN:
			login(text, body);
			break;
		case MessageType.ADMIN_CLIENT_LIST:
			sendUserList();
			break;
		case MessageType.ADMIN_SET_CLIENT:
			displayed = find(arg);
			sendClientState();
			break;
		case MessageType.ADMIN_CLIENT_SHUTDOWN:
			Session c = find(arg);
			if (c != null) {
				log(MessageType.SERVER_TEXT, "Session " + c.entry() + " shut down by the administrator");
				c.out.println("Session ended by the administrator");
				close(c.socket);
			}
			break;
		case MessageType.ADMIN_CONFIG:
			userConfig(arg, text, m);
			break;
		case MessageType.ADMIN_SERVER_CONFIG:
			serverConfig(arg, m);
			break;
		case MessageType.ADMIN_REQUEST_LOG:
			sendLog(arg);
			break;
		case MessageType.ADMIN_BROADCAST:
			log(MessageType.SERVER_TEXT, "Broadcast: " + m.getText());
			for (Session s : sessions) {
				s.out.println(m.getText());
			}
			break;
		case MessageType.ADMIN_SHUTDOWN:
			shutdown();
			break;
		case MessageType.ADMIN_DISCONNECT:
			return false;
		case MessageType.STILL_HERE:
			break;
		default:
			errorMessage("Unexpected message id " + id);
			break;
		}
		return true;
	}

	void login(String name, short[] body) {
		int[] cipher = new int[body.length];
		for (int i = 0; i < body.length; i++) {
			cipher[i] = body[i] & 0xff;
		}
		int[] plain = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER").decryptIntArray(cipher);
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < plain.length; i++) {
			password.append((char) plain[i]);
		}
		if (!name.equals(setting("adminName"))
		    || !password.toString().equals(setting("password"))) {
			log(MessageType.SERVER_ERROR, "Refused admin login of " + name);
			sendAdmin(message(MessageType.LOGIN_FAILURE));
			return;
		}
		loggedIn = true;
		log(MessageType.SERVER_TEXT, "Admin " + name + " logged in");
		short logState = (short) ((isTrue(config, "log") ? 1 : 0)
					  | (isTrue(config, "debuglog") ? 2 : 0) | 4);
		AdminMessage m = message(MessageType.ADMIN_INIT);
		m.setContents(new short[] {(short) intSetting("maxClients", 10),
			(short) sessions.size(), (short) intSetting("port", 4350),
			(short) (isTrue(config, "remoteShutdown") ? 1 : 0), logState});
		m.setLengthPerString(WIDTH);
		m.addString(setting("serverName"));
		m.addString(setting("serverAddress"));
		m.addString(VERSION);
		for (Session c : sessions) {
			m.addString(c.entry());
		}
		sendAdmin(m);
	}

	void shutdown() {
		if (!isTrue(config, "remoteShutdown")) {
			log(MessageType.SERVER_ERROR, "Refused remote shutdown: not allowed by giserver.cfg");
			errorMessage("Remote shutdown is not allowed by the server configuration.");
			return;
		}
		log(MessageType.SERVER_ERROR, "Remote shutdown requested with " + sessions.size()
		    + " session(s) open");
		stopping = true;
		if (sessions.isEmpty()) {
			stop();
		}
	}

	Session find(int number) {
		for (Session c : sessions) {
			if (c.number == number) return c;
		}
		return null;
	}

	void sendUserList() {
		String[] names = users.list((d, n) -> n.endsWith(".cfg"));
		if (names == null || names.length == 0) return;
		Arrays.sort(names);
		short width = 1;
		for (int i = 0; i < names.length; i++) {
			names[i] = names[i].substring(0, names[i].length() - 4);
			width = (short) Math.max(width, names[i].length());
		}
		AdminMessage m = message(MessageType.ADMIN_CLIENT_LIST);
		m.setLengthPerString(width);
		for (String n : names) {
			m.addString(n);
		}
		sendAdmin(m);
	}

	void sendClientState() {
		if (displayed == null) return;
		AdminMessage m = message(MessageType.ADMIN_CLIENT_STATE);
		m.setContents(new short[] {(short) ((isTrue(displayed.user, "log") ? 1 : 0)
			| (isTrue(displayed.user, "debuglog") ? 2 : 0))});
		m.setLengthPerString(WIDTH);
		m.addString(displayed.address);
		m.addString(displayed.clientAddress);
		m.addString(displayed.started);
		m.addString(displayed.lastMessage);
		for (String p : displayed.programs) {
			m.addString(p);
		}
		sendAdmin(m);
	}

	// Tells the admin of a session change; program and message changes only
	// of the session it displays
	void stateChange(Session c, int flag, String text) {
		if (!loggedIn || (flag > MessageType.REMOVE_CLIENT && c != displayed)) return;
		AdminMessage m = message(MessageType.ADMIN_STATE_CHANGE);
		m.setFlags((short) flag);
		m.setLengthPerString(WIDTH);
		m.addString(text);
		sendAdmin(m);
	}

	void userConfig(int arg, String name, AdminMessage m) {
		File f = new File(users, name + ".cfg");
		if (arg == MessageType.REQUEST_CONFIG) {
			sendConfig(MessageType.ADMIN_CONFIG, f);
		} else if (arg == MessageType.SENT_CONFIG) {
			FPProperties p = new FPProperties(m.getText(), m.getLengthPerString());
			if (!p.save(users.getPath())) {
				adminError(MessageType.CFG_FILE_CREATION_ERROR, "Could not write " + p.getFilename());
				return;
			}
			log(MessageType.SERVER_TEXT, "Stored user configuration " + p.getFilename());
			sendUserList();
		} else if (arg == MessageType.ADMIN_DELETE_USER) {
			if (f.delete()) {
				log(MessageType.SERVER_TEXT, "Deleted user configuration " + f.getName());
				sendUserList();
			} else {
				adminError(MessageType.CFG_FILE_DELETION_ERROR,
					   "Could not delete " + f.getName());
			}
		}
	}

	void serverConfig(int arg, AdminMessage m) throws IOException {
		if (arg == MessageType.REQUEST_CONFIG) {
			sendConfig(MessageType.ADMIN_SERVER_CONFIG, new File(dir, "giserver.cfg"));
		} else if (arg == MessageType.SENT_CONFIG) {
			if (!new FPProperties(m.getText(), m.getLengthPerString()).save(dir.getPath())) {
				errorMessage("Could not write giserver.cfg");
				return;
			}
			readConfig();
			log(MessageType.SERVER_TEXT, "Stored the server configuration");
		}
	}

	void sendConfig(short id, File f) {
		try {
			FPProperties p = Config.readConfigFileIntoFPProperties(f, null);
			AdminMessage m = message(id);
			m.setText(p.toString());
			m.setLengthPerString(p.getLongestEntry());
			sendAdmin(m);
		} catch (FileNotFoundException e) {
			adminError(MessageType.CFG_FILE_NOT_FOUND,
				   "Could not find " + f.getName());
		} catch (IOException e) {
			adminError(MessageType.CFG_FILE_IO_ERROR,
				   "Could not read " + f.getName() + ": " + e);
		}
	}

	void sendLog(int index) {
		Session c = index < MessageType.CLIENT_TEXT ? null : displayed;
		File f = index < MessageType.CLIENT_TEXT ? new File(logs, LOGS[index])
			: c == null ? null : c.log(index);
		String text;
		try {
			text = new String(Files.readAllBytes(f.toPath()));
		} catch (IOException | RuntimeException e) {
			adminError(MessageType.LOG_FILE_READ_ERROR, "Could not read log "
				   + (f == null ? "of a session" : f.getName()));
			return;
		}
		openLog = index;
		openLogSession = c;
		AdminMessage m = message(MessageType.ADMIN_SENT_LOG);
		m.setContents(new short[] {(short) index});
		m.setText(text.substring(Math.max(0, text.length() - MAX_LOG)));
		sendAdmin(m);
	}

	void adminError(short code, String text) {
		log(MessageType.SERVER_ERROR, text);
		AdminMessage m = message(MessageType.ADMIN_ERROR);
		m.setContents(new short[] {code});
		m.setText(text);
		sendAdmin(m);
	}

	void errorMessage(String text) {
		log(MessageType.SERVER_ERROR, text);
		AdminMessage m = message(MessageType.ERROR_MESSAGE);
		m.setText(text);
		sendAdmin(m);
	}

	static AdminMessage message(short id) {
		AdminMessage m = new AdminMessage(0);
		m.setMsgId(id);
		return m;
	}

	synchronized void sendAdmin(AdminMessage m) {
		if (admin != null) send(admin, m);
	}

	static void send(Socket s, AdminMessage m) {
		try {
			m.send(s.getOutputStream());
		} catch (IOException e) {
			close(s);
		}
	}

	void heartbeat() {
		while (!stopping) {
			try {
				Thread.sleep(intSetting("wakeup", 60) * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				if (loggedIn) sendAdmin(message(MessageType.WAKEUP));
			}
		}
	}

	// ---- client sessions

	void serveClient(Socket s) {
		Session c = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String first = in.readLine();
			if (first != null && first.trim().length() > 0) {
				c = open(s, out, first.trim().split("\\s+"));
			}
			String line;
			while (c != null && (line = in.readLine()) != null) {
				received(c, line);
			}
		} catch (IOException e) {
		}
		close(s);
		if (c != null) end(c);
	}

	synchronized Session open(Socket s, PrintWriter out, String[] words) {
		if (stopping || sessions.size() >= intSetting("maxClients", 10)) {
			log(MessageType.SERVER_ERROR, "Refused the session of " + words[0]);
			out.println("GIServer is not taking sessions");
			return null;
		}
		Session c = new Session();
		c.number = nextNumber++;
		c.name = words[0];
		c.socket = s;
		c.out = out;
		c.address = s.getInetAddress().getHostAddress();
		c.clientAddress = words.length > 1 ? words[1] : c.address;
		try {
			c.user = Config.readConfigFileIntoProperties(new File(users, c.name + ".cfg"));
		} catch (IOException e) {
			log(MessageType.SERVER_ERROR, "No user configuration for " + c.name);
		}
		sessions.add(c);
		log(MessageType.SERVER_TEXT, "Session " + c.entry() + " started from " + c.address);
		log(c, MessageType.CLIENT_TEXT, "Session " + c.entry() + " started from " + c.address);
		stateChange(c, MessageType.ADD_CLIENT, c.entry());
		return c;
	}

	synchronized void received(Session c, String line) {
		log(MessageType.SERVER_DEBUG, c.entry() + ": " + line);
		log(c, MessageType.CLIENT_DEBUG, "Received: " + line);
		String program = line.substring(Math.min(1, line.length())).trim();
		if (line.startsWith("+") && program.length() > 0) {
			c.programs.add(program);
			log(c, MessageType.CLIENT_TEXT, "Started " + program);
			stateChange(c, MessageType.ADD_PROGRAM, program);
		} else if (line.startsWith("-") && c.programs.remove(program)) {
			log(c, MessageType.CLIENT_TEXT, "Ended " + program);
			stateChange(c, MessageType.REMOVE_PROGRAM, program);
		} else {
			c.lastMessage = new Date().toString();
			stateChange(c, MessageType.UPDATE_MSG_TIME, c.lastMessage);
		}
	}

	synchronized void end(Session c) {
		sessions.remove(c);
		log(MessageType.SERVER_TEXT, "Session " + c.entry() + " ended");
		log(c, MessageType.CLIENT_TEXT, "Session " + c.entry() + " ended");
		stateChange(c, MessageType.REMOVE_CLIENT, c.entry());
		if (displayed == c) displayed = null;
		if (stopping && sessions.isEmpty() && !adminListener.isClosed()) stop();
	}

	// ---- logs: server logs by giserver.cfg, session logs by the user's configuration

	void log(int index, String line) {
		if ((index == MessageType.SERVER_TEXT && !isTrue(config, "log"))
		    || (index == MessageType.SERVER_DEBUG && !isTrue(config, "debuglog"))) return;
		append(new File(logs, LOGS[index]), index, null, line);
	}

	void log(Session c, int index, String line) {
		if (isTrue(c.user, index == MessageType.CLIENT_TEXT ? "log" : "debuglog")) {
			append(c.log(index), index, c, line);
		}
	}

	synchronized void append(File f, int index, Session c, String line) {
		String text = new Date() + " " + line + "\n";
		try (FileWriter w = new FileWriter(f, true)) {
			w.write(text);
		} catch (IOException e) {
			System.err.println("Could not write " + f + ": " + e);
		}
		if (loggedIn && index == openLog && c == openLogSession) {
			AdminMessage m = message(MessageType.ADMIN_APPEND_LOG);
			m.setContents(new short[] {(short) index});
			m.setText(text);
			sendAdmin(m);
		}
	}
}
