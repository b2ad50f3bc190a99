/*
 * Shows one replaceable content view centered over the inherited background. setContent detaches
 * any previous content before attaching the new view, so replacing content never stacks views.
 * relayout centers the same view again against the current background size.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.ext.layout.LayoutUtil;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackgroundIcon extends BackgroundContainer
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	
	private AndView mContent;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public BackgroundIcon(TextureRegion bg, AndView content) {
		super(bg);
		// A null content leaves only the background attached, and mContent stays null.
		if(content != null){
			setContent(content);
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public void setContent(AndView view){
		if(mContent != null){
			// Removing the old view from the tree keeps only the newest content as a child.
			mContent.detachSelf();
		}
		this.mContent=view;
        attachChild(mContent);
		// Centering uses the background's width and height, not the content's own size.
		LayoutUtil.alignCenter(mContent, getWidth(), getHeight());		
	}
	
	protected AndView getContent(){
		return mContent;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
    public void relayout(){
        // Call this after setBackground changes the background size, because setBackground does
        // not move the content.
        LayoutUtil.alignCenter(mContent, getWidth(), getHeight());
    }
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
