package im.delight.imagescraper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the delight.im ImageScraper library, which no registry serves. On its own thread it
 * reads a web page over HTTP, takes its address and title (og:url and og:title, else the page's
 * own and its title tag), finds its images (og:image and img tags, against the page's base
 * address), fetches each and keeps the largest image files, as many as asked for, largest first.
 * The result goes to the callback, or waits for the next one set.
 */
public class ImageScraper extends Thread {
    private static final Pattern TAG = Pattern.compile("<(meta|img|base|title)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private final String url;
    private final int count;
    private final boolean allowCoreThreadTimeOut;
    private ImageScraperCallback callback;
    private ImageScraperResult pendingResult;

    public ImageScraper(ImageScraperCallback callback, String url, int count, boolean allowCoreThreadTimeOut) {
        this.callback = callback;
        this.url = url;
        this.count = count;
        this.allowCoreThreadTimeOut = allowCoreThreadTimeOut;
    }

    /** A null callback holds a result back until a callback is set again. */
    public synchronized void setCallback(ImageScraperCallback callback) {
        this.callback = callback;
        if (callback != null && pendingResult != null) {
            final ImageScraperResult result = pendingResult;
            pendingResult = null;
            this.callback = null;
            callback.onFinished(result);
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (callback != null) callback.onStarted();
        }
        ImageScraperResult result;
        try {
            result = scrape();
        } catch (Exception e) {
            result = new ImageScraperResult(url, "", null);
        }
        final ImageScraperCallback target;
        synchronized (this) {
            target = callback;
            if (target == null) pendingResult = result;
            callback = null;
        }
        if (target != null) target.onFinished(result);
    }

    private ImageScraperResult scrape() throws Exception {
        final String html = new String(fetch(url), "UTF-8");
        if (html.isEmpty()) return new ImageScraperResult(url, "", null);
        String pageUrl = url, title = null, base = url;
        final Set<String> images = new LinkedHashSet<>();
        final Matcher tags = TAG.matcher(html);
        while (tags.find()) {
            final String name = tags.group(1).toLowerCase();
            String property = null, content = null, src = null, href = null;
            final Matcher attributes = ATTRIBUTE.matcher(tags.group(2));
            while (attributes.find()) {
                final String value = attributes.group(3) != null ? attributes.group(3) : attributes.group(4);
                switch (attributes.group(1).toLowerCase()) {
                    case "property": property = value; break;
                    case "content": content = value; break;
                    case "src": src = value; break;
                    case "href": href = value; break;
                }
            }
            if (name.equals("base") && href != null) base = new URL(new URL(url), href).toString();
            else if (name.equals("img") && src != null) images.add(new URL(new URL(base), src.trim()).toString());
            else if (name.equals("meta") && property != null && content != null) {
                if (property.equals("og:url")) pageUrl = content;
                else if (property.equals("og:title")) title = content;
                else if (property.equals("og:image")) images.add(new URL(new URL(base), content.trim()).toString());
            }
        }
        if (title == null) {
            final Matcher titleTag = TITLE.matcher(html);
            title = titleTag.find() ? titleTag.group(1).trim() : "";
        }
        return new ImageScraperResult(pageUrl, title, largest(images));
    }

    /** Fetches the images side by side and keeps the largest image files. */
    private String[] largest(Set<String> candidates) throws InterruptedException {
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        final List<String> urls = new ArrayList<>(candidates);
        final List<Future<Integer>> sizes = new ArrayList<>();
        for (String image : urls) sizes.add(pool.submit(() -> imageSize(image)));
        final String[] found = new String[count];
        final int[] foundSizes = new int[count];
        for (int i = 0; i < urls.size(); i++) {
            int size;
            try {
                size = sizes.get(i).get();
            } catch (Exception e) {
                size = 0;
            }
            String image = urls.get(i);
            for (int slot = 0; slot < count && size > 0; slot++) {
                if (found[slot] == null || size > foundSizes[slot]) {
                    final String shifted = found[slot];
                    final int shiftedSize = foundSizes[slot];
                    found[slot] = image;
                    foundSizes[slot] = size;
                    image = shifted;
                    size = shifted == null ? 0 : shiftedSize;
                }
            }
        }
        pool.shutdown();
        return found;
    }

    /** The image file's size in bytes, 0 when it is no image or can't be read. */
    private static int imageSize(String image) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            final String type = connection.getContentType();
            if (connection.getResponseCode() != 200 || type == null || !type.startsWith("image/")) return 0;
            try (InputStream in = connection.getInputStream()) {
                int size = 0;
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) size += n;
                return size;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] fetch(String address) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("User-Agent", "Android");
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
