package consent;

/** Stand-in for the consent SDK's form callback. */
public class FormLoader {
    public interface Listener { void onResult(BirthdayEvent error); }
}
