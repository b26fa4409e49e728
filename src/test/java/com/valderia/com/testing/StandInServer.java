package com.valderia.com.testing;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts the stand-in server (stubs/server, built into target/server-classes) once per test JVM, in
 * its own process, and stops it when the JVM exits. The JVM's hosts file (-Djdk.net.hosts.file) names
 * its address; it writes the trust store (-Djavax.net.ssl.trustStore) before it listens, so call
 * start() before the first HTTPS request. Its output goes to target/standin/server.log.
 */
public final class StandInServer {
    private static final String STARTED = "standin.server.pid";

    private StandInServer() {
    }

    public static void start() {
        // Robolectric loads this class once per sandbox, so the guard is JVM-wide.
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) return;
            try {
                Path hosts = Path.of(System.getProperty("jdk.net.hosts.file"));
                Path target = hosts.getParent();
                Path keys = Path.of(System.getProperty("javax.net.ssl.trustStore")).getParent();
                Files.createDirectories(keys);
                String address = Files.readAllLines(hosts).get(0).split("\\s+")[0];
                Process server = new ProcessBuilder(List.of(
                        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", target.resolve("server-classes") + File.pathSeparator + gsonJar(),
                        "standin.StandIn", hosts.toString(), target.resolveSibling("stubs/server/seed.json").toString(),
                        keys.toString(), String.valueOf(ProcessHandle.current().pid())))
                        .redirectErrorStream(true).redirectOutput(keys.resolve("server.log").toFile()).start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                long deadline = System.currentTimeMillis() + 60_000;
                while (!answers(address)) {
                    if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("stand-in server did not start; see " + keys.resolve("server.log"));
                    }
                    Thread.sleep(100);
                }
                System.setProperty(STARTED, String.valueOf(server.pid()));
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean answers(String address) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String gsonJar() throws IOException {
        URL url = ClassLoader.getSystemClassLoader().getResource("com/google/gson/Gson.class");
        if (url == null || !url.getProtocol().equals("jar")) throw new IOException("Gson jar not on the class path");
        String path = url.getPath();
        return new File(URL.class.cast(new URL(path.substring(0, path.indexOf("!/")))).getPath()).getPath();
    }
}
