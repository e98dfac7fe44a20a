/*
 * Stand-in for the CountryPicker library's selection callback (not served here).
 */
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
