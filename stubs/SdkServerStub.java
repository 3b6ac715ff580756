// Stand-in for the SDK's log (openlog) and event servers, which can't be reached from here.
// It answers every POST with 200 and prints its path and body: a protobuf TapLogGroup body as the
// key/value strings of each log, any other body as text. Run it without a build:
//   java stubs/SdkServerStub.java 8080
// then point the SDK at it with -Dtapsdk.server=http://127.0.0.1:8080.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves every path from one handler bound to the loopback address: handle reads the whole body
 * and decodes it as protobuf only when the Content-Type header contains "protobuf". printLogGroup
 * walks the three message levels with Reader, whose nested readers share the parent's byte array
 * but stop at their own end, and it skips any field it doesn't print according to that field's
 * wire type.
 */
public class SdkServerStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServerStub::handle);
        server.start();
        System.out.println("SDK server stub listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        StringBuilder out = new StringBuilder(exchange.getRequestMethod())
                .append(' ').append(exchange.getRequestURI().getPath()).append('\n');
        if (type.contains("protobuf")) {
            printLogGroup(new Reader(body), out);
        } else {
            out.append("  ").append(new String(body, StandardCharsets.UTF_8)).append('\n');
        }
        System.out.print(out);
        System.out.flush();
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** TapLogGroup: field 1 logs; TapLog: 1 time, 2 contents; TapLogContent: 1 key, 2 value. */
    private static void printLogGroup(Reader group, StringBuilder out) {
        while (group.more()) {
            int tag = (int) group.varint();
            if (tag >> 3 != 1) {
                group.skip(tag);
                continue;
            }
            Reader log = group.nested();
            out.append("  log");
            while (log.more()) {
                int logTag = (int) log.varint();
                if (logTag >> 3 == 1 && (logTag & 7) == 0) {
                    out.append(" time=").append(log.varint());
                } else if (logTag >> 3 == 2) {
                    Reader content = log.nested();
                    String key = "";
                    String value = null;
                    while (content.more()) {
                        int contentTag = (int) content.varint();
                        if (contentTag >> 3 == 1) {
                            key = content.text();
                        } else if (contentTag >> 3 == 2) {
                            value = content.text();
                        } else {
                            content.skip(contentTag);
                        }
                    }
                    out.append("\n    ").append(key).append('=').append(value);
                } else {
                    log.skip(logTag);
                }
            }
            out.append('\n');
        }
    }

    /** Reads protobuf wire format from a part of a byte array. */
    private static final class Reader {
        private final byte[] data;
        private int position;
        private final int end;

        Reader(byte[] data) {
            this(data, 0, data.length);
        }

        private Reader(byte[] data, int start, int end) {
            this.data = data;
            this.position = start;
            this.end = end;
        }

        boolean more() {
            return position < end;
        }

        long varint() {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = data[position++];
                value |= (long) (b & 0x7f) << shift;
                if (b >= 0) {
                    return value;
                }
            }
        }

        Reader nested() {
            int length = (int) varint();
            Reader nested = new Reader(data, position, position + length);
            position += length;
            return nested;
        }

        String text() {
            Reader bytes = nested();
            return new String(data, bytes.position, bytes.end - bytes.position, StandardCharsets.UTF_8);
        }

        void skip(int tag) {
            switch (tag & 7) {
                case 0 -> varint();
                case 1 -> position += 8;
                case 2 -> nested();
                case 5 -> position += 4;
                default -> throw new IllegalStateException("unknown wire type " + (tag & 7));
            }
        }
    }
}
