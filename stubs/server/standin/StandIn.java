// Stand-in for the app's backends (watch API, partner API, files): one program, state in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: StandIn &lt;hosts file&gt; &lt;seed.json&gt; &lt;key dir&gt; [parent pid]. Binds ports 80 and 443 of the
 * address the first line of the hosts file gives its names. Before it listens it makes a certificate
 * for those names (key dir/server.p12) and a trust store holding it (key dir/trust.p12, password
 * "changeit"), kept while the names stay the same. Each request goes to the first API area that owns
 * its host and path. With a parent pid it exits when that process is gone.
 */
public final class StandIn {
    static final String PASS = "changeit";

    public static void main(String[] args) throws Exception {
        List<String> line = Arrays.asList(Files.readAllLines(Path.of(args[0])).get(0).trim().split("\\s+"));
        InetAddress address = InetAddress.getByName(line.get(0));
        List<String> names = line.subList(1, line.size());
        Path keys = Path.of(args[2]);
        SSLContext tls = tls(keys, names);
        Store store = new Store(Path.of(args[1]));
        List<Area> areas = List.of(new WatchApi(store), new PartnerApi(store), new FileApi(store), new CjAdApi(store),
                new MoodApi(store), new MoonApi(store));

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 64);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", exchange -> serve(areas, exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in server on " + address.getHostAddress() + " for " + names);
        if (args.length > 3) {
            ProcessHandle.of(Long.parseLong(args[3])).ifPresent(p -> p.onExit().join());
            System.exit(0);
        }
    }

    private static void serve(List<Area> areas, HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call(exchange, in.readAllBytes());
            reply = Reply.notFound();
            for (Area area : areas) {
                if (area.owns(call)) {
                    synchronized (area.store) {
                        reply = area.handle(call);
                    }
                    break;
                }
            }
            System.out.println(exchange.getRequestMethod() + " " + call.host + exchange.getRequestURI()
                    + " -> " + reply.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Makes the key pair and the trust store with keytool, then the server's TLS context. */
    private static SSLContext tls(Path dir, List<String> names) throws Exception {
        Files.createDirectories(dir);
        Path server = dir.resolve("server.p12"), cert = dir.resolve("server.pem"), trust = dir.resolve("trust.p12");
        Path newTrust = dir.resolve("trust.p12.new"), made = dir.resolve("names.txt");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String name : names) san.append(",dns:").append(name);
        if (Files.exists(trust) && Files.exists(made) && Files.readString(made).equals(san.toString())) return context(server);
        for (Path p : new Path[]{server, cert, newTrust, made}) Files.deleteIfExists(p);
        keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "9000",
                "-dname", "CN=stand-in backend", "-ext", san.toString(), "-keystore", server.toString(),
                "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", server.toString(), "-storepass", PASS,
                "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.toString(), "-keystore",
                newTrust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.move(newTrust, trust, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        Files.writeString(made, san);
        return context(server);
    }

    private static SSLContext context(Path server) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server.toFile())) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }
}
