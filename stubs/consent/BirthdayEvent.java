package consent;

/** Stand-in for the consent SDK's form error: its code and message. */
public class BirthdayEvent {
    private final int errorCode;
    private final String message;

    public BirthdayEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

}
