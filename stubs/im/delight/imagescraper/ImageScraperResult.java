package im.delight.imagescraper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the delight.im ImageScraper's result (see ImageScraper): the page's address and
 * title and its largest images, largest first; a failed read has no image list.
 */
public class ImageScraperResult implements Parcelable {
    private final String url;
    private final String title;
    private final String[] imageURLs;

    ImageScraperResult(String url, String title, String[] imageURLs) {
        this.url = url;
        this.title = title;
        this.imageURLs = imageURLs;
    }

    public String getURL() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** As many slots as images were asked for, unfilled ones null; null when the page could not be read. */
    public String[] getImageURLs() {
        return imageURLs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(title);
        out.writeStringArray(imageURLs);
    }

    public static final Creator<ImageScraperResult> CREATOR = new Creator<ImageScraperResult>() {
        @Override
        public ImageScraperResult createFromParcel(Parcel in) {
            return new ImageScraperResult(in.readString(), in.readString(), in.createStringArray());
        }

        @Override
        public ImageScraperResult[] newArray(int size) {
            return new ImageScraperResult[size];
        }
    };
}
