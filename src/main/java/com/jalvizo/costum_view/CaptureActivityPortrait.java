/*
 * Reuses the barcode scanner's capture activity unchanged, adding no members of its own.
 */
package com.jalvizo.costum_view;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
    }
