package consent;

/** Stand-in for the consent SDK's form dismissal callback. */
public class ConsentDialog {
    public interface OnDismissListener { void onDismissed(BirthdayEvent error); }
}
