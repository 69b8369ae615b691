// Stand-in for Play services' exception (an AAR): Play services need an update or a repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
