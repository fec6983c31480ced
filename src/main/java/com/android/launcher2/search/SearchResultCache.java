/*
 * One process-wide raw HashMap in a static field, with no locking and no key or value types.
 */
package com.android.launcher2.search;

import java.util.HashMap;
import java.util.Map;

/**
 * The intents of the items on the home screen, by item id, for the launcher's search.
 */
public class SearchResultCache {
    public static final Map itemIntents = new HashMap();
}
