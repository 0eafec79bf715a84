/*
 * Wizard step where the user picks a gift category from a list built from two parallel
 * string-array resources, keys and labels. getCategories builds GiftsCategory objects once, sorts
 * them and caches them. onCreateView must set resources first because getCategories reads it. The
 * submit button validates the chosen key, hands it to the host through mCallback and advances the
 * wizard.
 */
package com.pritevel.birthdaylist.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.GiftsAdd;
import com.pritevel.birthdaylist.R;

import im.delight.android.baselib.ListEditText;

import java.util.Arrays;

/**
 * Fragment for setting gift category in Gifts Add Wizard.
 */
public class GiftsAdd_Category extends GiftsAddFragment {

    private Resources resources;
    private TextView hintText;
    private ListEditText categoryInput;
    private Button submitButton;
    /**
     * Cached, sorted categories; built on first use and reused while this fragment instance lives,
     * even when its view is recreated.
     */
    private GiftsCategory[] categories;

    /**
     * Returns the gift category options, sorted
     * @return an array of available categories for the gift
     */
    private GiftsCategory[] getCategories(){
        // Built lazily; depends on resources having been set, which onCreateView does before
        // calling.
        if(categories == null){
            String[] machineNames = resources.getStringArray(R.array.gifts_categories_machine);
            String[] humanNames = resources.getStringArray(R.array.gifts_categories_human);

            categories = new GiftsCategory[machineNames.length];
            for(int i = 0; i < machineNames.length; i++){
                // Index i keeps each entry's position in the resource arrays, and the label array
                // is read at the same index, so it needs at least as many entries as the key
                // array. The last argument is 0 only for the key "other" and 1 for every other
                // key.
                categories[i] = new GiftsCategory(
                        i,
                        machineNames[i],
                        humanNames[i],
                        machineNames[i].equals("other") ? 0 : 1
                );
            }

            Arrays.sort(categories);
        }

        return categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gifts_add_category, container, false);
        resources = getActivity().getResources();

        // Get categories from array and sort
        GiftsCategory[] categories = getCategories();
        // Keys and labels are pulled from the same sorted array, so label n and key n still belong
        // together when ListEditText maps a picked label back to its key.
        String[] machineNames = GiftsCategory.getKeys(categories);
        String[] humanNames = GiftsCategory.getLabels(categories);

        // Set up category selection
        categoryInput = (ListEditText)rootView.findViewById(R.id.input_category);
        categoryInput.setup(getActivity(), humanNames, machineNames, R.string.category, R.string.cancel);

        // Set up explanation text
        hintText = (TextView)rootView.findViewById(R.id.text_hint);
        hintText.setText(R.string.gift_title_explanation);

        // Set up submit button
        submitButton = (Button)rootView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set category
                if(GiftsAdd.isValidTitle(categoryInput.getValue())) {
                    mCallback.setData_Category(categoryInput.getValue());
                    mCallback.showNextFragment();
                } else{
                    Toast.makeText(getActivity(), R.string.gift_invalid_category, Toast.LENGTH_SHORT).show();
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
