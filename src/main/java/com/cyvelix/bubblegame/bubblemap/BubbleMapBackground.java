/*
 * Builds and runs a scrollable level map. The constructor has BubbleMapLoader fill the point and
 * icon lists from a TMX map. It then attaches four region backgrounds, path points and level
 * icons, each locked or unlocked according to the saved maximum normal and big levels, and centres
 * the view on a given level. Unlocking a level saves progress and reveals the next path points one
 * by one; when the last point appears, the target icon is unlocked and made clickable. Dragging
 * scrolls the background entity, clamped so a 768 by 1280 view stays inside the 2048 square map.
 */
package com.cyvelix.bubblegame.bubblemap;

import com.cyvelix.analysis.IGameAnalysisTool;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.data.LevelInfoDao;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.ui.dialog.AcornsDialog;
import com.cyvelix.bubblegame.ui.dialog.MenuPropShopDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughEnergyDialog;
import com.cyvelix.bubblegame.ui.dialog.UnlockBigLevelDialog;
import com.cyvelix.legend.pt.R;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.game.TextureLoader;

public class BubbleMapBackground extends AndviewContainer {

	public static final String							TAG		= "BubbleMapBackground";

	/**
	 * Textures unloaded by recyle after each region background has been recycled.
	 */
	public static final String[]						TEXTURES	= { "big_lock_level.png", "level_nut.png", "lock_level.png" };

	private Entity mBackground = new Entity();
	private final BubbleMapScene						mMenuScene;
	private final BubbleMapLoader						mLoader;

	/**
	 * Filled by mLoader through the add methods during loadTMXTileMap. mNormalIcons is also read
	 * by position, as get(pLevel) and get(lastLevel), and mBigIcons as indexOf(pIcon) + 1, so the
	 * order the loader adds them in matters.
	 */
	private final ArrayList<BubbleMapPoint>				mPoints			= new ArrayList<BubbleMapPoint>();
	private final ArrayList<BubbleMapNormalLevelIcon>	mNormalIcons	= new ArrayList<BubbleMapNormalLevelIcon>();
	private final ArrayList<BubbleMapBigLevelIcon>		mBigIcons		= new ArrayList<BubbleMapBigLevelIcon>();

	/**
	 * Index i is one map region; createBackground locks every region whose index is above the
	 * maximum big unlocked level.
	 */
	private MapBackground[] mBgs = new MapBackground[4];

	/** 线图层. */
	private final Entity								mPointLayer		= new Entity();
	/** 小五角星层. */
	private final Entity								mStarLayer		= new Entity();

	/**
	 * mCount counts point animations started and mNumber counts those finished. Neither is ever
	 * reset, so the icon unlock fires when every animation started so far has finished.
	 */
	private int											mCount;
	private int											mNumber;

	private ScrollDetector								mDetector;

	/**
	 * Order matters: the loader must fill the lists before drawPoints and drawLevelIcons read
	 * them. mWidth and mHeight must be set before setPosition, whose clamping uses them. Icons are
	 * attached after the point and star layers, so they sit above them.
	 */
	public BubbleMapBackground(final BubbleMapScene pMenuScene, int pLevel) {
		super();
		this.mMenuScene = pMenuScene;
		this.mLoader = new BubbleMapLoader(this);

		this.mLoader.loadTMXTileMap(BubbleApplication.getInstance().getTmxMap("map.tmx"));

		createBackground();
		this.attachChild(mBackground);

		this.mBackground.attachChild(this.mPointLayer);
		this.mBackground.attachChild(this.mStarLayer);

		this.mWidth = 2048;
		this.mHeight = 2048;

		drawPoints();
		drawLevelIcons();

		setTouchEvent();

		setPosition(pLevel);
	}

	/**
	 * 添加 point.
	 * 
	 * @param pPoint .
	 */
	public void addPoint(BubbleMapPoint pPoint) {
		this.mPoints.add(pPoint);
	}

	public void addNormalLevelIcon(BubbleMapNormalLevelIcon pIcon) {
		this.mNormalIcons.add(pIcon);
	}

	public void addBigLevelIcon(BubbleMapBigLevelIcon pIcon) {
		this.mBigIcons.add(pIcon);
	}

	public void unlockLevel(final int pLevel) {
		unlockNormalLevel(pLevel);
	}

	/**
	 * createBackground fills all four mBgs entries in the constructor, so none is null here.
	 */
	public void recyle() {
		TextureLoader loader = BubbleApplication.getInstance().getTextureLoader();

		for (int i = mBgs.length - 1; i >= 0; i--) {
			mBgs[i].recyle(loader);
		}

		for (int i = TEXTURES.length - 1; i >= 0; i--) {
			loader.unloadTexture(TEXTURES[i]);
		}
	}

	/**
	 * Records the big level through saveAnimal and shows an AcornsDialog whose callback updates
	 * the map. After 0.8 s it starts the dialog's unlock animation, and it stores the new maximum
	 * big level before returning.
	 */
	public void unlockBigLevel(final BubbleMapBigLevelIcon pIcon) {
		final int level = pIcon.getLevel();
		final int lastLevel = pIcon.getLastLevel();
		BubbleApplication.getInstance().saveAnimal(pIcon.getLevel());

		final AcornsDialog dialog = new AcornsDialog(new Runnable() {
			@Override
			public void run() {
				// Level 4 is handled as the last big level: nothing on the map changes.
				if (level != 4) {

					AndLog.d(TAG, "unlock big level ... level is " + level + ", last level is " + lastLevel);

					// Reads the maximum big unlocked level at the moment the callback runs; this
					// method writes the new value at its end.
					mBgs[BubbleApplication.getInstance().getMaxBigUnlockedLevel()].setUnlockedState();

					// The big level that holds the first normal level not yet unlocked; every
					// normal icon in that region or earlier gets the unlocked look.
					final int nextBigLockLevel = BubbleApplication.getInstance().getBigLevelByLevel(BubbleApplication.getInstance().getMaxNormalUnlockedLevel() + 1);
					for (BubbleMapNormalLevelIcon icon : mNormalIcons) {
						if (BubbleApplication.getInstance().getBigLevelByLevel(icon.getLevel()) <= nextBigLockLevel) {
							icon.setUnlockedState();					
						}
					}

					// Requires another big icon after pIcon in mBigIcons, since get throws
					// IndexOutOfBoundsException otherwise.
					mBigIcons.get(mBigIcons.indexOf(pIcon) + 1).setUnlockedState();

					unlockNormalPoints(mNormalIcons.get(lastLevel));
				} else {
					if (AndLog.ON) {
						AndLog.d(TAG, "all level is passed!");
					}
				}
			}
		}, level);

		dialog.show();

		// level - 1 is passed to showUnlockAnimation unchanged.
		this.registerEntityModifier(new DelayModifier(0.8f, new EntityModifierAdapter() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				dialog.showUnlockAnimation(level - 1);
			}

		}));

		BubbleApplication.getInstance().putInt("max_big_unlock_level", level);
	}

	/**
	 * Saves pLevel as the maximum normal level, updates any user account and draws the level's
	 * stars. It then reveals the path to the next icon. If pLevel + 1 starts a big level, that
	 * path leads to the big icon at that BIG_LEVEL index; otherwise it leads to
	 * mNormalIcons.get(pLevel).
	 */
	private void unlockNormalLevel(int pLevel) {

		AndLog.d(TAG, "unlock normal level ... level is " + pLevel);

		BubbleApplication.getInstance().putInt("max_normal_unlock_level", pLevel);
		IGameAnalysisTool.UserAccount account = BubbleApplication.getInstance().getUserAccount();
		if (account != null) {
			account.setLevel(pLevel);
		}

		drawUnlockStar(pLevel);

		int bigIndex = getBigLevelIndex(pLevel);
		if (bigIndex == -1) {
			unlockNormalPoints(this.mNormalIcons.get(pLevel));
		} else {
			unlockBigPoints(this.mBigIcons.get(bigIndex));
		}
	}

	/**
	 * Only the first icon whose level matches is updated.
	 */
	private void drawUnlockStar(int pLevel) {
		for (BubbleMapNormalLevelIcon icon : this.mNormalIcons) {
			if (icon.getLevel() == pLevel) {
				AndLog.d(TAG, "draw unlock star ... level is " + icon.getLevel() + ", pLevel is " + pLevel);
				icon.unlockLevel(false);
				icon.drawStars();
				break;
			}
		}
	}

	/**
	 * The step sound plays once per batch, even when no point matches.
	 */
	private void unlockNormalPoints(BubbleMapNormalLevelIcon pIcon) {
		final int level = pIcon.getLevel();
		for (BubbleMapPoint point : this.mPoints) {
			if (point.getLevel() == level) {
				playPointAnimation(point, pIcon);
			}
		}

		BubbleApplication.playSound("step.ogg");
	}

	private void unlockBigPoints(BubbleMapBigLevelIcon pIcon) {
		final int level = pIcon.getLevel();
		for (BubbleMapPoint point : this.mPoints) {
			// Points on the path to a big icon carry level -1 and identify their target by big
			// level.
			if (point.getBigLevel() == level && point.getLevel() == -1) {
				playPointAnimation(point, pIcon);
			}
		}
		BubbleApplication.playSound("step.ogg");
	}

	/**
	 * 播放 point 动画. <br>
	 * 
	 * @param pPoint .
	 */
	private void playPointAnimation(final BubbleMapPoint pPoint, final BubbleMapLevelIcon pIcon) {

		AndLog.d(TAG, "play point animation ... level is " + pPoint.getLevel() + ", index is " + pPoint.getIndex() + ", big level is " + pPoint.getBigLevel());

		final float duration = 0.3f;
		this.mCount++;

		// drawPoints may already have attached the point; attaching it only when it has no parent
		// avoids adding it twice.
		if (pPoint.getParent() == null) {
			this.mPointLayer.attachChild(pPoint);
		}

		pPoint.setVisible(false);
		pPoint.registerEntityModifier(new DelayModifier(pPoint.getIndex() * duration, new EntityModifierAdapter() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pPoint.setVisible(true);
				mNumber++;
				// unlock the icon once the last point of this batch has appeared
				if (mNumber == mCount) {
					if (pIcon.getIconType() == BubbleMapLevelIcon.LevelIconType.normal) {
						BubbleMapBackground.this.unlockIcon(pIcon, getNormalIconListener((BubbleMapNormalLevelIcon) pIcon));
					} else {
						BubbleMapBigLevelIcon icon = (BubbleMapBigLevelIcon) pIcon;
						BubbleMapBackground.this.unlockIcon(pIcon, getBigIconListener(icon));
						// A big icon runs its click handling as soon as it unlocks, so the unlock
						// or star-count dialog opens without a tap.
						doBigIconClick(icon);
					}
				}
			}
		}));
	}

	/**
	 * 解锁 icon. <br>
	 * 
	 * @param pIcon .
	 */
	private void unlockIcon(BubbleMapLevelIcon pIcon, BubbleMapLevelIcon.OnClicedListener pListener) {
		// Registering the icon as a touch area lets it receive clicks from now on.
		pIcon.unlockLevel();
		pIcon.setClickListener(pListener);
		this.registerTouchArea(pIcon);

		BubbleApplication.playSound("level_unlock.ogg");
	}

	/**
	 * Regions 2 and 3 are offset by 1162 px to the right and downward. Entries are attached from
	 * index 3 down to 0, so index 0 is added last. For example, with maximum big level 1, regions
	 * 0 and 1 are unlocked and regions 2 and 3 are locked.
	 */
	private void createBackground() {
		this.mBgs[0] = new MapBackground.Map1Background();
		this.mBgs[1] = new MapBackground.Map2Background();
		this.mBgs[2] = new MapBackground.Map3Background();
		this.mBgs[3] = new MapBackground.Map4Background();

		this.mBgs[2].setPosition(1162, 0f);
		this.mBgs[3].setPosition(0, 1162);

		final int maxBigUnlockLevel = BubbleApplication.getInstance().getMaxBigUnlockedLevel();
		AndLog.d(TAG, "create background ... max big unlock level is " + maxBigUnlockLevel);

		for (int i = mBgs.length - 1; i >= 0; i--) {
			if (i > maxBigUnlockLevel) {
				mBgs[i].setLockedState();
			} else {
				mBgs[i].setUnlockedState();
			}

			this.mBackground.attachChild(mBgs[i]);
		}
	}

	/**
	 * Attaches only the points already reached. Big-path points are shown up to bigLevel and
	 * normal points up to normalLevel. For example, with maxNormalLevel 15 and BIG_LEVEL[0] == 16,
	 * bigIndex is 0 and bigLevel is 1. normalLevel is 16 once big level 1 is saved and 15 before
	 * that.
	 */
	private void drawPoints() {
		final int maxNormalLevel = BubbleApplication.getInstance().getMaxNormalUnlockedLevel();
		final int bigIndex = getBigLevelIndex(maxNormalLevel);
		
		int bigLevel = bigIndex == -1 ? BubbleApplication.getInstance().getMaxBigUnlockedLevel() : bigIndex + 1;
		int normalLevel = bigIndex == -1 ? maxNormalLevel + 1 : BubbleApplication.getInstance().getHasSaved(bigIndex + 1) ? maxNormalLevel + 1 : maxNormalLevel;

		for (BubbleMapPoint point : this.mPoints) {
			if (point.getLevel() == -1) {
				if (point.getBigLevel() <= bigLevel) {
					this.mPointLayer.attachChild(point);
				}

			} else {
				if (point.getLevel() <= normalLevel) {
					this.mPointLayer.attachChild(point);
				}
			}
		}
	}

	/**
	 * Icons up to the maximum level show their stars, and the one at unlockLevel shows as unlocked
	 * without stars. Normal icons are clickable up to maxNormalLevel + 1, or all of them when
	 * IS_TEST is set. An icon gets the locked look when its big level is above the maximum big
	 * level.
	 */
	private void drawLevelIcons() {
		final int maxNormalLevel = BubbleApplication.getInstance().getMaxNormalUnlockedLevel();
		final int maxBigLevel = BubbleApplication.getInstance().getMaxBigUnlockedLevel();

		final int bigIndex = getBigLevelIndex(maxNormalLevel);

		int unlockLevel = bigIndex == -1 ? maxNormalLevel + 1 : BubbleApplication.getInstance().getHasSaved(bigIndex + 1) ? maxNormalLevel + 1 : maxNormalLevel;

		for (BubbleMapNormalLevelIcon icon : this.mNormalIcons) {
			mBackground.attachChild(icon);

			final int normalLevel = icon.getLevel();
			if (normalLevel <= maxNormalLevel) {
				icon.drawStars();
			} else if (normalLevel == unlockLevel) {
				icon.unlockLevel(false);
			}

			if (DeployArgument.IS_TEST) {
				registerNormalTouchArea(icon);
			} else {
				if (normalLevel <= maxNormalLevel + 1) {
					registerNormalTouchArea(icon);
				}
			}

			if (BubbleApplication.getInstance().getBigLevelByLevel(normalLevel) > maxBigLevel) {
				icon.setLockedState();
			} else {
				icon.setUnlockedState();
			}
		}

		for (BubbleMapBigLevelIcon icon : this.mBigIcons) {
			mBackground.attachChild(icon);

			// A big icon stays locked beyond maxBigLevel + 1. It only becomes clickable once the
			// player's maximum normal level reaches its last level.
			if (icon.getLevel() > maxBigLevel + 1) {
				icon.setLockedState();
			} else {
				icon.setUnlockedState();
			}

			if (DeployArgument.IS_TEST) {
				registerBigTouchArea(icon);
			} else {
				if (maxNormalLevel >= icon.getLastLevel()) {
					registerBigTouchArea(icon);
				}
			}
		}
	}
	
	private void registerNormalTouchArea(BubbleMapNormalLevelIcon pIcon) {
		pIcon.setClickListener(getNormalIconListener(pIcon));
		registerTouchArea(pIcon);
	}

	private void registerBigTouchArea(BubbleMapBigLevelIcon pIcon) {
		pIcon.setClickListener(getBigIconListener(pIcon));
		registerTouchArea(pIcon);
	}

	/**
	 * Centres the icon for pLevel in the 768 by 1280 view. For example, an icon at (1500, 300)
	 * gives x = 384 - 1500 = -1116, which is kept, and y = 640 - 300 = 340, which is clamped to 0.
	 * With no matching icon the background clamps to (0, 0).
	 */
	private void setPosition(int pLevel) {
		float x = 0;
		float y = 0;

		for (BubbleMapNormalLevelIcon icon : this.mNormalIcons) {
			if (icon.getLevel() == pLevel) {
				x = icon.getX();
				y = icon.getY();
			}
		}

		x = 768 / 2 - x;
		y = 1280 / 2 - y;

		x = getCorrectX(x);
		y = getCorrectY(y);

		this.mBackground.setPosition(x, y);
	}

	/**
	 * Keeps x within [768 - mWidth, 0], that is [-1280, 0], so the map's right edge never enters
	 * the view.
	 */
	private float getCorrectX(float pX) {
		if (pX < 768 - this.mWidth) {
			pX = 768 - this.mWidth;
		} else if (pX > 0) {
			pX = 0;
		}
		return pX;
	}

	/**
	 * Keeps y within [1280 - mHeight, 0], that is [-768, 0].
	 */
	private float getCorrectY(float pY) {

		if (pY > 0) {
			pY = 0;
		} else if (pY < 1280 - this.mHeight) {
			pY = 1280 - this.mHeight;
		}

		return pY;
	}

	private void setTouchEvent() {
		// Each scroll delta is added to the background's current position and then clamped.
		this.mDetector = new ScrollDetector(new ScrollDetector.IScrollDetectorListener() {

			@Override
			public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {

				float x = BubbleMapBackground.this.mBackground.getX() + pDistanceX;
				float y = BubbleMapBackground.this.mBackground.getY() + pDistanceY;

				x = getCorrectX(x);
				y = getCorrectY(y);

				BubbleMapBackground.this.mBackground.setPosition(x, y);

			}
		});

		this.setTouchEventListener(new TouchEventListener() {

			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, AndView view) {

				// Every touch goes to the scroll detector.
				BubbleMapBackground.this.mDetector.onTouchEvent(pSceneTouchEvent);

				if (pSceneTouchEvent.isActionMove()) {
				}

				return false;
			}
		});
	}

	
	/**
	 * Levels above 41 do nothing on click. With IS_TEST set, or on a free level, the prop shop
	 * opens without an energy check. Otherwise it opens only if canPlayGame allows it, and
	 * NotEnoughEnergyDialog shows instead.
	 */
	private BubbleMapLevelIcon.OnClicedListener getNormalIconListener(final BubbleMapNormalLevelIcon pIcon) {
		return new BubbleMapLevelIcon.OnClicedListener() {
			@Override
			public void onClicked() {
				int level = pIcon.getLevel();
				if (level <= 41) {
					//道具
					PropManager propManager = new PropManager(level);
					if(DeployArgument.IS_TEST){
						new MenuPropShopDialog(level, mMenuScene, propManager).show();
					}else{
						if(propManager.isFreeLevel()){
							new MenuPropShopDialog(level, mMenuScene, propManager).show();
						}else{
							if (EnergyAndNotificationUtil.canPlayGame()) {
								new MenuPropShopDialog(level, mMenuScene, propManager).show();
							} else {
								new NotEnoughEnergyDialog().show();
							}
						}
					}
				}
			}
		};
	}

	private BubbleMapLevelIcon.OnClicedListener getBigIconListener(final BubbleMapBigLevelIcon pIcon) {
		return new BubbleMapLevelIcon.OnClicedListener() {
			@Override
			public void onClicked() {
				doBigIconClick(pIcon);
			}
		};
	}
	
	/**
	 * Acts only for big icons whose last level is below 41. If the big level is not yet saved, it
	 * unlocks the level when enough stars were collected in its range. Otherwise it shows
	 * UnlockBigLevelDialog with the current and required star counts. An already saved level
	 * reopens AcornsDialog with no callback.
	 */
	private void doBigIconClick(final BubbleMapBigLevelIcon pIcon){
		if(pIcon.getLastLevel() < 41){
			final int bigLevel = pIcon.getLevel();

			AndLog.d(TAG, "get big icon listener ... icon level is " + bigLevel);

			if (!BubbleApplication.getInstance().getHasSaved(bigLevel)) {                
				if (checkCanUnlockBigLevel(pIcon.getLevel(), pIcon.getStartLevel(), pIcon.getLastLevel())) {
					unlockBigLevel(pIcon);
				} else {
					// The message id stays 0 for any big level other than 1, 2 or 3.
					int id = 0;
					switch (pIcon.getLevel()) {
						case 1: {
							id = R.string.unlock_first_big_level;
							break;
						}
	
						case 2: {
							id = R.string.unlock_second_big_level;
							break;
						}
	
						case 3: {
							id = R.string.unlock_third_big_level;
							break;
						}
					}
	
					new UnlockBigLevelDialog(this, id, pIcon, getCurrentCountInBigLevel(pIcon.getStartLevel(), pIcon.getLastLevel()), getBigLevelNeedStarCount(pIcon.getLevel())).show();
				}
			} else {
				new AcornsDialog(null, bigLevel).show();
			}
		}
	}

	/**
	 * Sums stored stars over the inclusive level range; it returns 0 when the start is above the
	 * end.
	 */
	private int getCurrentCountInBigLevel(int pStartLevel, int pEndLevel) {
		int starCount = 0;

		for (int i = pStartLevel; i <= pEndLevel; i++) {
			starCount += LevelInfoDao.getStarNumber(i);
		}

		return starCount;
	}
	
	private boolean checkCanUnlockBigLevel(int pBigLevel, int pStartLevel, int pEndLevel) {
		// Big level 4 and above always pass without counting stars.
		boolean flag = pBigLevel >= 4;

		if (!flag) {            
			int starCount = getCurrentCountInBigLevel(pStartLevel, pEndLevel);
			flag = starCount >= getBigLevelNeedStarCount(pBigLevel);

		}        
		return flag;
	}
	
	/**
	 * Reads a comma-separated online parameter and takes entry pBigLevel - 1: with "30,60,90", big
	 * level 2 needs 60. It throws when the parameter is null or empty, and parseInt or the array
	 * index fail on malformed or short lists.
	 */
	private int getBigLevelNeedStarCount(int pBigLevel){
        String starStr = BubbleApplication.getInstance().getOnlineParameter().getParams("unlock_big_level_star_count");
        if (starStr == null || starStr.equalsIgnoreCase("")) {
            throw new RuntimeException("unlock_big_level_star_count error");
        }
        String[] stars = starStr.trim().split(",");
        
        return Integer.parseInt(stars[pBigLevel - 1]);        
	}

	/**
	 * Finds the big level that directly follows the given level.
	 * 
	 * @param pLevel
	 *            level.
	 * @return index in BubbleConstants.BIG_LEVEL, or -1 if none.
	 */
	private int getBigLevelIndex(int pLevel) {
		// Scans from the end and returns the first match found. For example, pLevel 15 returns i
		// where BIG_LEVEL[i] == 16.
		for (int i = BubbleConstants.BIG_LEVEL.length - 1; i >= 0; i--) {
			if (pLevel + 1 == BubbleConstants.BIG_LEVEL[i]) {
				return i;
			}
		}

		return -1;
	}
}
