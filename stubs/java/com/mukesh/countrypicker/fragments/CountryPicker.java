/*
 * Stand-in for the CountryPicker library's dialog (not served here): lists the countries of
 * countries.csv (a class path resource beside this class: name,ISO code,dial code without "+")
 * and hands the tapped one to the listener. No flags: the flag id is 0.
 */
package com.mukesh.countrypicker.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists each row of countries.csv as its name and dial code in a plain dialog, and passes the
 * tapped row's name, code and dial code to the listener.
 */
public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("title", title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String[]> countries = readCountries();
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i)[0] + "  +" + countries.get(i)[2];
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] country = countries.get(which);
                        if (listener != null) {
                            // The flag id is always 0 here, where the library passes a flag
                            // drawable.
                            listener.onSelectCountry(country[0], country[1], country[2], 0);
                        }
                    }
                })
                .create();
    }

    private static List<String[]> readCountries() {
        List<String[]> countries = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CountryPicker.class.getResourceAsStream("countries.csv"), "UTF-8"))) {
            in.readLine();
            String line;
            while ((line = in.readLine()) != null) {
                countries.add(line.split(","));
            }
        } catch (IOException e) {
            throw new IllegalStateException("countries.csv unreadable", e);
        }
        return countries;
    }
}
