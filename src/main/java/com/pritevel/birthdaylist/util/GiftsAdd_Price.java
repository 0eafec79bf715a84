/*
 * Wizard step that collects a price and a currency for the gift. The currency is preselected from
 * the currency stored in GiftsManager, with "USD" when that value is empty. The price field is
 * prefilled from the host's value when that value passes isValidPrice. Submitting parses the typed
 * price, validates both values, stores them through mCallback and advances.
 */
package com.pritevel.birthdaylist.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevel.birthdaylist.GiftsAdd;
import com.pritevel.birthdaylist.R;

import im.delight.android.baselib.ListEditText;

/**
 * Screen allowing the user to select the price and currency for the gift being created.
 */
public class GiftsAdd_Price extends GiftsAddFragment {

    private Resources resources;
    private ListEditText currencyInput;
    private EditText priceInput;
    private Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gifts_add_price, container, false);
        resources = getActivity().getResources();

        // Currency input
        String[] currencies_human = resources.getStringArray(R.array.gifts_currency_human);
        String[] currencies_machine = resources.getStringArray(R.array.gifts_currency_machine);
        String defaultCurrency = GiftsManager.getInstance(getActivity()).getCurrency();
        // An empty stored currency falls back to "USD".
        if(defaultCurrency.length() == 0)
            defaultCurrency = "USD";
        currencyInput = (ListEditText)rootView.findViewById(R.id.input_currency);
        currencyInput.setup(getActivity(), currencies_human, currencies_machine, R.string.currency, R.string.cancel, true);
        currencyInput.setValue(defaultCurrency);

        // Price input
        priceInput = (EditText)rootView.findViewById(R.id.input_price);

        // Tint the input's underline
        priceInput.getBackground().setColorFilter(Color.rgb(205, 205, 205), PorterDuff.Mode.MULTIPLY);

        // Fill in price value
        if(GiftsAdd.isValidPrice(mCallback.getData_Price())) {
            // %.2f uses the default locale, so 12.5 may appear as "12,50"; the submit handler
            // turns the comma back into a dot before parsing.
            priceInput.setText(String.format("%.2f", mCallback.getData_Price()));
            priceInput.setSelection(priceInput.getText().length());
        }
        // Clears focus so the prefilled field does not start in editing mode.
        priceInput.clearFocus();

        // Set up submit button
        submitButton = (Button)rootView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set price
                String input = priceInput.getText().toString().replace(",", ".").trim();
                // Unparsable input leaves price at 0f, which is then judged by isValidPrice like
                // any other value.
                float price = 0f;
                try {
                    price = Float.parseFloat(input);
                } catch(Exception ex){
                }

                // Both checks must pass before anything is stored, and either failure shows the
                // same price toast.
                if (GiftsAdd.isValidPrice(price) && GiftsAdd.isValidCurrency(currencyInput.getValue())) {
                    mCallback.setData_Price(price);
                    mCallback.setData_Currency(currencyInput.getValue());
                    mCallback.showNextFragment();
                } else{
                    Toast.makeText(getActivity(), R.string.gift_invalid_price, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
