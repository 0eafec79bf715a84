package im.delight.android.baselib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the delight.im BaseLib's ListEditText, which no registry serves: a text field whose
 * value is chosen from a list in a dialog; it shows the chosen entry's label (or, if so set up,
 * the value itself) and tells its listener of each choice.
 */
public class ListEditText extends EditText {

	public interface OnChangeListener {
		void onValueChanged(String value);
	}

	private String[] mLabels = new String[0];
	private String[] mValues = new String[0];
	private boolean mShowValues;
	private String mValue = "";
	private OnChangeListener mCallback;

	public ListEditText(Context context) {
		super(context);
		init();
	}

	public ListEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(false);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
	}

	private int mTitleRes;
	private int mCancelRes;

	/** The entries to choose from (labels shown, values kept) and the dialog's title and cancel texts. */
	public void setup(Context context, String[] labels, String[] values, int titleRes, int cancelRes) {
		setup(context, labels, values, titleRes, cancelRes, false);
	}

	/** As above; with showValues the field shows the chosen value instead of its label. */
	public void setup(Context context, String[] labels, String[] values, int titleRes, int cancelRes, boolean showValues) {
		mLabels = labels;
		mValues = values;
		mTitleRes = titleRes;
		mCancelRes = cancelRes;
		mShowValues = showValues;
		setValue(mValue);
	}

	private void showList() {
		new AlertDialog.Builder(getContext())
				.setTitle(mTitleRes)
				.setItems(mLabels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setValue(mValues[which]);
						if (mCallback != null) mCallback.onValueChanged(mValue);
					}
				})
				.setNegativeButton(mCancelRes, null)
				.show();
	}

	public void setCallback(OnChangeListener callback) {
		mCallback = callback;
	}

	public String getValue() {
		return mValue;
	}

	/** Chooses the value; the field shows its label, or the value itself if it is not in the list. */
	public void setValue(String value) {
		mValue = value == null ? "" : value;
		String shown = mValue;
		for (int i = 0; i < mValues.length && !mShowValues; i++) {
			if (mValues[i].equals(mValue)) shown = mLabels[i];
		}
		setText(shown);
	}
}
