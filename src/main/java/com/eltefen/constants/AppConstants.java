package com.eltefen.constants;

import com.eltefen.App;

public class AppConstants {

    public static final String[] testDeviceIds = {
            "05E0BCD6F37459FC48248603463E76E5",
    };
    /**
     * The bookmark dialogs read this to choose between the raw translation and Html.fromHtml.
     */
    public static final App.DisplayFormat displayMode = App.DisplayFormat.text; //display translation in html or text
    /**
     * DatabaseFiles.deleteOldDatabases removes files with these names.
     */
    public static final String[] databaseNames = {"rus_tat.db","tat_rus.db"}; //database names for older versions
    // tatar special letters
    public static final String[] tatarSpecialLetters = {"\u04d8", "\u0496", "\u04a2", "\u04e8", "\u04ae", "\u04ba"};

}
