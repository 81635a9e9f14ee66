package br.com.ralviza.lbm.mestre;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the server stand-in (stubs/server) on localhost:18080, where res/values/server.xml points
 * the app, unless one already listens there. It ends with the test JVM.
 */
public final class TestServer {
	private static Process process;

	public static synchronized void start() throws Exception {
		if (listening()) return;
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ServerStandIn.java", "18080")
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 200 && !listening(); i++) Thread.sleep(100);
	}

	private static boolean listening() {
		try (Socket socket = new Socket("localhost", 18080)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
