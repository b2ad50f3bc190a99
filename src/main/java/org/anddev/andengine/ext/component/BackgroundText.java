/*
 * Specializes the icon so that its content is a text label drawn with a stored font. setText
 * builds a new Text entity instead of editing the old one. It passes that entity to setContent,
 * which detaches the previous label and centers the new one.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackgroundText extends BackgroundIcon
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	private Font mFont;
	// ===========================================================
	// Constructors
	// ===========================================================

	public BackgroundText(TextureRegion bg, Font font, String text) {
		// The label is created at 0,0; setContent in the parent constructor then moves it to the
		// center of the background.
		super(bg,new Text(0,0,font,text));
		// Kept so that setText can build replacement labels with the same font as the first one.
		this.mFont = font;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	@Override
	protected AndView getContent(){
		// Casts the stored content to Text, while the declared return type stays AndView.
		return (Text)super.getContent();
	}
	
	public void setText(String text){
		// A fresh label is built on each call, so centering is recomputed for the new string's
		// size.
		setContent(new Text(0,0,mFont,text));
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
