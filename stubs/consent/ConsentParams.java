package consent;

/** Stand-in for the consent SDK's request parameters. */
public class ConsentParams {
    public static class Builder {
        public ConsentParams build() { return new ConsentParams(); }
    }
}
