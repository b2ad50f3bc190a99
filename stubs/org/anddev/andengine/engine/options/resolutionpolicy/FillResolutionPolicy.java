// Stand-in for AndEngine GLES1's FillResolutionPolicy: the surface fills the view and the camera is stretched to it.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
