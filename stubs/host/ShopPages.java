package host;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the shop's web pages on the app's server (203.0.113.10:8080), which can't be had
 * here. On 127.0.0.1 it serves the personalised-gifts shop (GET /Server/shop/v1/?fileUploads=0|1,
 * with a photo upload field when uploads work), the e-cards page (GET /Server/e-cards/v1/) and the
 * pictures these pages show (GET /Server/images/WxH/RRGGBB.png, a PNG of that size and colour),
 * so a page has several images of different sizes for the gift wizard's image scraper too. The
 * app's "shop_server" setting points at getUrl().
 */
public class ShopPages extends LocalServer {
    private static final String[][] GIFTS = {
            {"Photo mug", "400x300/d84315"}, {"Name necklace", "240x240/6a1b9a"},
            {"Printed cushion", "320x320/2e7d32"}, {"Engraved pen", "120x60/1565c0"}};
    private static final String[][] CARDS = {
            {"Birthday balloons", "360x240/f9a825"}, {"Congratulations", "300x200/00838f"}};

    public ShopPages() throws IOException {
        server.createContext("/Server/shop/v1/", exchange -> {
            final String query = exchange.getRequestURI().getRawQuery();
            final boolean uploads = query != null && query.matches("(.*&)?fileUploads=1(&.*)?");
            answer(exchange, 200, "text/html; charset=utf-8", page("Personalized gifts", GIFTS, uploads
                    ? "<form method='post' enctype='multipart/form-data'><input type='file' name='photo'> Your photo</form>"
                    : "<p>Photo uploads need another browser.</p>").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/Server/e-cards/v1/", exchange ->
                answer(exchange, 200, "text/html; charset=utf-8", page("E-cards", CARDS, "").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/Server/images/", this::image);
        server.start();
    }

    private static String page(String title, String[][] items, String extra) {
        final StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String[] item : items) {
            html.append("<div><img src='../../images/").append(item[1]).append(".png' alt='").append(item[0])
                    .append("'><p>").append(item[0]).append("</p></div>");
        }
        return html.append(extra).append("</body></html>").toString();
    }

    /** GET /Server/images/WxH/RRGGBB.png: a PNG of one colour. */
    private void image(HttpExchange exchange) throws IOException {
        final String[] parts = exchange.getRequestURI().getPath().substring("/Server/images/".length()).split("[x/.]");
        try {
            final int width = Integer.parseInt(parts[0]), height = Integer.parseInt(parts[1]);
            final int rgb = Integer.parseInt(parts[2], 16);
            if (width < 1 || height < 1 || width > 2000 || height > 2000 || !parts[3].equals("png")) throw new IllegalArgumentException();
            answer(exchange, 200, "image/png", png(width, height, rgb));
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static byte[] png(int width, int height, int rgb) throws IOException {
        final ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            final byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) out.write(row);
        }
        final ByteArrayOutputStream file = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(file);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        final DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[] {8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        final CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
