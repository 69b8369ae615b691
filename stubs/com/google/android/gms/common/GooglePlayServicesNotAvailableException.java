// Stand-in for Play services' exception (an AAR): Play services are missing on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
