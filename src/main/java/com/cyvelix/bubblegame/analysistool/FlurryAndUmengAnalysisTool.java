/*
 * Passes every analytics call on to a list of tools, so one call reaches several back ends. The
 * constructor fills the list with a new UMeng tool first and the shared Flurry instance second,
 * and each loop calls the tools in that order. Tools added later with addAnalysisTool get each
 * call after those two. getParams is the exception: it asks only the UMeng tool.
 */
package com.cyvelix.bubblegame.analysistool;

import android.app.Activity;
import android.content.Context;

import com.cyvelix.analysis.IAnalysisTool;
import com.cyvelix.analysis.UMengAnalysisTool;

import java.util.ArrayList;
import java.util.HashMap;

public class FlurryAndUmengAnalysisTool implements IAnalysisTool {

    private final ArrayList<IAnalysisTool> mTools = new ArrayList<IAnalysisTool>();
    /**
     * Kept apart from the list because getParams has to reach UMeng directly.
     */
    private final UMengAnalysisTool mUmengTool;

    public FlurryAndUmengAnalysisTool() {
        mUmengTool = new UMengAnalysisTool();

        addAnalysisTool(mUmengTool);
        addAnalysisTool(FlurryAnalysisTool.getInstance());
    }

    /**
     * Duplicates are not checked: a tool added twice gets every call twice.
     */
    public void addAnalysisTool(IAnalysisTool pTools) {
        mTools.add(pTools);
    }

    @Override
    public void init(final Context context) {
        // If one tool throws, the loop stops and later tools miss the call; the same holds for
        // each loop below.
        for (IAnalysisTool tool : mTools) {
            tool.init(context);
        }
    }

    @Override
    public void onActivityResume(final Activity activity) {
        for (IAnalysisTool tool : mTools) {
            tool.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPause(final Activity activity) {
        for (IAnalysisTool tool : mTools) {
            tool.onActivityPause(activity);
        }
    }

    @Override
    public void reportError(final Context context, final String error) {
        for (IAnalysisTool tool : mTools) {
            tool.reportError(context, error);
        }
    }

    @Override
    public void onEvent(final Context context, final String eventId) {
        for (IAnalysisTool tool : mTools) {
            tool.onEvent(context, eventId);
        }
    }

    @Override
    public void onEvent(final Context context, final String eventId, final HashMap<String, String> map) {
        for (IAnalysisTool tool : mTools) {
            tool.onEvent(context, eventId, map);
        }
    }

    @Override
    public void onEvent(final Context context, final String eventId, final String label) {
        for (IAnalysisTool tool : mTools) {
            tool.onEvent(context, eventId, label);
        }
    }

    @Override
    public String getParams(Context pContext, String pKey) {
        // Flurry is never asked, so parameters come from UMeng alone even though events go to both
        // tools.
        return mUmengTool.getParams(pContext, pKey);
    }

}
