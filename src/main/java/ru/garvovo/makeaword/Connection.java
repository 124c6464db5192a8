package ru.garvovo.makeaword;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP link between two phones over the hotspot's Wi-Fi: one text message a line, UTF-8. The
 * hosting phone listens on PORT; the joining one connects to the hotspot's address.
 */
class Connection {
	/**
	 * The joining phone connects to this port, and the host listens on it, so both sides must use
	 * the same value.
	 */
	static final int PORT = 48523;
	/** The hotspot's own address on Android; the system property makeaword.host replaces it. */
	private static final String HOTSPOT_HOST = "192.168.43.1";

	interface ConnectionListener {
		void onConnected(String device);
		void onMessage(String msg);
		void onDisconnected();
	}

	private final boolean isServer;
	private final ConnectionListener listener;
	// One sender thread keeps the messages in order and off the UI thread.
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	/**
	 * Set only by close(). It tells the reading thread that the link was ended on purpose, and it
	 * stops the connect retries.
	 */
	private volatile boolean closed;
	private volatile ServerSocket server;
	private volatile Socket socket;
	private volatile Writer out;

	Connection(boolean isServer, ConnectionListener listener) {
		this.isServer = isServer;
		this.listener = listener;
	}

	public void start() {
		new Thread() {
			@Override
			public void run() {
				try {
					// This blocks until a peer is linked, so it must run on this thread and not
					// the UI thread.
					socket = isServer ? accept() : connect();
					// out is set before onConnected so that messages the listener sends from there
					// are written. Sends made earlier find no writer and are dropped.
					out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					listener.onConnected(socket.getInetAddress().getHostAddress());
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line;
					// A null line means the peer closed its end.
					while ((line = in.readLine()) != null)
						listener.onMessage(line);
				} catch (IOException e) {
					// the peer went or the link failed; reported below unless we closed it
				}
				if (!closed) {
					close();
					listener.onDisconnected();
				}
			}
		}.start();
	}

	private Socket accept() throws IOException {
		server = new ServerSocket();
		// This has to come before bind. It lets a quick restart take the port while an old link on
		// it is still closing.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(PORT));
		// A close() that ran before server was set could not close it. This check keeps the wait
		// from starting.
		if (closed)
			throw new IOException("closed");
		try {
			return server.accept();
		} finally {
			// Only one peer is taken. Closing the listener frees the port, and the accepted socket
			// stays open.
			server.close();
		}
	}

	private Socket connect() throws IOException {
		String host = System.getProperty("makeaword.host", HOTSPOT_HOST);
		// Retries roughly every two seconds: a one-second connect timeout plus a one-second pause.
		// It stops once close() runs or the thread is interrupted.
		while (!closed) {
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host, PORT), 1000);
				return s;
			} catch (IOException e) {
				s.close();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
		// This is also reached on interrupt. Because closed is then set, or the run() check
		// reports the loss, the caller never gets a socket.
		throw new IOException("closed");
	}

	/**
	 * Synchronized with close(), so no task is queued after shutdown. The executor would reject
	 * such a task.
	 */
	public synchronized void send(final String msg) {
		if (closed)
			return;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// before the peer connects there is no one to send to
					if (out != null) {
						out.write(msg + "\n");
						out.flush();
					}
				} catch (IOException e) {
					// the reading thread reports the broken link
				}
			}
		});
	}

	public synchronized void close() {
		closed = true;
		sender.shutdown();
		// Closing these unblocks a waiting accept() or readLine(), which ends the reading thread.
		closeQuietly(server);
		closeQuietly(socket);
	}

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
