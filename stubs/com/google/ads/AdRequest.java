// Stand-in for the legacy AdMob AdRequest: an empty request.
package com.google.ads;

public class AdRequest {
}
