package ads;

/** Stand-in for the ad service's availability: the Google Mobile Ads stand-in always answers. */
public class AdsState {
    public static boolean isAvailable() { return true; }
}
