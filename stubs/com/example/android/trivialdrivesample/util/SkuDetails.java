// Stand-in for the in-app billing sample's SkuDetails: only named as a type by the project.
package com.example.android.trivialdrivesample.util;

public class SkuDetails {
}
