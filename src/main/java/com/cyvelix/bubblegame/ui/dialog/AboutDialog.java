/*
 * Builds a fixed about panel from one background texture and a single OK button that closes it.
 * The dialog takes its size from the background sprite and centers the button across that width.
 * On dispose it unloads the background texture by the same path it loaded it with, so mDialogPath
 * ties creation to cleanup.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AboutDialog extends AndDialog {
    private final String mDialogPath;

    public AboutDialog() {
        super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
        mDialogPath = "about_dialog.png";

        Sprite bg = new Sprite(0, 0, BubbleApplication.getTextureRegion(mDialogPath));
        // Width and height must be set before the button is placed, because its x position is
        // computed from mWidth.
        mWidth = bg.getWidth();
        mHeight = bg.getHeight();

        AndButton3 btn = UIUtil.getButton(ButtonType.small, StringManager.FontType.font7, BubbleApplication.getInstance().getString(R.string.ok));
        btn.setOnClickListener(getOkListener());
        // Centering example: a 400-wide background and a 120-wide button give x = (400 - 120) / 2
        // = 140.
        btn.setPosition((mWidth - btn.getWidth()) / 2, getSureBtnY());

        registerTouchArea(btn);
        attachChild(bg);
        attachChild(btn);
    }

    private float getSureBtnY() {
        // The button's y depends on the deploy locale: 550 for the cn build and 190 for any other.
        return DeployArgument.LOCAL == DeployArgument.Local.cn ? 550F : 190F;
    }

    protected AndButton3.OnClickListener getOkListener() {
        return new AndButton3.OnClickListener() {
            @Override
            public void onClick(AndButton3 pAndButton) {
                AboutDialog.this.dispose();
            }
        };
    }

    protected TextureRegion getRegion(String pPath) {
        return BubbleApplication.getTextureRegion(pPath);
    }

    @Override
    public void dispose() {
        super.dispose();
        BubbleApplication.getInstance().getTextureLoader().unloadTexture(mDialogPath);
    }

    public void show() {
        super.show(BubbleApplication.getInstance().getCamera());
    }
}
