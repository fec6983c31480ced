/*
 * Static lookup tables for the launcher's built-in shortcuts, keyed by a small integer id. A name
 * resolves to an id, and the id gives the target class name, the icon resource name, the title
 * string and the package name. Shortcut intents carry the id in a "shortcutId" int extra, and
 * isShortcutIntent, getShortcutId and isShortcutItem recognise them by that extra.
 * createShortcutInfo builds a complete 1×1 item from an id, the same way createShortcutIntent
 * builds its intent.
 */
package com.android.launcher2.shortcut;

import android.content.Intent;

import com.android.launcher2.ItemInfo;
import com.android.launcher2.Launcher;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.ShortcutTitleView;
import com.android.launcher2.search.SearchResultCache;

import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ShortcutUtils {
	/**
	 * Only five names are listed here, while knownShortNames and getShortcutIdByName also accept
	 * four more.
	 */
	public static final String[] shortNames = new String[] {
		"intelligent_category",
		"user_suggestion",
		"icon_arrangement",
		"mi_recommend",
		"one_key_lock"
	};
	
	/**
	 * Filled by the static block below at class load. The field initializer runs first, so the set
	 * is never null once the class is in use.
	 */
	static Set knownShortNames = null;
	static {
		 knownShortNames = new HashSet();
		 knownShortNames.add("intelligent_category");
		 knownShortNames.add("user_suggestion");
		 knownShortNames.add("icon_arrangement");
		 knownShortNames.add("mi_recommend");
		 knownShortNames.add("one_key_lock");
		 
		 knownShortNames.add("hide_apps");
		 knownShortNames.add("T9_search");
		 knownShortNames.add("recent_task");
		 knownShortNames.add("launcher_setting");
		 
	}
	
	/**
	 * Each of the nine known names maps to one id from 1 to 9, e.g. "T9_search" gives 6. Any other
	 * name, including null, throws IllegalArgumentException.
	 */
	public static int getShortcutIdByName(String shortName) {
		if ("one_key_lock".equals(shortName)) {
    		return 5;
    	}else if ("intelligent_category".equals(shortName)) {
    		return 1;
    	}else if ("user_suggestion".equals(shortName)) {
    		return 2;
    	}else if ("mi_recommend".equals(shortName)) {
    		return 4;
    	}else if ("icon_arrangement".equals(shortName)) {
    		return 3;
		}else if ("hide_apps".equals(shortName)) {
    		return 7;
		}else if ("T9_search".equals(shortName)) {
    		return 6;
		}else if ("recent_task".equals(shortName)) {
    		return 8;
		}else if ("launcher_setting".equals(shortName)) {
			return 9;
    	}
		throw new IllegalArgumentException("shortName:'"+shortName+"' not found!");
	}
	
	public static boolean isKnownShortName(String shortname) {
		return knownShortNames.contains(shortname);
	}
	
	public static boolean isShortcutIntent(Intent intent) {
		// -1 is the absent-extra default, so an intent whose shortcutId is -1 is not treated as a
		// shortcut.
		if (intent != null && intent.getIntExtra("shortcutId", -1) != -1) {
			return true;
		}
		return false;
	}
	
	public static int getShortcutId(ItemInfo info) {
		// Null info or a null intent gives the same -1 as a missing extra.
		if (info == null || info.intent == null) {
			return -1;
		}
		return info.intent.getIntExtra("shortcutId", -1);
	}
	
	/**
	 * The getter hands out this same array, so a change made through either reference is seen by
	 * every caller.
	 */
	public static final int[] enabledShortcutIds = new int[]{
			2,
			4
	};

	public static final int[] orderedShortcutIds = new int[]{
			7,
			6,
			3,
			5,
			1,
			8,
			9
	};

	public static final int[] getEnabledShortcutIds() {
		return enabledShortcutIds;
	}

	/**
	 * Covers only the first five names, giving ids 12 to 16; the other four known names throw,
	 * like an unknown name.
	 */
	public static int getLegacyId(String shortName) {
		int id = 0;
		if ("one_key_lock".equals(shortName)) {
			id = 12;
		}else if ("intelligent_category".equals(shortName)) {
			id = 14;
		}else if ("user_suggestion".equals(shortName)) {
			id = 15;
		}else if ("mi_recommend".equals(shortName)) {
			id = 16;
		}else if ("icon_arrangement".equals(shortName)) {
			id = 13;
		}else {
			throw new IllegalArgumentException("shortName:'"+shortName+"' not found!");
		}
		return id;
	}
	
	static HashMap gadgetClassNames = null;
	static {
		// The int keys are autoboxed to Integer, as is the argument in getGadgetClassName, so
		// lookups match. An id with no entry gives null.
		gadgetClassNames = new HashMap();
		gadgetClassNames.put(1, "com.android.launcher2.gadget.IntelligentCategoryGadget");
		gadgetClassNames.put(2, "com.android.launcher2.gadget.UserSuggestionGadget");
		gadgetClassNames.put(3, "com.android.launcher2.gadget.IconArrangementGadget");
		gadgetClassNames.put(4, "com.android.launcher2.gadget.MiRecommendGadget");
		gadgetClassNames.put(5, "com.miui.onekeylocker.OneKeyLockerActivity");
		gadgetClassNames.put(6, "com.android.launcher2.search.SearchAppView");
		gadgetClassNames.put(7, "com.android.launcher2.HideAppsView");
		gadgetClassNames.put(8, "miui.mihome.taskmanager.TaskManagerView");
		gadgetClassNames.put(9, "com.android.launcher2.LauncherPreferenceActivity");
	}
	
	public static String getGadgetClassName(int shortcutId) {
		return (String) gadgetClassNames.get(shortcutId);
	}
	
	public static String getPackageName(int shortcutId) {
		// Every listed id and the default branch all return the same package.
		switch(shortcutId) {
		case 5:
		case 7:
		case 3:
		case 6:
		case 8:
		case 9:
		case 1:
		case 2:
		case 4:
			return "com.miui.mihome2";
		default:
			return "com.miui.mihome2";
		}
	}
	
	public static String getIconResourceName(int shortcutId) {
		String name = null;
		switch(shortcutId) {
		case 5:
			// Names use the "package:type/name" form accepted by Resources.getIdentifier. An id
			// with no case returns null.
			name = "com.miui.mihome2:drawable/icon_locker";
			break;
		case 7:
			name = "com.miui.mihome2:drawable/hide_app_icon";
			break;
		case 6:
			name = "com.miui.mihome2:drawable/t9_icon";
			break;
		case 3:
			name = "com.miui.mihome2:drawable/icon_arrangement_icon";
			break;
		case 8:
			name = "com.miui.mihome2:drawable/recent_task_icon";
			break;
		case 9:
			name = "com.miui.mihome2:drawable/icon_launcher_settings";
			break;
		case 1:
			name = "com.miui.mihome2:drawable/intelligent_category";
			break;
		case 2:
			name = "com.miui.mihome2:drawable/usersuggestion_icon";
			break;
		case 4:
			name = "com.miui.mihome2:drawable/mi_recommend_icon";
			break;
		}
		return name;
	}

	public static int getTitleResId(int shortcutId) {
		// Stays 0 for an id with no case.
		int resId = 0;
		switch(shortcutId) {
		case 9:
			resId = R.string.shortcut_launcher_setting;
			break;
		case 5:
			resId = R.string.shortcut_one_key_lock;
			break;
		case 1:
			resId = R.string.shortcut_intelligent_category;
			break;
		case 3:
			resId = R.string.shortcut_icon_arrangement;
			break;
		case 2:
			resId = R.string.shortcut_user_suggestion;
			break;
		case 7:
			resId = R.string.shortcut_hide_apps;
			break;
		case 8:
			resId = R.string.shortcut_recent_task;
			break;
		case 6:
			resId = R.string.shortcut_t9_search;
			break;
		case 4:
			resId = R.string.shortcut_mi_recommend;
			break;
		}
		return resId;
	}
	
	public static ShortcutInfo createShortcutInfo(int shortcutId, Launcher launcher) {
		ShortcutInfo info = new ShortcutInfo();
		info.shortcutId = shortcutId;
		info.itemType = 1;
		info.itemFlags = 16;

		info.spanX = 1;
		info.spanY = 1;

		final Intent intent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The extra is what isShortcutIntent and getShortcutId read back later.
		intent.putExtra("shortcutId", shortcutId);
		info.intent = intent;
		// The title is resolved before the switch below checks the id.
		info.title = launcher.getResources().getString(ShortcutUtils.getTitleResId(shortcutId));
		
		switch (shortcutId) {
		case 5:
			info.titleResId = R.string.shortcut_one_key_lock;
			info.mIconId = R.drawable.icon_locker;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 1:
			info.titleResId = R.string.shortcut_intelligent_category;
			info.mIconId = R.drawable.intelligent_category;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 3:
			info.titleResId = R.string.shortcut_icon_arrangement;
			info.mIconId = R.drawable.icon_arrangement_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 2:
			info.titleResId = R.string.shortcut_user_suggestion;
			info.mIconId = R.drawable.usersuggestion_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 4:
			info.titleResId = R.string.shortcut_mi_recommend;
			info.mIconId = R.drawable.mi_recommend_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 9:
			info.titleResId = R.string.shortcut_launcher_setting;
			info.mIconId = R.drawable.icon_launcher_settings;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 7:
			info.titleResId = R.string.shortcut_hide_apps;
			info.mIconId = R.drawable.hide_app_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 8:
			info.titleResId = R.string.shortcut_recent_task;
			info.mIconId = R.drawable.recent_task_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		case 6:
			info.titleResId = R.string.shortcut_t9_search;
			info.mIconId = R.drawable.t9_icon;
			info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, info.mIconId);
			break;
		default:
			// The default branch sets info to null, so callers must check the result for null.
			info = null;
			break;
		}
	
		return info;
	}
	
	public static void setShortcutTitle(ItemInfo info, ShortcutTitleView view, Launcher launcher) {
		// An id with no case, including the -1 returned for null info, leaves the view's title
		// unchanged.
		int id = ShortcutUtils.getShortcutId(info);
		switch(id) {
		case 5:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_one_key_lock));
			break;
		case 1:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_intelligent_category));
			break;
		case 3:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_icon_arrangement));
			break;
		case 7:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_hide_apps));
			break;
		case 8:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_recent_task));
			break;
		case 2:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_user_suggestion));
			break;
		case 9:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_launcher_setting));
			break;
		case 6:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_t9_search));
			break;
		case 4:
			view.setTitle(launcher.getResources().getText(R.string.shortcut_mi_recommend));
			break;
		}
	}
	
	public static Intent createShortcutIntent(int id) {
		Intent intent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
		intent.putExtra("shortcutId", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	public static boolean isShortcutItem(long id) {
		// The id keys into the cached intents of search results; if the lookup gives null,
		// isShortcutIntent returns false.
		Intent intent = (Intent) SearchResultCache.itemIntents.get(id);
		return ShortcutUtils.isShortcutIntent(intent);
	}
}
