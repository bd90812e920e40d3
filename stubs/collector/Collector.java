package collector;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the collector server (not shipped with the plug-in). It holds an RSA key pair whose
 * public key goes into the host's authKeys as pub_key, listens on 127.0.0.1, opens each upload with
 * the reverse of the plug-in's steps (RSA-sealed AES key, AES, gunzip, envelope), prints every
 * event it decoded and answers code 0 (NO_ERROR), or 2 (BAD_KEY) when the key or body cannot be
 * decrypted, or 1 (BAD_FORMAT) when the body cannot be read.
 *
 * Run: java -cp target/classes collector.Collector PORT [PUBLIC_KEY_FILE]
 */
public class Collector implements Runnable {
    private final KeyPair keys;
    private final ServerSocket server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public Collector(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Base64 X.509 form, as authKeys' pub_key takes it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Every event decoded so far, one line each. */
    public List<String> events() {
        return events;
    }

    public void close() throws IOException {
        server.close();
    }

    /** Answers uploads until closed. */
    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                byte[] sealedKey = new byte[input.readInt()];
                input.readFully(sealedKey);
                byte[] body = new byte[input.readInt()];
                input.readFully(body);
                DataOutputStream output = new DataOutputStream(socket.getOutputStream());
                int code;
                String message;
                byte[] plain = null;
                String failure = null;
                try {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(sealedKey), "AES"));
                    plain = aes.doFinal(body);
                } catch (Exception e) {
                    failure = e.toString();
                }
                if (plain == null) {
                    code = 2;
                    message = "cannot decrypt the upload: " + failure;
                } else {
                    try {
                        int count = read(new GZIPInputStream(new ByteArrayInputStream(plain)));
                        code = 0;
                        message = count + " events";
                    } catch (IOException e) {
                        code = 1;
                        message = "bad format: " + e;
                    }
                }
                System.out.println("answer " + code + " " + message);
                output.writeInt(code);
                output.writeUTF(message);
                output.flush();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("connection failed: " + e);
                }
            }
        }
    }

    /** Reads the envelope, prints and keeps each event; the number of events. */
    private int read(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        int version = input.readInt();
        String header = "v" + version + " appKey=" + text(input) + " device=" + text(input) + " time=" + input.readLong();
        System.out.println("upload " + header);
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            int appType = input.readInt();
            String name = text(input);
            int eventVersion = input.readInt();
            String line = (appType == 1 ? "device " : appType == 2 ? "session " : "event ") + name + " v" + eventVersion + " "
                    + content(appType, text(input));
            System.out.println(line);
            events.add(line);
        }
        return count;
    }

    private static String text(DataInputStream input) throws IOException {
        byte[] bytes = new byte[input.readInt()];
        input.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Device rows are JSON text; event and session rows are URL-safe Base64 fields joined by ";". */
    private static String content(int appType, String content) {
        if (appType == 1) {
            return content;
        }
        List<String> values = new ArrayList<>();
        for (String field : content.split(";", -1)) {
            values.add(new String(Base64.getUrlDecoder().decode(field), StandardCharsets.UTF_8));
        }
        return values.toString();
    }

    public static void main(String[] args) throws Exception {
        Collector collector = new Collector(Integer.parseInt(args[0]));
        if (args.length > 1) {
            Files.write(Paths.get(args[1]), collector.publicKey().getBytes(StandardCharsets.US_ASCII));
        }
        System.out.println("collector on 127.0.0.1:" + collector.port() + " public key " + collector.publicKey());
        collector.run();
    }
}
