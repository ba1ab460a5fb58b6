package com.jalvizo.scode;

import androidx.multidex.MultiDexApplication;

/**
 * Extends MultiDexApplication so multidex support is installed when the app process starts.
 */
public class Application extends MultiDexApplication {

    public Application() {
        // Required empty public constructor
    }
}
