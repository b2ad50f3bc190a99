/*
 * Build-wide settings: locale, switches for the logo, social sharing, logging and a free flag,
 * first-game gold and money prizes, and starting energy.
 */
package com.cyvelix.bubblegame;

public class DeployArgument {

    public static enum Local {
        cn, en, tw,
    }

    public static final Local LOCAL = Local.en;

    public static final boolean SHOW_LOGO = true;
    public static final boolean SHOW_TENCENT_WEIBO = false;
    public static final boolean SHOW_SINA_WEIBO = false;

    /**
     * Not final, unlike the others, so it can change at runtime.
     */
    public static boolean IS_TEST = false;
    public static final boolean LOG_ON = false;

    public static final boolean SHOW_FREE_FLAG = false;
    
    public static final int PRIZE_GOLD_FIRST_GAME = 300;
    public static final int PRIZE_MONEY_FIRST_GAME = 50;
    
    public static final int ORIGINAL_ENERGY = 3;
}
