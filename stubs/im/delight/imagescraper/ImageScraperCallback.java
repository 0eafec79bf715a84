package im.delight.imagescraper;

/** Stand-in for the delight.im ImageScraper's callback (see ImageScraper); called on the scraper's thread. */
public interface ImageScraperCallback {
    void onStarted();

    void onFinished(ImageScraperResult result);
}
